/*
 * Boots a minimal Spring Boot context with @EnableJwt at its defaults and three endpoints for the
 * config tests.
 */
package ru.prilania.dbo.jwt;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.prilania.dbo.jwt.annotation.EnableJwt;
import ru.prilania.dbo.jwt.model.ExternalUserInfo;
import ru.prilania.dbo.jwt.model.InternalUserInfo;

/**
 * A service that puts @EnableJwt on its application class.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableJwt
public class TestApplication {

    @RestController
    public static class UserController {

        @GetMapping("/external")
        public ExternalUserInfo external(ExternalUserInfo userInfo) {
            return userInfo;
        }

        @GetMapping("/internal")
        public InternalUserInfo internal(InternalUserInfo userInfo) {
            return userInfo;
        }

        /**
         * Lies under the open Swagger patterns; ResourceServerTest calls it without a token.
         */
        @GetMapping("/v3/api-docs")
        public String apiDocs() {
            return "api docs";
        }
    }
}
