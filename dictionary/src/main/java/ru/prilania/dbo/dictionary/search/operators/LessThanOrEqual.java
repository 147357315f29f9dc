package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

/**
 * Класс для поиска записей, у которых задаваемое поле меньше либо равно значению
 */
@Data
public class LessThanOrEqual implements Operator {
    private String field;
    /**
     * The property name is kept as the operator name so a serialized condition carries the
     * comparison as a key next to the field.
     */
    private Object lessThanOrEqual;

    /**
     * Builds an inclusive upper-bound condition; the value is stored as given, including null.
     */
    public static LessThanOrEqual create(String field, Object value) {
        LessThanOrEqual lessThanOrEqual = new LessThanOrEqual();
        lessThanOrEqual.setField(field);
        lessThanOrEqual.setLessThanOrEqual(value);
        return lessThanOrEqual;
    }
}
