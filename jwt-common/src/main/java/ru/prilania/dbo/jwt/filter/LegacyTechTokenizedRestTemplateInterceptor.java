/*
 * RestTemplate interceptor that signs each outgoing request as a fixed technical user. Before
 * every call it asks TokenStore for a JWT using the uid and password given to the constructor. It
 * appends that JWT as a Bearer Authorization header and then continues the execution chain. The
 * credentials are final, and the store is queried on each request, so any token caching is up to
 * TokenStore.
 */
package ru.prilania.dbo.jwt.filter;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import ru.prilania.dbo.jwt.token.store.TokenStore;

public class LegacyTechTokenizedRestTemplateInterceptor implements ClientHttpRequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(LegacyTechTokenizedRestTemplateInterceptor.class);

    private final TokenStore tokenStore;
    private final String techUserUid;
    private final String techUserPassword;

    @Override
    public ClientHttpResponse intercept(
            HttpRequest request, byte[] body,
            ClientHttpRequestExecution execution) throws IOException {
        log.debug("start intercept: request={}, body={}, execution={}", request, body, execution);
        String token = getToken();

        // With no token or no headers, the request is still executed, just without the header.
        if (token != null && request.getHeaders() != null) {
            log.debug("add token to Headers");

            // add appends a value, so any Authorization value already on the request remains
            // alongside this one.
            request.getHeaders().add("Authorization", "Bearer " + token);
        }

        ClientHttpResponse clientHttpResponse = execution.execute(request, body);
        log.debug("end intercept: return clientHttpResponse={}", clientHttpResponse);
        return clientHttpResponse;
    }

    /**
     * Returns the jwt of whatever token object the store gives for these credentials.
     */
    private String getToken() {
        return tokenStore.getToken(techUserUid, techUserPassword).getJwt();
    }

    public LegacyTechTokenizedRestTemplateInterceptor(TokenStore tokenStore, String techUserUid,
                                                      String techUserPassword) {
        this.tokenStore = tokenStore;
        this.techUserUid = techUserUid;
        this.techUserPassword = techUserPassword;
    }
}
