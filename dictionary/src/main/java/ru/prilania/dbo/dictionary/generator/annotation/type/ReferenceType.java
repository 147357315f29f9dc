package ru.prilania.dbo.dictionary.generator.annotation.type;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Типы ссылочных атрибутов; числовые идентификаторы приводятся к Long
 */
public enum ReferenceType implements AttributeType {
    /**
     * Одиночная ссылка-поиск на DTO
     */
    LOOKUP("Lookup"),

    /**
     * Связь 1 к N для детальных элементов
     */
    DETAILED("Detailed"),

    /**
     * Связь N к N
     */
    MANY2MANY("ManyToMany"),

    /**
     * Множественный выбор на DTO
     */
    MULTISELECT("Multiselect");

    /// Name of the generated type
    private final String name;

    @SuppressWarnings("unchecked")
    @Override
    public Object parse(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            // Identifiers of any numeric type, e.g. Integer 7, are normalised to Long 7L.
            value = ((Number) value).longValue();
        } else if (value instanceof List && !((List) value).isEmpty() && ((List) value).get(0) instanceof Number) {
            List<Number> ids = (List<Number>) value;
            value = ids.stream().map(Number::longValue).collect(Collectors.toList());
        }
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    ReferenceType(String name) {
        this.name = name;
    }
}
