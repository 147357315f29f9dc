/*
 * Wraps another UserFactory, kept in userFactory; the constructor only stores it and the class
 * declares nothing else.
 */
package ru.prilania.dbo.jwt.user.factory.impl;

import ru.prilania.dbo.jwt.user.factory.UserFactory;

/**
 * Синхронизированная обёртка над другой фабрикой пользователей.
 */
public class SynchronizedUserFactory implements UserFactory {

    private final UserFactory userFactory;

    public SynchronizedUserFactory(UserFactory userFactory) {
        this.userFactory = userFactory;
    }
}
