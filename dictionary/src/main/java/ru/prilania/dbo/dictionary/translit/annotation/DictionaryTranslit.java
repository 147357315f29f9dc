/*
 * Runtime-retained marker for fields, with an optional source name that is empty unless given.
 */
package ru.prilania.dbo.dictionary.translit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DictionaryTranslit {

    String source() default "";
}
