/*
 * Unchecked exception with the four usual constructors (none, message, message and cause, cause),
 * each passing straight to RuntimeException.
 */
package ru.prilania.dbo.dictionary.exception;

public class DataEventHandlerException extends RuntimeException {
    
    public DataEventHandlerException() {
    }
    
    public DataEventHandlerException(String message) {
        super(message);
    }

    public DataEventHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataEventHandlerException(Throwable cause) {
        super(cause);
    }
}
