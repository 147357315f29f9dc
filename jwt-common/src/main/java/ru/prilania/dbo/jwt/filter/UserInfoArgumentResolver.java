/*
 * Resolves controller parameters of UserInfo types from the current security context. It converts
 * the decoded JWT details with Jackson into InternalUserInfo or ExternalUserInfo and injects the
 * raw token. Other parameter types, and authentications whose details are not
 * OAuth2AuthenticationDetails, resolve to null. objectMapper must be set through its setter before
 * any argument is resolved.
 */
package ru.prilania.dbo.jwt.filter;

import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import ru.prilania.dbo.jwt.model.ExternalUserInfo;
import ru.prilania.dbo.jwt.model.InternalUserInfo;
import ru.prilania.dbo.jwt.model.UserInfo;

public class UserInfoArgumentResolver implements HandlerMethodArgumentResolver {
  private static final Logger log = LoggerFactory.getLogger(UserInfoArgumentResolver.class);
  private ObjectMapper objectMapper;

  public void setObjectMapper(ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }

  /**
   * Accepts UserInfo and every subtype. resolveArgument is therefore also reached for types it
   * then answers with null, such as UserInfo itself.
   */
  @Override
  public boolean supportsParameter(MethodParameter parameter) {
    log.debug("supportsParameter() - start: parameter={}", parameter);

    boolean result = UserInfo.class.isAssignableFrom(parameter.getParameterType());

    log.debug("supportsParameter() - end: {}", result);
    return result;
  }

  @Override
  public Object resolveArgument(MethodParameter parameter,
                                ModelAndViewContainer mavContainer,
                                NativeWebRequest webRequest,
                                WebDataBinderFactory binderFactory) throws Exception {
    log.debug("resolveArgument() - start: parameter={}, mavContainer={}, webRequest={}, binderFactory={}",
        parameter, mavContainer, webRequest, binderFactory);

    // Requires an Authentication in the context of the current thread.
    Object detailsObject = SecurityContextHolder.getContext().getAuthentication().getDetails();
    if (detailsObject instanceof OAuth2AuthenticationDetails) {
      OAuth2AuthenticationDetails details = (OAuth2AuthenticationDetails) detailsObject;
      Object decodedDetails = details.getDecodedDetails();
      Class parameterType = parameter.getParameterType();

      // Matches the exact class, so a subclass of InternalUserInfo or ExternalUserInfo falls
      // through to null.
      if (Objects.equals(InternalUserInfo.class, parameterType)) {
        log.debug("Get internal user info.");

        Object result = getUserInfo(details, decodedDetails, InternalUserInfo.class);
        log.debug("resolveArgument() - end", result);
        return result;
      } else if (Objects.equals(ExternalUserInfo.class, parameterType)) {
        log.debug("Get external user info.");

        Object result = getUserInfo(details, decodedDetails, ExternalUserInfo.class);
        log.debug("resolveArgument() - end", result);
        return result;
      }
    }

    log.debug("resolveArgument() - end: null");
    return null;
  }

  /**
   * Converts the decoded details into a JSON tree and then binds that tree to clazz, so the target
   * is built by the mapper's normal deserialization. IOException from binding propagates to
   * resolveArgument.
   */
  private Object getUserInfo(OAuth2AuthenticationDetails details, Object decodedDetails, Class clazz) throws IOException {
    log.trace("getUserInfo() - start: details={}, decodedDetails={}, clazz={}", details, decodedDetails, clazz);

    // Reads with injectable values of this call only, leaving the shared mapper unchanged, and
    // supplies the raw token as "encodedJwt" to the converted object.
    Object result = objectMapper
        .reader(new InjectableValues.Std().addValue("encodedJwt", details.getTokenValue()))
        .treeToValue(objectMapper.valueToTree(decodedDetails), clazz);

    log.trace("getUserInfo() - end: {}", result);
    return result;
  }
}
