/*
 * Unchecked exception for technical-user failures. The uid constructor puts the uid into the
 * message and carries no cause.
 */
package ru.prilania.dbo.jwt.exception;

public class TechnicalUserException extends RuntimeException {

    public TechnicalUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public TechnicalUserException(String message) {
        super(message);
    }

    public TechnicalUserException(String message, String uid) {
        super("Error with technical user [" + uid + "]: " + message);
    }
}
