/*
 * Wires the client side of the auth-internal service: a load-balanced RestTemplate with timeouts,
 * a cached token store that calls the service through it, and the AuthInternalProvider and
 * tech-user interceptor built on that store. The interceptor is attached to a second RestTemplate,
 * techTokenizedRestTemplate, which reports no HTTP errors. The token store and provider back off
 * when the context already has beans of those types, and the provider and interceptor then receive
 * that other TokenStore.
 */
package ru.prilania.dbo.jwt.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

import ru.prilania.dbo.jwt.filter.LegacyTechTokenizedRestTemplateInterceptor;
import ru.prilania.dbo.jwt.provider.AuthInternalProvider;
import ru.prilania.dbo.jwt.token.impl.CachingTokenStore;
import ru.prilania.dbo.jwt.token.impl.RemoteTokenStore;
import ru.prilania.dbo.jwt.token.store.TokenStore;

@Configuration
public class AuthInternalServiceConfig {

    /**
     * Both timeouts are in milliseconds, as SimpleClientHttpRequestFactory takes them, and default
     * to 3000 when the properties are absent.
     */
    @Value("${service.auth-internal.connectTimeout:3000}")
    private int connectTimeout;

    @Value("${service.auth-internal.readTimeout:3000}")
    private int readTimeout;

    @Bean("authInternalRestTemplate")
    @LoadBalanced
    public RestTemplate restTemplate() {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
        // With buffering off, the request body is streamed to the connection instead of being held
        // in memory first.
        requestFactory.setBufferRequestBody(false);
        return new RestTemplate(requestFactory);
    }


    @Bean
    @ConditionalOnMissingBean
    public TokenStore cachingTokenStore(@Value("${service.auth-internal.url:http://auth-internal/api/tokens}") String serviceUrl,
                                        @Qualifier("authInternalRestTemplate") RestTemplate restTemplate,
                                        @Value("${security.oauth2.resource.jwt.cashe.timeout:30}") int cacheTimeout) {
        // Remote lookups sit behind the caching wrapper, which receives the cache timeout (30 by
        // default) and a fixed 200L.
        return new CachingTokenStore(new RemoteTokenStore(serviceUrl, restTemplate), cacheTimeout, 200L);
    }

    @Bean
    @ConditionalOnMissingBean
    public AuthInternalProvider authInternalProvider(TokenStore cachingTokenStore) {
        return new AuthInternalProvider(cachingTokenStore);
    }

    @Bean("techTokenizedRestTemplate")
    public RestTemplate techTokenizedRestTemplate(LegacyTechTokenizedRestTemplateInterceptor techTokenizedRestTemplateInterceptor) {
        // This template uses the plain request factory bean, without the connect and read timeouts
        // set on authInternalRestTemplate, and is not load-balanced.
        RestTemplate restTemplate = new RestTemplate(requestFactory());
        // Because hasError always returns false, 4xx and 5xx responses come back to the caller as
        // ordinary responses instead of raising exceptions, so callers must check the status
        // themselves.
        restTemplate.setErrorHandler(new ResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }

            @Override
            public void handleError(ClientHttpResponse response) {
            }
        });
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        interceptors.add(techTokenizedRestTemplateInterceptor);
        // setInterceptors installs this one-element list, so the tech-user interceptor runs on
        // every request made with this template.
        restTemplate.setInterceptors(interceptors);
        return restTemplate;
    }

    @Bean
    public LegacyTechTokenizedRestTemplateInterceptor techTokenizedRestTemplateInterceptor(TokenStore cachingTokenStore,
                                                                                           @Value("${service.auth-internal.tech.user.uid:N/A}") String techUserUid,
                                                                                           @Value("${service.auth-internal.tech.user.pass:N/A}") String techUserPassword) {
        return new LegacyTechTokenizedRestTemplateInterceptor(cachingTokenStore, techUserUid, techUserPassword);
    }

    @Bean
    @ConditionalOnMissingBean
    public SimpleClientHttpRequestFactory requestFactory() {
        return new SimpleClientHttpRequestFactory();
    }
}
