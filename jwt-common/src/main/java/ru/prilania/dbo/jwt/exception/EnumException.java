/*
 * Unchecked exception that wraps a runtime cause with a message.
 */
package ru.prilania.dbo.jwt.exception;

public class EnumException extends RuntimeException {

  public EnumException(String message, RuntimeException e) {
    super(message, e);
  }
}
