/*
 * Adds UserInfoArgumentResolver to the Spring MVC argument resolvers, so the controller method
 * arguments it supports are filled by it.
 */
package ru.prilania.dbo.jwt.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import ru.prilania.dbo.jwt.filter.UserInfoArgumentResolver;

/**
 * Конфигурация мвс спринга для бинов проставления стандартного резолвера аргументов в контроллере
 * Необходимо для обработки обычных http запросов с jwt
 */
@Configuration
public class JwtWebMvcConfig extends WebMvcConfigurerAdapter {

    @Bean
    public UserInfoArgumentResolver userInfoArgumentResolverLegacy() {
        UserInfoArgumentResolver userInfoArgumentResolver = new UserInfoArgumentResolver();
        // The resolver gets its own new ObjectMapper rather than the application's configured one,
        // so custom Jackson settings do not reach it.
        userInfoArgumentResolver.setObjectMapper(new ObjectMapper());
        return userInfoArgumentResolver;
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Calling the @Bean method inside this @Configuration class returns the container's
        // singleton, so MVC uses the same resolver instance the context holds.
        argumentResolvers.add(userInfoArgumentResolverLegacy());
    }
}
