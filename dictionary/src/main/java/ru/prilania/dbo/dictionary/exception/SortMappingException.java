package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when sorting by a non-existent field of a class
 */
@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class SortMappingException extends RuntimeException {

    /**
     * Arguments go into the message in reverse order, the field before the class.
     */
    public SortMappingException(final String className, final String sort) {
        super(String.format("Cannot find field %s in class %s", sort, className));
    }
}
