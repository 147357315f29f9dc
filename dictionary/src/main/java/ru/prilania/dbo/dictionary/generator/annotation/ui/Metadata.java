package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Помечает класс, как справочник метаданных
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Metadata {
    /**
     * @return Системное имя
     */
    String name() default "";

    /**
     * @return Отображаемое на интерфейсе имя
     */
    String title() default "";
}
