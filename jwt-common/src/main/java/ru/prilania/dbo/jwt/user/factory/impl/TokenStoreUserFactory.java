/*
 * Holds a TokenStore and an ObjectMapper passed to its constructor; UserFactory declares no
 * methods and this class adds none, so both fields are only stored.
 */
package ru.prilania.dbo.jwt.user.factory.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import ru.prilania.dbo.jwt.token.store.TokenStore;
import ru.prilania.dbo.jwt.user.factory.UserFactory;

/**
 * Фабрика пользователей на основе хранилища токенов.
 */
public class TokenStoreUserFactory implements UserFactory {

    private final TokenStore tokenStore;
    private final ObjectMapper objectMapper;

    public TokenStoreUserFactory(TokenStore tokenStore, ObjectMapper objectMapper) {
        this.tokenStore = tokenStore;
        this.objectMapper = objectMapper;
    }
}
