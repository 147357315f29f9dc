package ru.prilania.dbo.jwt.services;

import org.springframework.security.oauth2.provider.token.DefaultTokenServices;

/**
 * Сервис проверки токенов ресурсного сервера: токен читается и проверяется хранилищем,
 * заданным через setTokenStore.
 */
public class DboResourceTokenServices extends DefaultTokenServices {
}
