package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация для указания группы, в которой хранится идентификатор.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdGroup {

    /**
     * Название группы, в которой будет храниться идентификатор.
     *
     * @return название группы с ID справочника
     */
    String value();

}
