/*
 * Jackson deserializer that turns a JSON object into a concrete Operator by finding a property
 * name that identifies the operator type. The constructor fills a name-to-class registry with the
 * built-in operators plus any extra ones. deserialize reads the object as a tree, takes the class
 * of the first registered property name it finds, then binds the whole tree to that class.
 */
package ru.prilania.dbo.dictionary.search.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

public class OperatorDeserializer extends JsonDeserializer<Operator> {

    private final Map<String, Class<? extends Operator>> registry = new HashMap<>();

    public OperatorDeserializer(Map<String, Class<? extends Operator>> additionalOperators) {
        registry.put("and", And.class);
        registry.put("or", Or.class);
        registry.put("not", Not.class);
        registry.put("equals", Equals.class);
        registry.put("like", Like.class);
        registry.put("between", Between.class);
        registry.put("greaterThan", GreaterThan.class);
        registry.put("greaterThanOrEqual", GreaterThanOrEqual.class);
        registry.put("lessThan", LessThan.class);
        registry.put("lessThanOrEqual", LessThanOrEqual.class);
        // Added after the built-ins, so an extra operator registered under a built-in name such as
        // "like" replaces the built-in class.
        registry.putAll(additionalOperators);
    }

    public OperatorDeserializer() {
        this(Collections.emptyMap());
    }

    @Override
    public Operator deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        Class<? extends Operator> clazz = null;
        ObjectMapper mapper = (ObjectMapper) jsonParser.getCodec();
        ObjectNode obj = mapper.readTree(jsonParser);
        // Fields are scanned in document order and the first match wins: for
        // {"field":"age","lessThan":5} "field" is skipped and "lessThan" selects LessThan, while
        // an object carrying both "and" and "or" goes by whichever comes first.
        Iterator<Map.Entry<String, JsonNode>> elementsIterator = obj.fields();
        while (elementsIterator.hasNext()) {
            Map.Entry<String, JsonNode> element = elementsIterator.next();
            String name = element.getKey();
            if (registry.containsKey(name)) {
                clazz = registry.get(name);
                break;
            }
        }
        // Reached for an empty object or one whose property names are all unregistered.
        if (clazz == null) {
            throw deserializationContext.mappingException("No registered unique properties found for polymorphic " +
                    "deserialization");
        }
        // The whole tree is bound, including properties other than the deciding one, such as
        // "field".
        return mapper.treeToValue(obj, clazz);
    }
}
