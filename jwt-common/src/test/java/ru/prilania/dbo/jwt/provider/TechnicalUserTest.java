/*
 * Checks AuthInternalProvider running code as the technical user, whose token is requested from
 * auth-internal through the authInternalRestTemplate bean. It also covers the two outgoing paths
 * that attach tokens: techTokenizedRestTemplate and the Feign interceptor. MockRestServiceServer
 * instances bound to these beans stand in for the remote services, and their verify calls prove
 * each expected request was made. A caller token is placed in the security context first, so the
 * tests can show it is replaced only while the task runs and then restored.
 */
package ru.prilania.dbo.jwt.provider;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.client.ExpectedCount;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

import ru.prilania.dbo.jwt.TestApplication;
import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.util.JwtUtils;

/**
 * The technical user's token comes from auth-internal through the service's own RestTemplate beans.
 */
@SpringBootTest(classes = TestApplication.class)
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class TechnicalUserTest {

    /**
     * Both tokens come from the shared test signer and differ only in uid, which is what
     * currentUid reports.
     */
    private static final String TECH_TOKEN = TestTokens.sign(TestTokens.claims("tech-user"));
    private static final String CALLER_TOKEN = TestTokens.sign(TestTokens.claims("ivanov"));

    @Autowired
    private AuthInternalProvider authInternalProvider;

    @Autowired
    @Qualifier("authInternalRestTemplate")
    private RestTemplate authInternalRestTemplate;

    @Autowired
    @Qualifier("techTokenizedRestTemplate")
    private RestTemplate techTokenizedRestTemplate;

    @Autowired
    private RequestInterceptor feignInterceptor;

    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Binds a fake auth-internal to the bean and expects exactly one POST with the configured
     * technical uid and password, answered with TECH_TOKEN. Binding replaces the bean's request
     * factory, and within one context the token is fetched only once, so the class rebuilds the
     * context after every test.
     */
    private MockRestServiceServer authInternalIssuesTechToken() {
        MockRestServiceServer authInternal = MockRestServiceServer.bindTo(authInternalRestTemplate).build();
        authInternal.expect(ExpectedCount.once(), requestTo("http://auth-internal.test/api/tokens"))
                .andExpect(method(HttpMethod.POST))
                .andExpect(content().json("{\"uid\": \"tech-user\", \"password\": \"tech-password\"}", true))
                .andRespond(withSuccess("{\"jwt\": \"" + TECH_TOKEN + "\"}", MediaType.APPLICATION_JSON));
        return authInternal;
    }

    /**
     * Read inside each task to see whose token is in the context at that moment.
     */
    private static String currentUid() {
        return JwtUtils.getUserInfo().getUid();
    }

    @Test
    void everyFormRunsAsTechnicalUserAndRestoresTheCaller() {
        MockRestServiceServer authInternal = authInternalIssuesTechToken();
        JwtUtils.setTechnicalUser(CALLER_TOKEN);
        Authentication caller = SecurityContextHolder.getContext().getAuthentication();
        List<String> uids = new ArrayList<>();

        // Five calls follow: the function, runnable, consumer and supplier forms, plus a throwing
        // task. The once() expectation allows a single token request, so the token fetched first
        // serves all five.
        uids.add(authInternalProvider.executeByTechnicalUser(value -> value + currentUid(), "function:"));
        authInternalProvider.executeByTechnicalUser(() -> {
            uids.add("runnable:" + currentUid());
        });
        authInternalProvider.executeByTechnicalUser(value -> {
            uids.add(value + currentUid());
        }, "consumer:");
        uids.add(authInternalProvider.executeByTechnicalUser(() -> "supplier:" + currentUid()));
        // The exception thrown inside the task reaches the caller, and its message proves that
        // this task too ran as the technical user.
        assertThatThrownBy(() -> authInternalProvider.executeByTechnicalUser((Runnable) () -> {
            throw new IllegalStateException(currentUid());
        })).hasMessage("tech-user");

        assertThat(uids).containsExactly("function:tech-user", "runnable:tech-user", "consumer:tech-user", "supplier:tech-user");
        // The caller's own authentication object, not just an equal one, is back in the context
        // after all five calls, including the failing one.
        assertThat(SecurityContextHolder.getContext().getAuthentication()).isSameAs(caller);
        authInternal.verify();
    }

    @Test
    void refusedTechnicalUserRunsNothing() {
        MockRestServiceServer authInternal = MockRestServiceServer.bindTo(authInternalRestTemplate).build();
        // auth-internal answers 401, so the provider must fail before it runs the task.
        authInternal.expect(requestTo("http://auth-internal.test/api/tokens")).andRespond(withStatus(HttpStatus.UNAUTHORIZED));
        JwtUtils.setTechnicalUser(CALLER_TOKEN);
        Authentication caller = SecurityContextHolder.getContext().getAuthentication();
        List<String> runs = new ArrayList<>();

        assertThatThrownBy(() -> authInternalProvider.executeByTechnicalUser(() -> {
            runs.add("ran");
        })).hasMessageContaining("401");
        assertThat(runs).isEmpty();
        // Even when the token request fails, the caller's authentication stays in place.
        assertThat(SecurityContextHolder.getContext().getAuthentication()).isSameAs(caller);
    }

    @Test
    void outgoingCallsCarryTokens() {
        MockRestServiceServer authInternal = authInternalIssuesTechToken();
        MockRestServiceServer accounts = MockRestServiceServer.bindTo(techTokenizedRestTemplate).build();
        // This bean obtains the technical token from auth-internal and sends it as a Bearer
        // header.
        accounts.expect(requestTo("http://accounts.test/api/accounts"))
                .andExpect(header("Authorization", "Bearer " + TECH_TOKEN))
                .andRespond(withStatus(HttpStatus.NOT_FOUND));

        // The test expects the 404 to come back as a response, not as an exception, so this bean's
        // error handling lets it through.
        assertThat(techTokenizedRestTemplate.getForEntity("http://accounts.test/api/accounts", String.class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
        accounts.verify();
        authInternal.verify();

        RequestTemplate withoutCaller = new RequestTemplate();
        // With an empty context, the Feign interceptor adds no Authorization header.
        feignInterceptor.apply(withoutCaller);
        assertThat(withoutCaller.headers()).doesNotContainKey("Authorization");
        JwtUtils.setTechnicalUser(CALLER_TOKEN);
        RequestTemplate withCaller = new RequestTemplate();
        // Once a caller token is in the context, Feign forwards the caller's token, not the
        // technical one.
        feignInterceptor.apply(withCaller);
        assertThat(withCaller.headers().get("Authorization")).containsExactly("Bearer " + CALLER_TOKEN);
    }
}
