package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация ссылки для REST API
 * <p>
 * Обозначает создание ссылки на модель в каталоге справочников.
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(DictionaryReferences.class)
public @interface DictionaryReference {
    /**
     * Тип справочника, на который ссылается поле
     *
     * @return тип справочника
     */
    String value();

    /**
     * Имя поля, в котором будет храниться значение, пригодное к отображению на UI.
     *
     * @return имя ui-поля
     */
    String uiFieldValue() default "";

    /**
     * Группа, в которой ui-поле появится на UI.
     *
     * @return группа ui-поля
     */
    String uiFieldGroup() default "";

    /**
     * Имя поля, хранящего значение ссылки
     *
     * @return имя поля со значением ссылки
     */
    String fieldValue() default "";

    /**
     * Класс DTO, поля которого используются для ссылки
     * <p>
     * При использовании этого атрибута используется и {@link DictionaryReference#titleField()}
     *
     * @return класс DTO ссылки
     */
    Class dtoClass() default void.class;

    /**
     * Позволяет выбрать отображаемое значение
     *
     * @return значение атрибута найденной ссылки, которое будет отображаться на UI
     */
    String titleField() default "";

    /**
     * Указание на то, что ссылка должна быть объявлена через many-to-many
     *
     * @return true - если ссылка объявлена через many-to-many
     */
    boolean manyToMany() default false;

    /**
     * Альтернативный ключ, по которому находятся связанные DTO.
     *
     * @return имя альтернативного ключа; пустое значение - поиск по идентификатору
     */
    String refByAlternativeKey() default "";
}
