/*
 * Boots an application with only the HTTP JWT filter and checks that a request with a signed token
 * reaches the controller only when the session service, faked by SESSIONS, reports that token's
 * jti. The fake server's URL is put into the context before it starts. Its recorded authorizations
 * show whether the filter called it, and with which header. A permit-all path is expected to skip
 * that call entirely.
 */
package ru.prilania.dbo.jwt.filter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import ru.prilania.dbo.jwt.SessionServer;
import ru.prilania.dbo.jwt.TestApplication;
import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.annotation.EnableJwt;

@SpringBootTest(classes = HttpSessionVoterTest.HttpFilterApplication.class)
@AutoConfigureMockMvc
class HttpSessionVoterTest {

    /**
     * Narrow test context: only the HTTP filter is enabled, plus the controller imported from
     * TestApplication, which returns the user's uid as JSON.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableJwt(filters = EnableJwt.Filter.HTTP)
    @Import(TestApplication.UserController.class)
    static class HttpFilterApplication {
    }

    /**
     * Static because the property source below runs before the context is built and needs the
     * server's URL by then.
     */
    private static final SessionServer SESSIONS = new SessionServer();

    @DynamicPropertySource
    static void sessionService(DynamicPropertyRegistry registry) {
        registry.add("service.omni-channel.session.url", SESSIONS::url);
    }

    @Autowired
    private MockMvc mockMvc;

    private final Map<String, Object> claims = TestTokens.claims("ivanov");
    private final String bearer = "Bearer " + TestTokens.sign(claims);

    @Test
    void tokenOfTheSessionPasses() throws Exception {
        SESSIONS.answer("session-1", (String) claims.get("jti"));

        mockMvc.perform(get("/external").header("Authorization", bearer))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.uid").value("ivanov"));
        // The session lookup carries the caller's own Authorization header and is made exactly
        // once for the request.
        assertThat(SESSIONS.authorizations).containsExactly(bearer);
    }

    @Test
    void otherJtiOrUnknownSessionIsForbidden() throws Exception {
        SESSIONS.answer("session-1", "jti-of-another-token");
        mockMvc.perform(get("/external").header("Authorization", bearer)).andExpect(status().isForbidden());

        // With a null session and jti the lookup finds no session, and that must be refused as
        // well.
        SESSIONS.answer(null, null);
        mockMvc.perform(get("/external").header("Authorization", bearer)).andExpect(status().isForbidden());
    }

    @Test
    void permitAllPathSkipsTheSessionCheck() throws Exception {
        SESSIONS.answer(null, null);

        // The Authorization header is still sent here, so an empty authorizations list proves the
        // filter chose to skip the lookup.
        mockMvc.perform(get("/v3/api-docs").header("Authorization", bearer)).andExpect(status().isOk());
        assertThat(SESSIONS.authorizations).isEmpty();
    }
}
