/*
 * Unchecked validation failure answered with 400 that carries an optional field name, hint and
 * parameter list next to the message. The constructors chain so that each one adds one piece.
 * Parameter lists are copied into a new ArrayList, so later changes to the caller's list do not
 * show here. Parts a constructor does not set stay null.
 */
package ru.prilania.dbo.dictionary.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class ValidationException extends RuntimeException {

    private String fieldName;
    private String msgHint;
    private List<?> params;

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, String fieldName) {
        this(message);
        this.fieldName = fieldName;
    }

    public ValidationException(String message, String fieldName, List<?> params) {
        this(message, fieldName);
        // The copy throws NullPointerException when params is null.
        this.params = new ArrayList<>(params);
    }

    public ValidationException(String message, String msgHint, String fieldName, List<?> params) {
        this(message, fieldName, params);
        // The argument order is message, hint, field name, so the hint comes before the field
        // name, unlike in the three-argument form.
        this.msgHint = msgHint;
    }

    public ValidationException(String msg, List<?> params) {
        super(msg);
        this.params = new ArrayList<>(params);
    }

    public ValidationException(String msg, Exception e, List<?> params) {
        super(msg, e);
        this.params = new ArrayList<>(params);
    }

    public ValidationException(List<String> errors, List<?> params) {
        // Errors are joined with newlines, e.g. ["a", "b"] gives "a\nb"; the field name and hint
        // stay null.
        this(errors.stream().collect(Collectors.joining("\n")), params);
    }

    /**
     * params stays null in this form.
     */
    public ValidationException(String message, String fieldName, Throwable e) {
        super(message, e);
        this.fieldName = fieldName;
    }

    public ValidationException(String message, String fieldName, List<?> params, Throwable e) {
        this(message, fieldName, e);
        this.params = new ArrayList<>(params);
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMsgHint() {
        return msgHint;
    }

    public List<?> getParams() {
        return params;
    }

}
