package ru.prilania.dbo.jwt.provider;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Поставщик сведений о пользователе, читающий их объектом objectMapper.
 */
public class UserInfoProviderImpl implements UserInfoProvider {

    private final ObjectMapper objectMapper;

    public UserInfoProviderImpl(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
