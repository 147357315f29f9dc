/*
 * Unchecked exception with a caller-supplied message that Spring answers with 400 Bad Request when
 * it escapes a handler.
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Locale's converting exception
 */
@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class LocaleConvertingException extends RuntimeException {

    public LocaleConvertingException(String msg) {
        super(msg);
    }
}
