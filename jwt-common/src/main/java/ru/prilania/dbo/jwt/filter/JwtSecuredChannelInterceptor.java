/*
 * Channel interceptor that authenticates inbound STOMP messages by their JWT. It takes the Bearer
 * token from the native Authorization header and loads an OAuth2Authentication through
 * tokenServices. It then validates the claims against the native "message" header, the provider
 * parameters from DataProviderImpl and the session's salt. On success it marks the authentication
 * as authenticated and sets it as the message user. On failure it marks it unauthenticated and
 * leaves the user unset. The message is returned unchanged in every case, so this class only
 * decides who the sender is and never blocks delivery.
 */
package ru.prilania.dbo.jwt.filter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptorAdapter;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;

import ru.prilania.dbo.jwt.model.ProviderInfo;
import ru.prilania.dbo.jwt.provider.impl.DataProviderImpl;
import ru.prilania.dbo.jwt.util.JwtUtils;

/**
 * Этот перехватчик проверяет сообщение по jwt токену. Для загрузки аутентификации
 * по токену используется tokenServices.
 * С помощью DataProviderImpl берутся параметры провайдера.
 * Из сообщения по хедеру message берется строка сообщения, также из сессии
 * берется соль. Проверка выполняется в JwtUtils.validate.
 * */
public class JwtSecuredChannelInterceptor extends ChannelInterceptorAdapter {
  private static final Logger log = LoggerFactory.getLogger(JwtSecuredChannelInterceptor.class);

  /**
   * BEARER serves two purposes: it is matched case-insensitively as the token prefix, and it is
   * prefixed to the bare token for the provider lookup. MESSAGE names the native header whose
   * first value goes to validation, and SALT names the session attribute.
   */
  private static final String BEARER = "Bearer";
  private static final String MESSAGE = "message";
  private static final String SALT = "salt";
  private static final String AUTHORIZATION = "Authorization";
  /**
   * Set only through setTokenServices, with no autowiring, so it must be configured before the
   * first message that carries a token.
   */
  private ResourceServerTokenServices tokenServices;

  private DataProviderImpl dataProviderImpl;

  public void setTokenServices(ResourceServerTokenServices tokenServices) {
    this.tokenServices = tokenServices;
  }

  @Autowired
  public void setDataProviderImpl(DataProviderImpl dataProviderImpl) {

    this.dataProviderImpl = dataProviderImpl;
  }

  /**
   * Each inbound message passes through here. A message without a token, or whose token loads a
   * null authentication, goes on with its user untouched.
   */
  @Override
  public Message<?> preSend(Message<?> message, MessageChannel channel) {
    log.debug("preSend() - start: message={}, channel={}", message, channel);

    StompHeaderAccessor headerAccessor = MessageHeaderAccessor.getAccessor(message,
        StompHeaderAccessor.class);
    String token = extractHeaderToken(headerAccessor);

    if (StringUtils.isNoneBlank(token)) {
      OAuth2Authentication oAuth2Authentication = tokenServices.loadAuthentication(token);

      if (!Objects.isNull(oAuth2Authentication)) {
        String messageHeader = extractHeaderMessage(headerAccessor);
        Map<String, String> claims = getClaims(oAuth2Authentication);
        // Map.get gives null when the session holds no salt, and that null is passed to validate
        // as is.
        String salt = (String) headerAccessor.getSessionAttributes().get(SALT);
        ProviderInfo providerInfo = getAdditionalInfo(token);
        // This validate variant also takes the message text and salt, unlike the
        // claims-and-provider variant used by the HTTP voter.
        boolean isJwtValid = JwtUtils.validate(claims, messageHeader, providerInfo, salt);

        if (isJwtValid) {
          oAuth2Authentication.setAuthenticated(true);
          // Setting the user makes this authentication the principal that downstream message
          // handlers see.
          headerAccessor.setUser(oAuth2Authentication);

          log.trace("The current user is {}.", oAuth2Authentication.getPrincipal());

        } else {
          // The loaded authentication is explicitly marked unauthenticated, and it is not attached
          // as the user.
          oAuth2Authentication.setAuthenticated(false);
        }
      }
    }

    log.debug("preSend() - end: {}", message);
    return message;
  }

  private String extractHeaderToken(StompHeaderAccessor accessor) {
    log.trace("extractHeaderToken() - start: accessor={}", accessor);

    // Reads the raw STOMP native header; a null or empty list leaves the result null.
    List<String> headerValues = accessor.getNativeHeader(AUTHORIZATION);
    String result = null;
    if (CollectionUtils.isNotEmpty(headerValues)) {
      // Takes the first value starting with "Bearer" in any letter case that has a token after it,
      // e.g. "bearer abc,def" gives "abc".
      result = headerValues.stream()
          .filter(Objects::nonNull)
          .filter(val -> StringUtils.isNotBlank(val) &&
              val.regionMatches(true, 0, BEARER, 0, BEARER.length()))
          .map(val -> getFirstToken(val.substring(BEARER.length()).trim()))
          .filter(Objects::nonNull)
          .findFirst()
          .orElse(null);
    }

    log.trace("extractHeaderToken() - end: {}", result);
    return result;
  }

  private String extractHeaderMessage(StompHeaderAccessor accessor) {
    log.trace("extractHeaderMessage() - start: accessor={}", accessor);

    List<String> headerValues = accessor.getNativeHeader(MESSAGE);
    // Only the first value is used, and a missing header yields an empty string rather than null.
    String result = CollectionUtils.isNotEmpty(headerValues) ? headerValues.get(0) : "";

    log.trace("extractHeaderMessage() - end: {}", result);
    return result;
  }

  /**
   * Prefers the decoded details of OAuth2AuthenticationDetails; otherwise it treats the details
   * object itself as the claims map.
   */
  private Map<String, String> getClaims(OAuth2Authentication oAuth2Authentication) {
    log.trace("getClaims() - start: authentication={}", oAuth2Authentication);

    if (oAuth2Authentication.getDetails() instanceof OAuth2AuthenticationDetails) {
      OAuth2AuthenticationDetails oAuth2AuthenticationDetails =
          (OAuth2AuthenticationDetails) oAuth2Authentication.getDetails();
      return (Map<String, String>) oAuth2AuthenticationDetails.getDecodedDetails();
    }

    Map<String, String> result = (Map<String, String>) oAuth2Authentication.getDetails();
    log.trace("getClaims() - end: {}", result);
    return result;
  }

  /**
   * The key is BEARER joined directly to the bare token; for example, token "abc" gives
   * "Bearerabc".
   */
  private ProviderInfo getAdditionalInfo(String token) {
    log.trace("getAdditionalInfo() - start: token={}", token);

    ProviderInfo providerInfo = dataProviderImpl
        .findParameterInfo(BEARER + token);

    log.trace("getAdditionalInfo() - end: {}", providerInfo);
    return providerInfo;
  }

  /**
   * Returns null for blank input, which the caller's stream filters out. Otherwise it cuts at the
   * first comma when that comma is not the first character, so "abc" stays "abc".
   */
  private String getFirstToken(String str) {
    log.trace("getFirstToken() - start: tokens={}", str);

    if (StringUtils.isBlank(str)) {
      log.trace("getFirstToken() - end: null");
      return null;
    }

    String result = str;
    int commaIndex = str.indexOf(',');
    if (commaIndex > 0) {
      result = str.substring(0, commaIndex);
    }

    log.trace("getFirstToken() - end: {}", result);
    return result;
  }
}
