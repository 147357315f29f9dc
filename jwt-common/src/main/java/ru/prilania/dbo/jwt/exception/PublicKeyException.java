/*
 * Unchecked exception whose message starts with fixed text about the public key resource, followed
 * by the caller's detail.
 */
package ru.prilania.dbo.jwt.exception;

public class PublicKeyException extends RuntimeException {

  public PublicKeyException(String message, Throwable cause) {
    super(String.format("%s  %s", "Не найден файл с открытым ключом PublicKey.txt "
        + "(должен находитться в ресурсах библиотеки jwt-common). ", message), cause);
  }
}
