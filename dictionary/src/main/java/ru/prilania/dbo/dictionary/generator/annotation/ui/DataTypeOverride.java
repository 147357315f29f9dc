package ru.prilania.dbo.dictionary.generator.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.prilania.dbo.dictionary.generator.annotation.type.DataType;

/**
 * Позволяет переопределить сгенерированный тип данных полю для случаев, когда он отличается
 * от типа внутреннего java-класса
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DataTypeOverride {
    /**
     * Обозначает тип, который будет присвоен полю
     *
     * @return обозначение нового типа данных
     */
    DataType value();
}
