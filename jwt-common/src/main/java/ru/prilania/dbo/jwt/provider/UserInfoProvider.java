package ru.prilania.dbo.jwt.provider;

/**
 * Поставщик сведений о пользователе.
 */
public interface UserInfoProvider {
}
