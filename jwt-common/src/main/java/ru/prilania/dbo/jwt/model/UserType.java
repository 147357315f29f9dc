package ru.prilania.dbo.jwt.model;

/**
 * Тип пользователя
 */
@Deprecated
public enum UserType {
    /**
     * Deprecated; kept for code that still reads the user kind.
     */
    INTERNAL, // сотрудники банка
    EXTERNAL // клиенты
}
