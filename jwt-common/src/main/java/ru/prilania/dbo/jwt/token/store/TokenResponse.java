package ru.prilania.dbo.jwt.token.store;

import lombok.Data;

/**
 * Ответ сервиса auth-internal: {"jwt": "..."}
 */
@Data
public class TokenResponse {
    /**
     * Закодированный jwt токен
     */
    private String jwt;
}
