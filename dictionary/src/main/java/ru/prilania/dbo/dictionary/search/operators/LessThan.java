/*
 * Strict upper-bound operator on a field path; its value sits under the "lessThan" property, the
 * name the deserializer uses to select it.
 */
package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

@Data
public class LessThan implements Operator {
    private String field;
    private Object lessThan;

    public static LessThan create(String fieldPath, Object value){
        LessThan lessThan = new LessThan();
        lessThan.setField(fieldPath);
        lessThan.setLessThan(value);
        return lessThan;
    }
}
