/*
 * Equality operator pairing a field path with a value under the "equals" property, the name the
 * deserializer keys on. The two factories differ only in the ignoreCase flag, and createIgnoreCase
 * accepts only String values.
 */
package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

@Data
public class Equals implements Operator {
    private String field;
    private Object equals;
    private boolean ignoreCase;

    public static Equals create(String fieldPath, Object value) {
        Equals equals = new Equals();
        equals.setField(fieldPath);
        equals.setEquals(value);
        equals.setIgnoreCase(false);
        return equals;
    }

    public static Equals createIgnoreCase(String fieldPath, String value) {
        Equals equals = new Equals();
        equals.setField(fieldPath);
        equals.setEquals(value);
        equals.setIgnoreCase(true);
        return equals;
    }
}
