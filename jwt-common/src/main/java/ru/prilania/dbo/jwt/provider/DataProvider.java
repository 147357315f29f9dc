package ru.prilania.dbo.jwt.provider;

import ru.prilania.dbo.jwt.model.ProviderInfo;

/**
 * Source of session-bound data extracted from a JWT parameter.
 */
public interface DataProvider {
    /**
     * Получение информации по sessionId
     * @param sessionId идентификатор сессии
     * @return информация по предоставленному идентификатору сессии
     */
    ProviderInfo findParameterInfo(String sessionId);
}
