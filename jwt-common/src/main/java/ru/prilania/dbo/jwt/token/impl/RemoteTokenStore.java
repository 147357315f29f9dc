/*
 * Fetches a user's token with one HTTP POST per call, sending the credentials as a JSON body and
 * reading the answer into TokenResponse; nothing is cached between calls.
 */
package ru.prilania.dbo.jwt.token.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import ru.prilania.dbo.jwt.token.store.TokenResponse;
import ru.prilania.dbo.jwt.token.store.TokenStore;

/**
 * Получает токены у сервиса auth-internal: {"uid": ..., "password": ...} отправляется POST-запросом
 * в формате json на serviceUrl, ответ {"jwt": ...}.
 */
public class RemoteTokenStore implements TokenStore {

    private static final Logger log = LoggerFactory.getLogger(RemoteTokenStore.class);

    private final String serviceUrl;
    private final RestTemplate restTemplate;

    public RemoteTokenStore(String serviceUrl, RestTemplate restTemplate) {
        this.serviceUrl = serviceUrl;
        this.restTemplate = restTemplate;
    }

    @Override
    public TokenResponse getToken(String uid, String password) {
        // Only the uid is logged; the password never reaches the log.
        log.debug("getToken() - start: uid={}", uid);
        // LinkedHashMap keeps uid before password in the serialized body.
        Map<String, String> request = new LinkedHashMap<>();
        request.put("uid", uid);
        request.put("password", password);
        // Errors from RestTemplate propagate unchanged, so the end log line is skipped on failure.
        TokenResponse tokenResponse = restTemplate.postForObject(serviceUrl, request, TokenResponse.class);
        log.debug("getToken() - end");
        return tokenResponse;
    }
}
