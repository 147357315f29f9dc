package ru.prilania.dbo.jwt.util;

/**
 * Path patterns that SecurityStandardConfig opens without a token.
 */
public final class Constants {

    /**
     * Swagger UI and API docs.
     */
    public static final String[] SWAGGER_ANT_MATCHERS = {
            "/swagger-ui.html", "/swagger-ui/**", "/swagger-resources/**", "/v2/api-docs/**", "/v3/api-docs/**",
            "/webjars/**"
    };

    /**
     * Actuator health and metrics.
     */
    public static final String[] METRICS_MATCHERS = {
            "/actuator/health/**", "/actuator/metrics/**", "/actuator/prometheus"
    };

    /**
     * Only static pattern arrays live here, and the private constructor prevents instances.
     */
    private Constants() {
    }
}
