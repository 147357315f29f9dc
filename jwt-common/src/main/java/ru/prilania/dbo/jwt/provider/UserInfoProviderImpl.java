package ru.prilania.dbo.jwt.provider;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Поставщик сведений о пользователе на основе ObjectMapper.
 */
public class UserInfoProviderImpl implements UserInfoProvider {

    /**
     * Held for mapping user data; the mapper is supplied by the caller, not created here.
     */
    private final ObjectMapper objectMapper;

    public UserInfoProviderImpl(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
