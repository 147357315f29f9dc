package ru.prilania.dbo.jwt.exception;

/**
 * Исключение бросается когда id из сообщения от клиента не совпадает с id сессии клиента.
 */
public class InvalidJtiException extends AuthException {
    /**
     * Carries a fixed message, so callers cannot tell the client which id mismatched.
     */
    public InvalidJtiException() {
        super("invalid token");
    }
}
