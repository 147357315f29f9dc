package ru.prilania.dbo.jwt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Аннотация для активации модуля JWT.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import(EnableJwtImportSelector.class)
public @interface EnableJwt {

    /**
     * Важные фильтры JWT
     */
    public static enum Filter {
        /**
         * Selecting HTTP imports JwtWebMvcSecurityConfig, and selecting WEB_SOCKET imports
         * JwtWebSocketSecurityConfig. An empty filters() array adds neither.
         */
        HTTP,
        WEB_SOCKET
    }

    /**
     * Включить резолвинг JwtUserInfo
     *
     * @return включено ли
     */
    boolean resolveArguments() default true;

    /**
     * Включить проставление заголовков авторизации для feign-клиента
     *
     * @return включено ли
     */
    boolean enableFeignWithJwt() default true;

    /**
     * Включить обработку внутренней аутентификации
     *
     * @return включено ли
     */
    boolean enableAuthInternalProvider() default true;

    /**
     * Включить конфигурацию для обработки обычного Jwt токена
     *
     * @return включено ли
     */
    boolean enableJwtConfig() default true;

    /**
     * Фильтры JWT
     *
     * @return включенные фильтры
     */
    Filter[] filters() default {};
}
