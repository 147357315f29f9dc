/*
 * Unchecked exception that bundles several inspector failures into one 400 response. Its message
 * joins each member's "message" entry with "; " and skips members without one. The list is exposed
 * as a read-only view.
 */
package ru.prilania.dbo.dictionary.exception;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Contains exceptions that thrown when inspector validation failed.
 */
@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class InspectorValidationExceptions extends RuntimeException {

    private static final String MESSAGE_DELIMITER = "; ";

    public InspectorValidationExceptions(List<InspectorValidationException> exceptions) {
        // The message is built before the field is set. For members with messages "A", none and
        // "B" it is "A; B"; an empty list gives an empty message.
        super(getMessageFromExceptionList(exceptions));
        // unmodifiableList is a view over the caller's list, so later changes to that list still
        // show through getExceptions.
        this.exceptions = Collections.unmodifiableList(exceptions);
    }

    private static String getMessageFromExceptionList(List<InspectorValidationException> exceptions) {
        return exceptions.stream()
                .map(e -> e.getMessages().get(InspectorValidationException.InspectorKey.MESSAGE.getValue()))
                .filter(Objects::nonNull)
                .collect(Collectors.joining(MESSAGE_DELIMITER));
    }

    private final List<InspectorValidationException> exceptions;

    public List<InspectorValidationException> getExceptions() {
        return exceptions;
    }

}
