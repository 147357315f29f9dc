/*
 * Strict lower-bound operator on a field path; its value sits under the "greaterThan" property,
 * which is the name the deserializer uses to pick this class.
 */
package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

@Data
public class GreaterThan implements Operator {
    private String field;
    private Object greaterThan;

    public static GreaterThan create(String fieldPath, Object value){
        GreaterThan greaterThan = new GreaterThan();
        greaterThan.setField(fieldPath);
        greaterThan.setGreaterThan(value);
        return greaterThan;
    }
}
