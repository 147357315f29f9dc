/*
 * Describes one dictionary field for serialization: its name, attribute type, titles, group,
 * reference settings, options, validators, flags and default value. Lombok supplies getters,
 * chainable setters, value equality and a no-argument constructor beside the name-and-type one.
 */
package ru.prilania.dbo.dictionary.common.dto.reference;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;
import ru.prilania.dbo.dictionary.common.dto.reference.validator.FieldValidator;
import ru.prilania.dbo.dictionary.generator.annotation.type.AttributeType;
import ru.prilania.dbo.dictionary.generator.annotation.type.DataType;
import ru.prilania.dbo.dictionary.generator.annotation.type.ReferenceType;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@Accessors(chain = true)
public class FieldMetadata {

    private String name;
    /**
     * Jackson writes the concrete type's registered name, DataType or ReferenceType, as a sibling
     * property named attributeClassType and reads that property back to choose which subclass to
     * build.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "attributeClassType")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = DataType.class, name = "DataType"),
            @JsonSubTypes.Type(value = ReferenceType.class, name = "ReferenceType")})
    private AttributeType type;

    private String title;
    private String shortTitle;
    private String group;
    private String displayField;
    private String referenceSource;
    private String refByAlternativeKey;
    private List<String> options = new ArrayList<>();
    private List<FieldValidator> validators = new ArrayList<>();
    private boolean readOnly;
    private boolean required;
    private boolean hidden;
    private boolean alternativeKey;
    private Object defaultValue;
    private boolean multiselect;

    /**
     * Leaves the lists empty, the flags false and the remaining fields null.
     */
    public FieldMetadata(String name, AttributeType dataType) {
        this.name = name;
        this.type = dataType;
    }
}
