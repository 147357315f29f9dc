/*
 * Mutable, chainable description of a dictionary: its name, titles, key field, read-only flag,
 * fields, important field names, groups and per-locale properties, with Lombok-generated accessors
 * and value equality.
 */
package ru.prilania.dbo.dictionary.common.dto.reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@EqualsAndHashCode
@Accessors(chain = true)
public class DictionaryMetadata {

    private String name;
    private String title;
    private String titleField;
    private String keyField;
    private boolean readOnly;
    private List<FieldMetadata> fields = new ArrayList<>();
    private List<String> importantFields = new ArrayList<>();
    private List<String> groups = new ArrayList<>();
    private Map<String, Properties> localeProperties = new HashMap<>();

    /**
     * Appends to the list the getter exposes and returns this, so it chains like the setters; null
     * and duplicates are accepted.
     */
    public DictionaryMetadata addFieldMetadata(FieldMetadata fieldMetadata){
        fields.add(fieldMetadata);
        return this;
    }
}
