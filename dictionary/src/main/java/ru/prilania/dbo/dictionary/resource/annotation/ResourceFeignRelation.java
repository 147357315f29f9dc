package ru.prilania.dbo.dictionary.resource.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация, это описание relation для методов и моделей полей входящих в методы
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResourceFeignRelation {

    /**
     * Класс для Feign клиента
     */
    Class<?> feignClass() default Object.class;

    /**
     * Имя класса реализации
     */
    String implClassName() default "";

    /**
     * Флаг того что не надо проверять на репрезентацию между feign и ResourceImpl
     */
    boolean excludeFromTest() default false;
}
