package ru.prilania.dbo.dictionary.localization.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Используется для указания на то, что данное поле является источником локали по умолчанию для другого поля
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OldDefaultLocaleSource {

    /**
     * Путь к полю, в котором содержится локаль по умолчанию, например "localization.name"
     */
    String value() default "";
}
