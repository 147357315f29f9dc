/*
 * Rewrites outgoing Feign requests whose Content-Type lists application/x-www-form-urlencoded: the
 * query string becomes the body and the URL query is cleared; other requests pass unchanged.
 */
package ru.prilania.dbo.dictionary.feign;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Feign Request Interceptor для обработки только запросов, отправляемых с contentType x-www-form-urlencoded:
 * параметры запроса переносятся в тело.
 */
public class UrlEncodedFeignRequestInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate requestTemplate) {
        if (isUrlEncoded(requestTemplate.headers())) {
            String queryLine = requestTemplate.queryLine();
            // For example, "?a=1&b=2" becomes the body "a=1&b=2".
            queryLine = queryLine.replaceFirst("\\?", "");
            requestTemplate.body(queryLine);
            // Clearing runs after the body is set, so the parameters are not sent twice.
            requestTemplate.queries(Collections.emptyMap());
        }
    }

    private boolean isUrlEncoded(Map<String, Collection<String>> headers) {
        // Needs an exact value match, so a value with a charset suffix is not rewritten.
        return headers.getOrDefault("Content-Type", Collections.emptyList()).contains("application/x-www-form-urlencoded");
    }
}
