/*
 * Checked exception, so callers must catch or declare it. The no-argument form uses a fixed
 * message and leaves errorCode and client null, and the other form sets all three.
 */
package ru.prilania.dbo.dictionary.exception;

/**
 * Checked exception for a failed response validation, with error code and client.
 */
public class ValidationResponseException extends Exception {

    private String errorCode;
    private String client;

    public ValidationResponseException() {
        super("Validate response exception.");
    }

    public ValidationResponseException(String errorCode, String message, String client) {
        super(message);
        this.errorCode = errorCode;
        this.client = client;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getClient() {
        return client;
    }
}
