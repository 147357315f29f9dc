package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Описание поля для отображения на UI
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UiField {

    /**
     * Псевдоним поля на фронте
     *
     * @return псевдоним поля
     */
    String title();

    /**
     * Группа, в которой поле появится на UI
     *
     * @return группа поля
     */
    String group() default "";

    /**
     * Опция, скрывающая поле с UI отображения
     *
     * @return признак скрытого поля
     */
    boolean hidden() default false;

    /**
     * Признак обязательности поля на UI
     *
     * @return признак обязательности значения
     */
    boolean required() default false;

}
