/*
 * Drives the WebSocket JWT filter without a real socket. STOMP SEND frames are pushed straight
 * into clientInboundChannel, and a small controller records in USERS the principal each frame
 * arrived with. A frame gets a user only if its token's message claim equals the SHA-512 hex of
 * three parts: the device from the frame's message header, the session id answered by SESSIONS,
 * and the salt held in the socket session's attributes. A second test calls the handshake
 * interceptor directly to show that the salt cookie is copied into those attributes.
 */
package ru.prilania.dbo.jwt.filter;

import static org.assertj.core.api.Assertions.assertThat;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.Cookie;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.server.HandshakeInterceptor;

import ru.prilania.dbo.jwt.SessionServer;
import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.annotation.EnableJwt;

@SpringBootTest(classes = WebSocketChannelTest.WebSocketApplication.class, properties = "websocket.main-endpoint=/ws")
class WebSocketChannelTest {

    /**
     * A blocking, thread-safe queue, since the controller may be invoked on a channel thread while
     * the test thread polls.
     */
    private static final BlockingQueue<String> USERS = new LinkedBlockingQueue<>();

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableJwt(filters = EnableJwt.Filter.WEB_SOCKET)
    @EnableWebSocketMessageBroker
    static class WebSocketApplication {

        @Controller
        static class WhoAmIController {
            @MessageMapping("/whoami")
            void whoami(Principal user) {
                // Records "no user" rather than skipping, so every frame yields exactly one entry
                // and a refused frame does not leave the poll waiting.
                USERS.add(user == null ? "no user" : user.getName());
            }
        }
    }

    private static final SessionServer SESSIONS = new SessionServer();

    @DynamicPropertySource
    static void sessionService(DynamicPropertyRegistry registry) {
        registry.add("service.omni-channel.session.url", SESSIONS::url);
    }

    @Autowired
    @Qualifier("clientInboundChannel")
    private MessageChannel clientInboundChannel;

    @Autowired
    private HandshakeInterceptor handshakeInterceptor;

    private String sendWithMessageHeader(String token, String messageHeader) throws InterruptedException {
        StompHeaderAccessor accessor = StompHeaderAccessor.create(StompCommand.SEND);
        accessor.setDestination("/whoami");
        accessor.setSessionId("ws-session");
        accessor.setNativeHeader("Authorization", "Bearer " + token);
        accessor.setNativeHeader("message", messageHeader);
        // Wrapped in a HashMap so the session attributes stay mutable; Map.of alone is immutable.
        accessor.setSessionAttributes(new HashMap<>(Map.of("salt", "salt-1")));
        // Leaves the headers mutable so interceptors on the channel can still change them, for
        // example by setting the user.
        accessor.setLeaveMutable(true);
        clientInboundChannel.send(MessageBuilder.createMessage(new byte[0], accessor.getMessageHeaders()));
        // Waits up to five seconds for the controller; null means nothing arrived in time.
        return USERS.poll(5, TimeUnit.SECONDS);
    }

    @Test
    void messageMatchingTheTokenGetsItsUser() throws Exception {
        Map<String, Object> claims = TestTokens.claims("ivanov");
        // Built from the same three parts the filter combines, in this order: device, session id,
        // salt.
        claims.put("message", DigestUtils.sha512Hex("device-1" + "session-1" + "salt-1"));
        String token = TestTokens.sign(claims);
        SESSIONS.answer("session-1", (String) claims.get("jti"));

        assertThat(sendWithMessageHeader(token, "device-1")).isEqualTo("ivanov");
        // Same token with a different device: the digest no longer matches, so the frame arrives
        // without a principal.
        assertThat(sendWithMessageHeader(token, "device-2")).isEqualTo("no user");
        // An empty token also yields no principal.
        assertThat(sendWithMessageHeader("", "device-1")).isEqualTo("no user");
        assertThat(SESSIONS.authorizations).containsOnly("Bearer" + token);
    }

    @Test
    void handshakeKeepsTheSaltCookie() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ws/info");
        request.setCookies(new Cookie("salt", "salt-1"));
        Map<String, Object> attributes = new HashMap<>();

        // No WebSocket handler is passed; the request cookie and the attributes map are what the
        // check looks at.
        boolean accepted = handshakeInterceptor.beforeHandshake(new ServletServerHttpRequest(request),
                new ServletServerHttpResponse(new MockHttpServletResponse()), null, attributes);

        assertThat(accepted).isTrue();
        assertThat(attributes).containsEntry("salt", "salt-1");
    }
}
