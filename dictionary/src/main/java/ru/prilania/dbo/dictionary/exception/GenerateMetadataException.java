/*
 * Unchecked exception for a failure to generate metadata, answered with 422 Unprocessable Entity
 * by Spring; the caller supplies the message and may add the underlying cause.
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when metadata cannot be generated
 */
@ResponseStatus(code = HttpStatus.UNPROCESSABLE_ENTITY)
public class GenerateMetadataException extends RuntimeException {

    public GenerateMetadataException(final String message) {
        super(message);
    }

    public GenerateMetadataException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
