package ru.prilania.dbo.example;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

/**
 * Opens the SockJS handshake: each STOMP message is checked by jwt-common's channel interceptor, so
 * a connection carries no user of its own. Ordered first, ahead of jwt-common's "/**" rule.
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE)
public class WebSocketEndpointSecurityConfig extends ResourceServerConfigurerAdapter {

    /**
     * There is no default, so startup fails unless websocket.main-endpoint is set.
     */
    @Value("${websocket.main-endpoint}")
    private String mainEndpoint;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests().antMatchers(mainEndpoint + "/**").permitAll();
    }
}
