/*
 * Unchecked exception for an unknown dictionary type; Spring answers it with 404 Not Found, and
 * the message is "Dictionary type not found " followed by the given name.
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when requested dictionary is not found
 */
@ResponseStatus(code = HttpStatus.NOT_FOUND)
public class DictionaryNotFoundException extends RuntimeException {

    public DictionaryNotFoundException(final String dictionary) {
        super(String.format("Dictionary type not found %s", dictionary));
    }
}
