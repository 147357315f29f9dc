package ru.prilania.dbo.jwt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import ru.prilania.dbo.jwt.config.JwtWebSocketSecurityConfig;

/**
 * Аннотация для активации фильтра JWT в парадигме web socket
 *
 * @deprecated Следует использовать {@link EnableJwt}
 */
@Deprecated
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import({JwtWebSocketSecurityConfig.class})
public @interface EnableJwtWebSocketInterceptor {

}
