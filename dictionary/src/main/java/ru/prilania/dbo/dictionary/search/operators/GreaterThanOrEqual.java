/*
 * Inclusive lower-bound operator on a field path; create puts the value under the
 * "greaterThanOrEqual" property, the same name the deserializer registry maps to this class.
 */
package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

@Data
public class GreaterThanOrEqual implements Operator {
    private String field;
    private Object greaterThanOrEqual;

    public static GreaterThanOrEqual create(String fieldPath, Object value){
        GreaterThanOrEqual greaterThanOrEqual = new GreaterThanOrEqual();
        greaterThanOrEqual.setField(fieldPath);
        greaterThanOrEqual.setGreaterThanOrEqual(value);
        return greaterThanOrEqual;
    }
}
