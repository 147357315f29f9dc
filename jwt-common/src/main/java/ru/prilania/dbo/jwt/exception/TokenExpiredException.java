package ru.prilania.dbo.jwt.exception;

/**
 * Исключение бросается когда пришел токен, дата о протухании которого уже прошла.
 */
public class TokenExpiredException extends AuthException  {

    public TokenExpiredException() {
        super("token is expired");
    }

    /**
     * Lets callers replace the default "token is expired" text.
     */
    public TokenExpiredException(String message) {
        super(message);
    }
}
