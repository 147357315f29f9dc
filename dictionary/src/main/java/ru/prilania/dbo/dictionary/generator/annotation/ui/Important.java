package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Позволяет выделить значимые поля на UI для поиска
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Important {
    /**
     * Критерий поиска на UI
     *
     * @return критерий поиска на UI
     */
    String value() default "";

    /**
     * Позволяет определить положение поля в списке
     *
     * @return положение поля в списке
     */
    int order() default Integer.MAX_VALUE;
}
