package ru.prilania.dbo.example;

import java.security.Principal;

import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.prilania.dbo.jwt.model.ExternalUserInfo;

@RestController
public class UserController {

    /**
     * The caller's claims, as jwt-common's argument resolver reads them from the token.
     */
    @GetMapping("/user")
    public ExternalUserInfo user(ExternalUserInfo userInfo) {
        // Null when the current authentication carries no OAuth2AuthenticationDetails.
        return userInfo;
    }

    /**
     * Answers on /topic/whoami with the user that jwt-common's channel interceptor gave the message.
     */
    @MessageMapping("/whoami")
    public String whoami(Principal user) {
        // The user is null when the interceptor set none, for example on a message without a
        // bearer token.
        return user == null ? "no user" : user.getName();
    }
}
