/*
 * Unchecked exception with no message that Spring answers with 405 Method Not Allowed.
 */
package ru.prilania.dbo.dictionary.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.METHOD_NOT_ALLOWED)
public class MethodNotAllowedException extends RuntimeException {
}
