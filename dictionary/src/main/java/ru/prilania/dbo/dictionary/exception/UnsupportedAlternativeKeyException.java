/*
 * Unchecked exception rejecting an alternative key, answered with 422 Unprocessable Entity; key
 * "code" gives "Alternative key code is not supported".
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when alternative key is not supported
 */
@ResponseStatus(code = HttpStatus.UNPROCESSABLE_ENTITY)
public class UnsupportedAlternativeKeyException extends RuntimeException {

    private static final String MESSAGE_FORMAT = "Alternative key %s is not supported";

    public UnsupportedAlternativeKeyException(final String key) {
        super(String.format(MESSAGE_FORMAT, key));
    }
}
