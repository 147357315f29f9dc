/*
 * Marks a token as employee, official or technical; the whole enum is deprecated.
 */
package ru.prilania.dbo.jwt.model;

/**
 * Тип токена.
 */
@Deprecated
public enum TokenType {
    EMPLOYEE,
    OFFICIAL,
    @Deprecated
    TECHNICAL
}
