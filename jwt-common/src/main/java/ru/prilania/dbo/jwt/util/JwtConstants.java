/*
 * Shared string keys and values for JWT claims, the token type and a guest role, held in a class
 * that cannot be instantiated.
 */
package ru.prilania.dbo.jwt.util;

public final class JwtConstants {
    public static final String BEARER_TOKEN_TYPE = "Bearer";

    public static final String MESSAGE_KEY = "message";

    public static final String SALT = "salt";
    public static final String EXP = "exp";
    public static final String TOKEN_TYPE = "token_type";

    public static final String ROLE_GUEST = "ROLE_GUEST";

    private JwtConstants() {
    }
}
