package ru.prilania.dbo.jwt.exception;

import org.springframework.security.oauth2.common.exceptions.ClientAuthenticationException;

/**
 * Исключение появляется при ошибках в сообщении от клиента. Пример: id был изменен.
 * */
public class AuthException extends ClientAuthenticationException {
    public AuthException(String msg) {
        super(msg);
    }

    /**
     * The OAuth2 error code and HTTP status are fixed for every subclass, so all token failures
     * answer 401 invalid_token.
     */
    @Override
    public String getOAuth2ErrorCode() {
        return "invalid_token";
    }

    @Override
    public int getHttpErrorCode() {
        return 401;
    }
}
