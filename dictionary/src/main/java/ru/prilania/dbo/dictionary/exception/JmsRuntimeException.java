/*
 * Unchecked exception with message-and-cause, message-only and cause-only constructors, each
 * handed straight to RuntimeException.
 */
package ru.prilania.dbo.dictionary.exception;

public class JmsRuntimeException extends RuntimeException {

    public JmsRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public JmsRuntimeException(final String message) {
        super(message);
    }

    public JmsRuntimeException(final Throwable cause) {
        super(cause);
    }
}
