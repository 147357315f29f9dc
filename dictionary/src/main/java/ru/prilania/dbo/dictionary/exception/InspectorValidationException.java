/*
 * Unchecked exception for one failed inspector validation, answered with 400. It holds the checked
 * path, an optional rule name and a map of texts keyed by InspectorKey values. The exception
 * message is taken from the map's "message" entry.
 */
package ru.prilania.dbo.dictionary.exception;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when inspector validation failed.
 */
@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class InspectorValidationException extends RuntimeException {

    private String path;

    private String ruleName;

    private Map<String, String> messages;

    public InspectorValidationException(String path, String ruleName, Map<String, String> messages) {
        // messages must not be null; without a "message" key the exception message is null.
        super(messages.get(InspectorKey.MESSAGE.getValue()));
        this.path = path;
        this.ruleName = ruleName;
        this.messages = messages;
    }

    public InspectorValidationException(String path, Map<String, String> messages) {
        // The rule name stays null in this form.
        this(path, null, messages);
    }


    public String getPath() {
        return path;
    }

    public String getRuleName() {
        return ruleName;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    /**
     * Keys for the messages map; getValue gives the lowercase map key, e.g. MESSAGE gives
     * "message".
     */
    public enum InspectorKey {
        MESSAGE("message"),
        HINT("hint"),
        NAME("name");

        private String value;

        public String getValue() {
            return value;
        }

        InspectorKey(String value) {
            this.value = value;
        }
    }
}
