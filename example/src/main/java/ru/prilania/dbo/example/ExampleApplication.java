package ru.prilania.dbo.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;

import ru.prilania.dbo.jwt.annotation.EnableJwt;

/**
 * A service that loads both libraries: jwt-common checks its HTTP requests and STOMP messages, and
 * CountryController serves a dictionary through the dictionary contracts.
 */
@SpringBootApplication
@EnableJwt(filters = {EnableJwt.Filter.HTTP, EnableJwt.Filter.WEB_SOCKET})
@EnableWebSocketMessageBroker
public class ExampleApplication {

    public static void main(String[] args) {
        // Starts the context with the JWT filters and the STOMP broker that the annotations above
        // turn on.
        SpringApplication.run(ExampleApplication.class, args);
    }
}
