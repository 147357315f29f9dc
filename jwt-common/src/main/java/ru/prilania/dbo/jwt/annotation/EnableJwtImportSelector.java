/*
 * Turns the attributes of @EnableJwt on the importing class into the names of configuration
 * classes for Spring to import. selectImports reads the attribute map once and passes it, with one
 * shared LinkedHashSet, through five helpers that each add their class names when their attribute
 * asks for them; the set keeps insertion order and drops repeats. For example, @EnableJwt(filters
 * = HTTP) with the other attributes at their annotation defaults yields JwtConfig,
 * JwtWebMvcConfig, JwtFeignConfig, JwtWebMvcSecurityConfig and AuthInternalServiceConfig, in that
 * order.
 */
package ru.prilania.dbo.jwt.annotation;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;

import ru.prilania.dbo.jwt.config.AuthInternalServiceConfig;
import ru.prilania.dbo.jwt.config.JwtConfig;
import ru.prilania.dbo.jwt.config.JwtFeignConfig;
import ru.prilania.dbo.jwt.config.JwtWebMvcConfig;
import ru.prilania.dbo.jwt.config.JwtWebMvcSecurityConfig;
import ru.prilania.dbo.jwt.config.JwtWebSocketSecurityConfig;

public class EnableJwtImportSelector implements ImportSelector {

    @Override
    public String[] selectImports(final AnnotationMetadata importingClassMetadata) {
        String enableJwt = EnableJwt.class.getCanonicalName();
        // When the importing class's metadata does not report the annotation there is nothing to
        // read, so an empty array imports no extra configuration.
        if (!importingClassMetadata.hasAnnotation(enableJwt)) {
            return new String[0];
        }
        Set<String> imports = new LinkedHashSet<>();
        // Spring fills this map with the annotation's default values for attributes left unset, so
        // the getOrDefault fallbacks below apply only to keys missing from it.
        Map<String, Object> attrs = importingClassMetadata.getAnnotationAttributes(enableJwt);
        configureJwtConfig(attrs, imports);
        configureResolveArguments(attrs, imports);
        configureFeign(attrs, imports);
        configureFilters(attrs, imports);
        configureAuthInternal(attrs, imports);
        return imports.toArray(new String[imports.size()]);
    }

    private void configureJwtConfig(Map<String, Object> attrs, Set<String> imports) {
        boolean enableJwtConfig = (boolean) attrs.getOrDefault("enableJwtConfig", true);
        if (enableJwtConfig) {
            imports.add(JwtConfig.class.getCanonicalName());
        }
    }

    private void configureResolveArguments(Map<String, Object> attrs, Set<String> imports) {
        boolean resolveArguments = (boolean) attrs.getOrDefault("resolveArguments", true);
        if (resolveArguments) {
            imports.add(JwtWebMvcConfig.class.getCanonicalName());
        }

    }

    private void configureFeign(Map<String, Object> attrs, Set<String> imports) {
        boolean enableFeignJwt = (boolean) attrs.getOrDefault("enableFeignWithJwt", false);
        if (enableFeignJwt) {
            imports.add(JwtFeignConfig.class.getCanonicalName());
        }

    }

    private void configureAuthInternal(Map<String, Object> attrs, Set<String> imports) {
        boolean enableAuthInternalProvider = (boolean) attrs.getOrDefault("enableAuthInternalProvider", false);
        if (enableAuthInternalProvider) {
            imports.add(AuthInternalServiceConfig.class.getCanonicalName());
        }
    }

    private void configureFilters(Map<String, Object> attrs, Set<String> imports) {
        // Both filters may be chosen at once: HTTP adds the MVC security configuration and
        // WEB_SOCKET the web socket one, while an empty array, the annotation default, adds
        // neither.
        EnableJwt.Filter[] filters = (EnableJwt.Filter[]) attrs.getOrDefault("filters", new EnableJwt.Filter[]{});
        if (ArrayUtils.contains(filters, EnableJwt.Filter.HTTP)) {
            imports.add(JwtWebMvcSecurityConfig.class.getCanonicalName());
        }
        if (ArrayUtils.contains(filters, EnableJwt.Filter.WEB_SOCKET)) {
            imports.add(JwtWebSocketSecurityConfig.class.getCanonicalName());
        }
    }

}
