/*
 * Exposes one Feign RequestInterceptor bean that moves query parameters into the body of
 * form-urlencoded requests.
 */
package ru.prilania.dbo.dictionary.feign;

import feign.RequestInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Конфигурационный класс для {@link UrlEncodedFeignRequestInterceptor}
 */
@Configuration
public class UrlEncodedFeignConfig {

    @Bean
    public RequestInterceptor urlEncodedRequestInterceptor() {
        // The interceptor has no fields, so one instance can serve every request.
        return new UrlEncodedFeignRequestInterceptor();
    }
}
