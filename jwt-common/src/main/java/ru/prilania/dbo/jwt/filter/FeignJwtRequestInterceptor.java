/*
 * Feign interceptor that passes the current caller's JWT to outgoing calls. It reads the
 * Authentication from the SecurityContext of the calling thread. If JwtUtils yields a token value,
 * it sets an "Authorization: Bearer <token>" header on the template; otherwise the request is left
 * unchanged.
 */
package ru.prilania.dbo.jwt.filter;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import ru.prilania.dbo.jwt.util.JwtUtils;

public class FeignJwtRequestInterceptor implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FeignJwtRequestInterceptor.class);

    @Override
    public void apply(RequestTemplate template) {
        log.debug("apply() - start: template={}", template);

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        JwtUtils.getTokenValue(authentication).ifPresent(token -> {
            template.header("Authorization", "Bearer " + token);
            log.debug("JWT token was added to Header of request ( url: {} )", template.url());
        });

        log.debug("apply() - end");
    }
}
