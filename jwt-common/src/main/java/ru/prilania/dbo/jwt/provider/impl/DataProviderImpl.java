/*
 * Fetches a ProviderInfo from one configured session service URL by sending an HTTP GET with an
 * Authorization header. Both public lookups build that header and pass it to a shared private
 * request method. One lookup passes the caller's value unchanged, and the other wraps a raw token
 * as a Bearer value. The RestTemplate must be set through its setter before any lookup, since the
 * field has no default.
 */
package ru.prilania.dbo.jwt.provider.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import ru.prilania.dbo.jwt.model.ProviderInfo;
import ru.prilania.dbo.jwt.provider.DataProvider;

public class DataProviderImpl implements DataProvider {

    private static final Logger log = LoggerFactory.getLogger(DataProviderImpl.class);

    private static final String AUTHORISATION_HEADER = "Bearer %s";

    /**
     * When the property is unset, this built-in default URL is used, and every lookup calls this
     * single URL.
     */
    @Value("${service.omni-channel.session.url:http://omni-channel:8080/sessions}")
    private String serviceUrl;

    private RestTemplate restTemplate;

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public ProviderInfo findParameterInfo(String header) {
        log.debug("findParameterInfo() - start");

        HttpHeaders headers = new HttpHeaders();
        // The value is sent unchanged, so the caller must supply the full header value, including
        // any scheme prefix.
        headers.set(HttpHeaders.AUTHORIZATION, header);

        ProviderInfo providerInfo = getProviderInfo(headers);

        log.debug("findParameterInfo() - end: {}", providerInfo);
        return providerInfo;
    }

    public ProviderInfo findParameterInfoByToken(String token) {
        log.debug("findParameterInfoByToken() - start");

        HttpHeaders headers = new HttpHeaders();
        // For the token "abc", this sends "Bearer abc".
        headers.set("Authorization", String.format(AUTHORISATION_HEADER, token));

        ProviderInfo providerInfo = getProviderInfo(headers);

        log.debug("findParameterInfoByToken() - end: {}", providerInfo);
        return providerInfo;
    }

    private ProviderInfo getProviderInfo(HttpHeaders headers) {
        log.debug("getProviderInfo() - start");

        try {
            log.debug("Get provider info by url: {}", serviceUrl);
            // getBody() can return null when the response has no body, and only
            // RestClientException is caught, so any other exception reaches the caller.
            return restTemplate.exchange(serviceUrl, HttpMethod.GET, new HttpEntity<>(headers), ProviderInfo.class).getBody();
        } catch (RestClientException e) {
            log.error("Cannot obtain parameter by url: {}", serviceUrl, e);
            // On failure an empty ProviderInfo is returned instead of propagating the error
            ProviderInfo providerInfo = new ProviderInfo();
            log.debug("getProviderInfo() - end: {}", providerInfo);
            return providerInfo;
        }
    }

}
