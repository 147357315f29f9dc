package ru.prilania.dbo.dictionary.exception;

/**
 * Exception thrown when can't import dictionary
 */
public class DictionaryImportException extends RuntimeException {

    /**
     * The cause is the only content, so the message comes from the cause's own text.
     */
    public DictionaryImportException(final Throwable cause) {
        super(cause);
    }
}
