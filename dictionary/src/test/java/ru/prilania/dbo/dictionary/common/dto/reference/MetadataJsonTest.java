/*
 * Checks that dictionary metadata and field validators survive a Jackson round trip with a plain
 * ObjectMapper. The first test builds metadata with two fields and writes it to JSON. The first
 * field has a data type and three validators, and the second is a lookup field. It then checks
 * type discriminators and validator parameters in the JSON tree, reads the JSON back and compares
 * it for equality. The second test reads one validator from hand-written JSON and compares it with
 * the factory-built one.
 */
package ru.prilania.dbo.dictionary.common.dto.reference;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.prilania.dbo.dictionary.common.dto.reference.validator.FieldValidator;
import ru.prilania.dbo.dictionary.generator.annotation.type.DataType;
import ru.prilania.dbo.dictionary.generator.annotation.type.ReferenceType;

class MetadataJsonTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void metadataRoundTripsThroughJson() throws Exception {
        DictionaryMetadata metadata = new DictionaryMetadata()
                .setName("countries")
                .setTitle("Страны")
                .setKeyField("id")
                .addFieldMetadata(new FieldMetadata("name", DataType.STRING)
                        .setRequired(true)
                        .setValidators(List.of(FieldValidator.size("ui_exception_exceed_length", 1, 100),
                                FieldValidator.pattern("ui_exception_forbidden_symbols", "^[А-я ]*$"),
                                FieldValidator.notNull("ui_exception_empty_field"))))
                .addFieldMetadata(new FieldMetadata("currency", ReferenceType.LOOKUP).setReferenceSource("currencies"));

        String json = mapper.writeValueAsString(metadata);
        JsonNode tree = mapper.readTree(json);

        // The attributeClassType key names the enum the field's type comes from: DataType for the
        // first field and ReferenceType for the lookup field.
        assertThat(tree.at("/fields/0/attributeClassType").asText()).isEqualTo("DataType");
        assertThat(tree.at("/fields/0/type").asText()).isEqualTo("STRING");
        assertThat(tree.at("/fields/1/attributeClassType").asText()).isEqualTo("ReferenceType");
        assertThat(tree.at("/fields/0/validators/0/rulename").asText()).isEqualTo("SizeRule");
        // Params are compared as text, so the size rule built with bounds 1 and 100 must expose
        // max as "100".
        assertThat(tree.at("/fields/0/validators/0/params/max").asText()).isEqualTo("100");
        assertThat(mapper.readValue(json, DictionaryMetadata.class)).isEqualTo(metadata);
    }

    @Test
    void fieldValidatorReadsRulename() throws Exception {
        FieldValidator validator = mapper.readValue(
                "{\"rulename\": \"MaxRule\", \"params\": {\"max\": \"10\"}, \"message\": \"ui_exception_more_than_max\"}",
                FieldValidator.class);

        // The rulename MaxRule with max "10" must give a validator equal to the one the max
        // factory builds from 10.
        assertThat(validator).isEqualTo(FieldValidator.max("ui_exception_more_than_max", 10));
    }
}
