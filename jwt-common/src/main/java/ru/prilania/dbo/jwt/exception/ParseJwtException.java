/*
 * Unchecked exception for JWT parsing failures, with or without a cause.
 */
package ru.prilania.dbo.jwt.exception;

public class ParseJwtException extends RuntimeException {

  public ParseJwtException(String message, Throwable cause) {
    super(message, cause);
  }

  public ParseJwtException(String message) {
    super(message);
  }
}
