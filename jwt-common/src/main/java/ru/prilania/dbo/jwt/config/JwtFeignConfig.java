/*
 * Registers FeignJwtRequestInterceptor as a Feign RequestInterceptor bean; it is on by default and
 * skipped only when jwt-common.enable-feign-interceptor is set to anything other than true.
 */
package ru.prilania.dbo.jwt.config;

import feign.RequestInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.prilania.dbo.jwt.filter.FeignJwtRequestInterceptor;

@Configuration
@ConditionalOnExpression("'${jwt-common.enable-feign-interceptor:true}' == 'true'")
public class JwtFeignConfig {

    @Bean
    public RequestInterceptor requestInterceptor() {
        return new FeignJwtRequestInterceptor();
    }

}
