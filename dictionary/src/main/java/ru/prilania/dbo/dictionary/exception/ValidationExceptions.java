/*
 * Unchecked exception that only holds a list of ValidationException, stored as given; its message
 * is null because the no-argument superclass constructor runs.
 */
package ru.prilania.dbo.dictionary.exception;

import java.util.List;

/**
 * Exception с списком ValidationException
 */
public class ValidationExceptions extends RuntimeException {

    private List<ValidationException> exceptions;

    public List<ValidationException> getExceptions() {
        return exceptions;
    }

    public ValidationExceptions(List<ValidationException> exceptions) {
        this.exceptions = exceptions;
    }
}
