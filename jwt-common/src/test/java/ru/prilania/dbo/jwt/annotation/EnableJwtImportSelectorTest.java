/*
 * Calls EnableJwtImportSelector directly on the annotation metadata of nested classes, without
 * starting Spring, and checks which configuration class names come back and in what order, since
 * containsExactly compares order too.
 */
package ru.prilania.dbo.jwt.annotation;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.core.type.AnnotationMetadata;

import ru.prilania.dbo.jwt.config.AuthInternalServiceConfig;
import ru.prilania.dbo.jwt.config.JwtConfig;
import ru.prilania.dbo.jwt.config.JwtFeignConfig;
import ru.prilania.dbo.jwt.config.JwtWebMvcConfig;
import ru.prilania.dbo.jwt.config.JwtWebMvcSecurityConfig;
import ru.prilania.dbo.jwt.config.JwtWebSocketSecurityConfig;

class EnableJwtImportSelectorTest {

    @EnableJwt
    static class Defaults {
    }

    /**
     * Every flag off with both filters leaves only the two security configurations.
     */
    @EnableJwt(enableJwtConfig = false, resolveArguments = false, enableFeignWithJwt = false,
            enableAuthInternalProvider = false, filters = {EnableJwt.Filter.HTTP, EnableJwt.Filter.WEB_SOCKET})
    static class FiltersOnly {
    }

    /**
     * Mixed case: the WebSocket filter's configuration sits between JwtConfig and
     * AuthInternalServiceConfig in the result.
     */
    @EnableJwt(resolveArguments = false, enableFeignWithJwt = false, filters = EnableJwt.Filter.WEB_SOCKET)
    static class SomeFlagsOff {
    }

    static class NoAnnotation {
    }

    private static String[] imports(Class<?> application) {
        // introspect reads the class's annotations by reflection, as the selector would see them
        // on an application class.
        return new EnableJwtImportSelector().selectImports(AnnotationMetadata.introspect(application));
    }

    @Test
    void defaultsImportJwtMvcFeignAndAuthInternal() {
        // With no filters set, no security configuration is imported.
        assertThat(imports(Defaults.class)).containsExactly(JwtConfig.class.getName(), JwtWebMvcConfig.class.getName(),
                JwtFeignConfig.class.getName(), AuthInternalServiceConfig.class.getName());
    }

    @Test
    void flagsAndFiltersSelectConfigurations() {
        assertThat(imports(FiltersOnly.class)).containsExactly(JwtWebMvcSecurityConfig.class.getName(),
                JwtWebSocketSecurityConfig.class.getName());
        assertThat(imports(SomeFlagsOff.class)).containsExactly(JwtConfig.class.getName(),
                JwtWebSocketSecurityConfig.class.getName(), AuthInternalServiceConfig.class.getName());
    }

    @Test
    void classWithoutEnableJwtImportsNothing() {
        // A class without @EnableJwt gets an empty array, not null.
        assertThat(imports(NoAnnotation.class)).isEmpty();
    }
}
