package ru.prilania.dbo.jwt.model;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Информция, получаемая провайдером при разборе параметра JWT-токена
 */
@Data
@Accessors(chain = true)
public class ProviderInfo {
    /**
     * Идентификатор сессии
     */
    private String sessionId;
    /**
     * Номер сертификата (аутентификация с использованием электронной подписи)
     */
    private String certificateSN;
    /**
     * Уникальный код идентификатора JWT-токена, например, uuid
     */
    private String jti;
}
