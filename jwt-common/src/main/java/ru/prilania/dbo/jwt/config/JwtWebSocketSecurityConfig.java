/*
 * Secures the STOMP-over-SockJS endpoint at two points: a handshake interceptor copies a salt from
 * the HTTP request into the session attributes, and a channel interceptor using the
 * ResourceServerTokenServices bean checks each inbound client message. registerStompEndpoints and
 * configureClientInboundChannel call the two @Bean methods, which through the @Configuration proxy
 * return the singletons the context holds.
 */
package ru.prilania.dbo.jwt.config;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.config.annotation.AbstractWebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.server.HandshakeInterceptor;

import ru.prilania.dbo.jwt.filter.JwtSecuredChannelInterceptor;
import ru.prilania.dbo.jwt.util.JwtUtils;

/**
 * Конфиг фильтра для обработки jwt в парадигме web socket
 *
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE + 50)
public class JwtWebSocketSecurityConfig extends AbstractWebSocketMessageBrokerConfigurer {

    /**
     * No default is given, so the context fails to start when websocket.main-endpoint is missing.
     */
    @Value("${websocket.main-endpoint}")
    private String mainEndpoint;

    @Autowired
    private ResourceServerTokenServices resourceServerTokenServices;

    @Bean
    public JwtSecuredChannelInterceptor securedChannelInterceptor() {
        JwtSecuredChannelInterceptor jwtSecuredChannelInterceptor = new JwtSecuredChannelInterceptor();
        jwtSecuredChannelInterceptor.setTokenServices(resourceServerTokenServices);
        return jwtSecuredChannelInterceptor;
    }

    @Bean
    public HandshakeInterceptor httpHandshakeInterseptor() {
        return new HandshakeInterceptor() {
            @Override
            public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response,
                                           WebSocketHandler wsHandler, Map<String, Object> attributes) throws Exception {

                // Only servlet-based requests carry a servlet request to read the salt from;
                // returning false for any other kind rejects the handshake.
                if (request instanceof ServletServerHttpRequest) {
                    ServletServerHttpRequest servletServerRequest = (ServletServerHttpRequest) request;
                    HttpServletRequest servletRequest = servletServerRequest.getServletRequest();
                    String salt = JwtUtils.getSalt(servletRequest);
                    // Handshake attributes become the WebSocket session attributes, so the salt is
                    // available to later message handling under the key salt.
                    attributes.put("salt", salt);
                    return true;
                }
                return false;
            }

            @Override
            public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response,
                                       WebSocketHandler wsHandler, Exception exception) {
            }

        };
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        registry.addEndpoint(mainEndpoint).withSockJS().setInterceptors(httpHandshakeInterseptor());
    }

    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {
        // Every message a client sends passes through this interceptor before it reaches the
        // handlers.
        registration.setInterceptors(securedChannelInterceptor());
    }

}
