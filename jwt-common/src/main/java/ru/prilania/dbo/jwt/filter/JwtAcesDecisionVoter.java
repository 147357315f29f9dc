/*
 * Access voter that checks JWT claims against provider parameters for every secured request not
 * covered by a permitAll rule. It reads the decoded claims from the OAuth2 authentication details.
 * It looks up ProviderInfo through DataProviderImpl, keyed by the Authorization header of the
 * current servlet request, and passes both to JwtUtils.validate. It returns only ACCESS_DENIED or
 * ACCESS_ABSTAIN and never grants, so any grant must come from another voter.
 */
package ru.prilania.dbo.jwt.filter;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.prilania.dbo.jwt.model.ProviderInfo;
import ru.prilania.dbo.jwt.provider.impl.DataProviderImpl;
import ru.prilania.dbo.jwt.util.JwtUtils;

/**
 * Класс запрещает доступ к ресурсу, если параметры jwt не прошли проверку.
 * Возвращает field
 * ACCESS_ABSTAIN - По умолчанию.
 * ACCESS_DENIED - Запрет на доступ к ресурсу
 */
public class JwtAcesDecisionVoter implements AccessDecisionVoter {
  private static final Logger log = LoggerFactory.getLogger(JwtAcesDecisionVoter.class);

  /**
   * Injected through the setter, and must be set before vote reaches a request without permitAll.
   */
  private DataProviderImpl dataProviderImpl;

  @Autowired
  public void setDataProviderImpl(DataProviderImpl dataProviderImpl) {
    this.dataProviderImpl = dataProviderImpl;
  }

  /**
   * Both supports methods return true, so the decision manager consults this voter for every
   * attribute and secured-object type.
   */
  @Override
  public boolean supports(ConfigAttribute attribute) {
    return true;
  }

  @Override
  public boolean supports(Class clazz) {
    return true;
  }

  @Override
  public int vote(Authentication authentication, Object object, Collection collection) {
    log.debug("vote() - start: authentication={}, object={}, collection={}", authentication,
        object, collection);

    // This branch requires three things: details that are OAuth2AuthenticationDetails, decoded
    // details that are a claims map, and a servlet request bound to the current thread.
    if (!isPermitAll(collection)) {
      log.debug("collection doesn't contain \"permitAll\" rule");
      OAuth2AuthenticationDetails oAuth2AuthenticationDetails = (OAuth2AuthenticationDetails) authentication.getDetails();

      Map<?, ?> claims = (Map<?, ?>) oAuth2AuthenticationDetails.getDecodedDetails();
      log.debug("claims={}", claims.toString());
      ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder
          .getRequestAttributes();

      HttpServletRequest httpServletRequest = sra.getRequest();
      ProviderInfo providerInfo = getAdditionalInfo(httpServletRequest);

      // A missing ProviderInfo denies access without calling validate.
      if (providerInfo == null || !JwtUtils.validate(claims, providerInfo)) {
        log.debug("vote() - end: jwt params is not valid, return={}",
            AccessDecisionVoter.ACCESS_DENIED);
        return AccessDecisionVoter.ACCESS_DENIED;
      } else {
        log.debug("jwt params is valid");
      }
    }

    log.debug("vote() - end: {}", AccessDecisionVoter.ACCESS_ABSTAIN);
    return AccessDecisionVoter.ACCESS_ABSTAIN;
  }

  /**
   * Ors over all attributes without stopping early. For example, [authenticated, permitAll] gives
   * true, and an empty collection gives false.
   */
  private boolean isPermitAll(Collection collection) {
    log.trace("isPermitAll() - start: collection={}", collection);

    log.debug("Check \"permitAll\" rule.");
    boolean isPermitAll = false;
    for (Object permission : collection) {
      isPermitAll |= permission.toString().contains("permitAll");
    }

    log.trace("isPermitAll() - end: {}", isPermitAll);
    return isPermitAll;
  }

  private ProviderInfo getAdditionalInfo(HttpServletRequest httpServletRequest) {
    log.trace("getAdditionalInfo() - start: request={}", httpServletRequest);

    // The whole Authorization header value, scheme prefix included, is the lookup key; a null
    // result makes vote deny.
    ProviderInfo providerInfo = dataProviderImpl
        .findParameterInfo(httpServletRequest.getHeader("Authorization"));

    log.trace("getAdditionalInfo() - end: {}", providerInfo);
    return providerInfo;
  }
}
