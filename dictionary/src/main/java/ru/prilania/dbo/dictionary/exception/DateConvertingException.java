/*
 * Unchecked exception for a date string that cannot be parsed; Spring answers it with 400 Bad
 * Request when it escapes a handler. Two constructors report a failure against the default ISO
 * 8601 format and name an example format, and the other two name the caller's pattern. Each pair
 * has one variant that keeps the cause.
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception thrown when can't convert string to ISO8601 date
 */
@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class DateConvertingException extends RuntimeException {

    private static final String DEFAULT_PATTERN_EXCEPTION_MESSAGE =
            "Date %s cannot be parsed with default ISO8601 formatter, Example of compatible format: %s";

    private static final String CUSTOM_PATTERN_EXCEPTION_MESSAGE =
            "Date %s doesn't match pattern %s";

    public DateConvertingException(final String date) {
        // For date "abc" the message reads "Date abc cannot be parsed with default ISO8601
        // formatter, Example of compatible format: " followed by the quoted example.
        super(String.format(DEFAULT_PATTERN_EXCEPTION_MESSAGE, date, "\"yyyy-MM-dd'T'hh:mm:ss'Z'\""));
    }

    public DateConvertingException(final String date, final Throwable e) {
        super(String.format(DEFAULT_PATTERN_EXCEPTION_MESSAGE, date, "\"yyyy-MM-dd'T'hh:mm:ss'Z'\""), e);
    }

    public DateConvertingException(final String date, final String pattern) {
        // For date "abc" and pattern "yyyy-MM-dd" the message is "Date abc doesn't match pattern
        // yyyy-MM-dd".
        super(String.format(CUSTOM_PATTERN_EXCEPTION_MESSAGE, date, pattern));
    }

    public DateConvertingException(final String date, final String pattern, final Throwable e) {
        super(String.format(CUSTOM_PATTERN_EXCEPTION_MESSAGE, date, pattern), e);
    }
}
