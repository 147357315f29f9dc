package ru.prilania.dbo.dictionary.mapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация для кастомных маппингов: помеченное поле обрабатывается отдельным классом-mapper'ом
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomMapping {
}
