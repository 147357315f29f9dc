package ru.prilania.dbo.jwt.token.store;

/**
 * Источник jwt токенов пользователей по их учётным данным.
 */
public interface TokenStore {
    /**
     * Получение токена пользователя
     *
     * @param uid      uid пользователя
     * @param password пароль пользователя
     * @return ответ с токеном
     */
    TokenResponse getToken(String uid, String password);
}
