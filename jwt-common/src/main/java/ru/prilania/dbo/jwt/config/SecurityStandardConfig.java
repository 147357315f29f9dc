/*
 * Sets up the OAuth2 resource server: tokens are read by a JwtTokenStore over the injected
 * JwtAccessTokenConverter and served through DboResourceTokenServices, while the HTTP access rules
 * are chosen from a JVM system property. The class carries no @Configuration of its own and is
 * brought in by JwtConfig's @Import.
 */
package ru.prilania.dbo.jwt.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

import ru.prilania.dbo.jwt.services.DboResourceTokenServices;
import ru.prilania.dbo.jwt.util.Constants;

@EnableResourceServer
public class SecurityStandardConfig
        extends ResourceServerConfigurerAdapter {

    private static final String AUTH = "auth";
    private static final String SECURITY_PROPERTY_OFF = "off";
    private static final String DEFAULT_EMPTY_STRING = "";

    private final JwtAccessTokenConverter jwtAccessTokenConverter;

    public SecurityStandardConfig(final JwtAccessTokenConverter jwtAccessTokenConverter) {
        this.jwtAccessTokenConverter = jwtAccessTokenConverter;
    }

    @Override
    public void configure(ResourceServerSecurityConfigurer resources) {
        resources.tokenServices(resourceServerTokenServices());
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // The switch reads the JVM system property auth, not Spring properties; for example
        // -Dauth=OFF matches because the comparison ignores case, while an unset property compares
        // as empty and falls through to the secured branch.
        if (SECURITY_PROPERTY_OFF.equalsIgnoreCase(System.getProperty(AUTH, DEFAULT_EMPTY_STRING))) {
            http.authorizeRequests().antMatchers("/**").permitAll();
        } else {
            http.authorizeRequests()
                    .antMatchers(Constants.SWAGGER_ANT_MATCHERS).permitAll()
                    .antMatchers(Constants.METRICS_MATCHERS).permitAll()
                    .antMatchers("/**").authenticated()
                    .and().csrf().disable();
        }
    }

    @Primary
    @Bean
    public ResourceServerTokenServices resourceServerTokenServices() {
        JwtTokenStore jwtTokenStore = new JwtTokenStore(jwtAccessTokenConverter);
        DboResourceTokenServices dboResourceTokenServices = new DboResourceTokenServices();
        dboResourceTokenServices.setTokenStore(jwtTokenStore);
        return dboResourceTokenServices;
    }


}
