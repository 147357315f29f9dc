package ru.prilania.dbo.jwt.user.factory;

/**
 * Фабрика пользователей.
 */
public interface UserFactory {
}
