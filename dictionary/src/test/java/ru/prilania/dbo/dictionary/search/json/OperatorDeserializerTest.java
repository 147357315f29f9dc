/*
 * Checks that OperatorDeserializer turns nested JSON conditions into Operator trees. Each object
 * is identified by one operator key next to field. The keys and, or and not hold nested
 * conditions, and the comparison keys hold values. Extra keys can be added through the constructor
 * map, and an object with no known key is rejected.
 */
package ru.prilania.dbo.dictionary.search.json;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.List;
import java.util.Map;

import lombok.Data;
import org.junit.jupiter.api.Test;

import ru.prilania.dbo.dictionary.search.operators.And;
import ru.prilania.dbo.dictionary.search.operators.Between;
import ru.prilania.dbo.dictionary.search.operators.Equals;
import ru.prilania.dbo.dictionary.search.operators.GreaterThan;
import ru.prilania.dbo.dictionary.search.operators.GreaterThanOrEqual;
import ru.prilania.dbo.dictionary.search.operators.LessThan;
import ru.prilania.dbo.dictionary.search.operators.LessThanOrEqual;
import ru.prilania.dbo.dictionary.search.operators.Like;
import ru.prilania.dbo.dictionary.search.operators.Not;
import ru.prilania.dbo.dictionary.search.operators.Operator;
import ru.prilania.dbo.dictionary.search.operators.Or;

class OperatorDeserializerTest {

    private static ObjectMapper mapper(OperatorDeserializer deserializer) {
        // Registers the given deserializer for Operator on a fresh mapper, so each test chooses
        // its own key set.
        return new ObjectMapper().registerModule(new SimpleModule().addDeserializer(Operator.class, deserializer));
    }

    @Test
    void readsConditionTreeWithEveryOperator() throws Exception {
        // The tree uses every built-in operator, with or and not nested under and, so nesting is
        // read at each level.
        String json = "{\"and\": ["
                + "{\"or\": [{\"field\": \"name\", \"like\": \"Ив\", \"ignoreCase\": true},"
                + "          {\"not\": {\"field\": \"id\", \"equals\": 5}}]},"
                + "{\"field\": \"amount\", \"between\": [1, 10]},"
                + "{\"field\": \"a\", \"greaterThan\": 1},"
                + "{\"field\": \"b\", \"greaterThanOrEqual\": 2},"
                + "{\"field\": \"c\", \"lessThan\": 3},"
                + "{\"field\": \"d\", \"lessThanOrEqual\": 4}]}";

        Operator operator = mapper(new OperatorDeserializer()).readValue(json, Operator.class);

        Not not = new Not();
        not.setNot(Equals.create("id", 5));
        // The expected tree mirrors the JSON: like with ignoreCase true becomes createIgnoreCase,
        // and the two items of between become its bounds.
        assertThat(operator).isEqualTo(And.of(
                Or.of(Like.createIgnoreCase("name", "Ив"), not),
                Between.create("amount", 1, 10),
                GreaterThan.create("a", 1),
                GreaterThanOrEqual.create("b", 2),
                LessThan.create("c", 3),
                LessThanOrEqual.create("d", 4)));
    }

    @Data
    public static class In implements Operator {
        private String field;
        private List<Object> in;
    }

    @Test
    void readsOperatorGivenToConstructorInsideBuiltInOnes() throws Exception {
        // The in key maps to In.class, and the object is found nested inside a built-in or.
        Operator operator = mapper(new OperatorDeserializer(Map.of("in", In.class)))
                .readValue("{\"or\": [{\"field\": \"code\", \"in\": [\"RU\", \"BY\"]}]}", Operator.class);

        In in = new In();
        in.setField("code");
        in.setIn(List.of("RU", "BY"));
        assertThat(operator).isEqualTo(Or.of(in));
    }

    @Test
    void refusesObjectWithoutOperatorKey() {
        ObjectMapper mapper = mapper(new OperatorDeserializer());

        // Without the in mapping, neither field nor in names a registered operator, so reading
        // fails with a JsonMappingException about no registered unique properties; an empty object
        // fails the same way.
        assertThatThrownBy(() -> mapper.readValue("{\"field\": \"code\", \"in\": [\"RU\"]}", Operator.class))
                .isInstanceOf(JsonMappingException.class)
                .hasMessageContaining("No registered unique properties found");
        assertThatThrownBy(() -> mapper.readValue("{}", Operator.class)).isInstanceOf(JsonMappingException.class);
    }
}
