package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация-контейнер для {@link DictionaryReference}, исключительно для агрегации проставленных ссылок,
 * при аннотировании не требуется.
 */
@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DictionaryReferences {
    /**
     * Навешанные на тип ссылки
     *
     * @return список ссылок на справочник
     */
    DictionaryReference[] value();
}
