/*
 * Reads, checks and builds JWTs used for authentication. Claim readers take an encoded token
 * either as an argument or from the details of the Authentication held in SecurityContextHolder,
 * decode it with JwtHelper (which does not check the signature), and map the JSON payload with one
 * shared Jackson mapper into user-info models, a TokenType or a raw claims map. Validators compare
 * SHA-512 hex values in the message claim with device, session, certificate serial and salt
 * inputs, or check the exp and jti claims. The technical-user methods put a token into the
 * security context so that later context-based reads find it, and decryptLogin RSA-decrypts a
 * Base64 login.
 */
package ru.prilania.dbo.jwt.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.codec.Base64;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.security.jwt.crypto.sign.RsaVerifier;
import org.springframework.security.jwt.crypto.sign.Signer;
import org.springframework.security.oauth2.common.util.RandomValueStringGenerator;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;
import org.springframework.util.CollectionUtils;
import org.springframework.web.util.WebUtils;

import ru.prilania.dbo.jwt.exception.AuthException;
import ru.prilania.dbo.jwt.exception.EnumException;
import ru.prilania.dbo.jwt.exception.InvalidJtiException;
import ru.prilania.dbo.jwt.exception.ParseJwtException;
import ru.prilania.dbo.jwt.exception.TechnicalUserException;
import ru.prilania.dbo.jwt.exception.TokenExpiredException;
import ru.prilania.dbo.jwt.model.ExternalUserInfo;
import ru.prilania.dbo.jwt.model.InternalUserInfo;
import ru.prilania.dbo.jwt.model.ProviderInfo;
import ru.prilania.dbo.jwt.model.TokenType;
import ru.prilania.dbo.jwt.model.UserInfo;
import ru.prilania.dbo.jwt.model.UserType;
import ru.prilania.dbo.jwt.user.TechnicalUserRequest;

/** Jwt classes utility. */
@Slf4j
public final class JwtUtils {

    /**
     * Prefix for a JsonPath from the document root, so JSON_PATH_START_KEY + "message" selects the
     * top-level message claim.
     */
    private static final String JSON_PATH_START_KEY = "$.";
    /**
     * Built once and shared by every JsonPath read in this class; reads that use it return null
     * for a missing path instead of throwing.
     */
    private static final Configuration CONFIGURATION = buildJsonPathConfig();
    /**
     * One mapper shared by all methods; Jackson mappers are safe to share for concurrent reads and
     * writes once configured, and this one is never reconfigured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Used as the common name, uid and username of the generated technical user.
     */
    private static final String TECH_USER = "tech_user";
    private static final String CANNOT_PARSE_JWT_PAYLOAD = "Cannot parse jwt payload";

    /**
     * Only static helpers live here, so instances are not allowed.
     */
    private JwtUtils() {
    }

    /**
     * SUPPRESS_EXCEPTIONS makes a missing claim read as null, which the validate methods then
     * treat as a failed comparison.
     */
    private static Configuration buildJsonPathConfig() {
        return Configuration.builder().options(Option.SUPPRESS_EXCEPTIONS).build();
    }

    /**
     * Return {@link UserInfo} object from JWT token payload {@link org.springframework.security.core.Authentication} taken from
     * {@link org.springframework.security.core.context.SecurityContextHolder}
     *
     * @return {@link UserInfo} object {@link UserInfo}
     */
    public static UserInfo getUserInfo() {
        log.debug("getUserInfo() - start");
        // Fails with IllegalStateException when the current authentication has no OAuth2 token
        // value, for example when there is no authentication at all.
        UserInfo userInfo = readUserInfo(UserInfo.class);
        log.debug("getUserInfo() - end: {}", userInfo);
        return userInfo;
    }

    /**
     * Return {@link UserInfo} object from JWT token payload.
     *
     * @param jwtToken JWT token
     * @return {@link UserInfo} object
     * @see UserInfo
     */
    public static UserInfo getUserInfo(String jwtToken) {
        log.debug("getUserInfo() - start: jwtToken={}", jwtToken);
        // The token is decoded without a signature check, so the result holds whatever the payload
        // says.
        UserInfo userInfo = readUserInfo(UserInfo.class, jwtToken);
        log.debug("getUserInfo() - end: {}", userInfo);
        return userInfo;
    }

    /**
     * Return {@link InternalUserInfo} object from JWT token payload {@link org.springframework.security.core.Authentication} taken from
     * {@link org.springframework.security.core.context.SecurityContextHolder}
     *
     * @return {@link InternalUserInfo} object {@link InternalUserInfo}
     */
    public static InternalUserInfo getInternalUserInfo() {
        log.debug("getInternalUserInfo() - start");
        // Same lookup as getUserInfo(), only the payload is mapped onto the InternalUserInfo type.
        InternalUserInfo internalUserInfo = readUserInfo(InternalUserInfo.class);
        log.debug("getInternalUserInfo() - end: {}", internalUserInfo);
        return internalUserInfo;
    }

    /**
     * Return {@link InternalUserInfo} object from JWT token payload.
     *
     * @param jwtToken JWT token
     * @return {@link InternalUserInfo} object
     * @see InternalUserInfo
     */
    public static InternalUserInfo getInternalUserInfo(String jwtToken) {
        log.debug("getInternalUserInfo() - start: jwtToken={}", jwtToken);
        InternalUserInfo internalUserInfo = readUserInfo(InternalUserInfo.class, jwtToken);
        log.debug("getInternalUserInfo() - end: {}", internalUserInfo);
        return internalUserInfo;
    }

    /**
     * Return {@link ExternalUserInfo} object from JWT token payload {@link org.springframework.security.core.Authentication} taken from
     * {@link org.springframework.security.core.context.SecurityContextHolder}
     *
     * @return {@link ExternalUserInfo} object {@link ExternalUserInfo}
     */
    public static ExternalUserInfo getExternalUserInfo() {
        log.debug("getExternalUserInfo() - start");
        // Same lookup as getUserInfo(), only the payload is mapped onto the ExternalUserInfo type.
        ExternalUserInfo externalUserInfo = readUserInfo(ExternalUserInfo.class);
        log.debug("getExternalUserInfo() - end: {}", externalUserInfo);
        return externalUserInfo;
    }

    /**
     * Return {@link ExternalUserInfo} object from JWT token payload.
     *
     * @param jwtToken JWT token
     * @return {@link ExternalUserInfo} object
     * @see ExternalUserInfo
     */
    public static ExternalUserInfo getExternalUserInfo(String jwtToken) {
        log.debug("getExternalUserInfo() - start: jwtToken={}", jwtToken);
        ExternalUserInfo externalUserInfo = readUserInfo(ExternalUserInfo.class, jwtToken);
        log.debug("getExternalUserInfo() - end: {}", externalUserInfo);
        return externalUserInfo;
    }

    /**
     * Shared path for the no-argument getters: takes the token from the current context and
     * delegates to the two-argument overload.
     */
    private static <T extends UserInfo> T readUserInfo(Class<T> clazz) {
        log.trace("readUserInfo() - start: clazz={}", clazz);
        // The lazily built exception is thrown only when the Optional is empty.
        var t = readUserInfo(clazz, getTokenValueFromCurrentContext().orElseThrow(() -> new IllegalStateException("Couldn't find security token in current context")));
        log.trace("readUserInfo() - end: {}", t);
        return t;
    }

    /**
     * Decodes the token, takes its JSON claims part and binds it to clazz; any Jackson read
     * failure becomes ParseJwtException.
     */
    private static <T extends UserInfo> T readUserInfo(Class<T> clazz, String jwtToken) {
        log.trace("readUserInfo() - start: clazz={}, jwtToken={}", clazz, jwtToken);
        Jwt jwt = JwtHelper.decode(jwtToken);
        String jwtClaims = jwt.getClaims();
        try {
            log.info("Parse jwt payload: {} to {}", jwtClaims, clazz.getSimpleName());
            // The raw encoded token is registered as an injectable value named encodedJwt, so any
            // model property injected under that name receives the full token rather than a claim.
            T t = MAPPER.reader(new InjectableValues.Std().addValue("encodedJwt", jwtToken))
                    .readValue(jwtClaims, clazz);
            log.trace("readUserInfo() - end: {}", t);
            return t;
        } catch (IOException e) {
            log.error("Cannot parse jwt payload: ", jwtClaims);
            throw new ParseJwtException(CANNOT_PARSE_JWT_PAYLOAD, e);
        }
    }

    /**
     * Return {@link TokenType} by given encoded jwt token string. {@link TokenType}  contains claim "token_type" from jwt payload.
     *
     * @param jwtToken JWT token
     * @return {@link TokenType} object
     */
    public static TokenType getTokenType(String jwtToken) {
        // Only the token_type claim is used; the signature is not checked.
        log.debug("getTokenType() - start: jwtToken={}", jwtToken);
        Jwt jwt = JwtHelper.decode(jwtToken);
        TokenType tokenType = readTokenInfo(jwt);
        log.debug("getTokenType() - end: {}", tokenType);
        return tokenType;
    }

    /**
     * Return {@link TokenType} object JWT token payload {@link org.springframework.security.core.Authentication} taken from
     * {@link org.springframework.security.core.context.SecurityContextHolder}
     *
     * @return {@link TokenType} object
     */
    public static TokenType getTokenType() {
        log.debug("getTokenType() - start");
        // Requires an authentication whose details are OAuth2AuthenticationDetails; with no
        // authentication or other details, the dereference or cast fails before any decoding.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        OAuth2AuthenticationDetails details = (OAuth2AuthenticationDetails) authentication.getDetails();
        Jwt jwt = JwtHelper.decode(details.getTokenValue());
        TokenType tokenType = readTokenInfo(jwt);
        log.debug("getTokenType() - end: {}", tokenType);
        return tokenType;
    }

    public static UserType getUserType() {
        // Maps the token type onto a user type: EMPLOYEE gives EXTERNAL, and every other TokenType
        // value gives INTERNAL.
        return getTokenType() == TokenType.EMPLOYEE ? UserType.EXTERNAL : UserType.INTERNAL;
    }

    @SuppressWarnings("unchecked")
    private static TokenType readTokenInfo(Jwt jwt) {
        log.trace("readTokenInfo() - start: jwt={}", jwt);
        String jwtClaims = jwt.getClaims();
        Map<String, String> claims;
        try {
            claims = MAPPER.readValue(jwtClaims, HashMap.class);
        } catch (IOException e) {
            throw new ParseJwtException(CANNOT_PARSE_JWT_PAYLOAD, e);
        }
        try {
            // A missing token_type passes null to valueOf and throws NullPointerException, and an
            // unknown name throws IllegalArgumentException; both become EnumException, so callers
            // see a single failure type.
            TokenType tokenType = TokenType.valueOf(claims.get("token_type"));
            log.trace("readTokenInfo() - end: {}", tokenType);
            return tokenType;
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new EnumException("Invalid token type", e);
        }
    }

    /**
     * Return extracted token value contained in given {@link Authentication#getDetails()} if it instanceof
     * {@link org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails}
     *
     * @param authentication authentication of the principal
     * @return extracted token value optional or empty optional
     */
    public static Optional<String> getTokenValue(Authentication authentication) {
        log.debug("getTokenValue() - start: authentication={}", authentication);
        // Each step turns a null authentication, null details, or details of another type into an
        // empty Optional instead of an exception.
        Optional<String> result = Optional.ofNullable(authentication)
                .map(Authentication::getDetails)
                .filter(e -> e instanceof OAuth2AuthenticationDetails)
                .map(OAuth2AuthenticationDetails.class::cast)
                .map(OAuth2AuthenticationDetails::getTokenValue);
        log.debug("getTokenValue() - end: {}", result);
        return result;
    }

    /**
     * Return extracted token value from current thread security context
     * or {@link org.springframework.security.core.context.SecurityContextHolder}
     *
     * @return extracted token value optional or empty {@link java.util.Optional}
     */
    public static Optional<String> getTokenValueFromCurrentContext() {
        log.debug("getTokenValueFromCurrentContext() - start");
        // Reads whatever Authentication the holder's current context carries; the result is empty
        // when none is set.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        Optional<String> result = getTokenValue(authentication);
        log.debug("getTokenValueFromCurrentContext() - end: {}", result);
        return result;
    }

    /**
     * Validates JWT token message hashed by SHA-512.
     *
     * @param encodedToken Jwt encoded token string
     * @param message      clear text message
     * @return true - validation success false otherwise
     */
    @Deprecated
    public static boolean validate(String encodedToken, String message) {
        log.debug("validate() - start: encodedToken={}, message={}", encodedToken, message);
        // Empty or null input gives false before any decoding is tried.
        if (StringUtils.isEmpty(encodedToken) || StringUtils.isEmpty(message)) {
            return false;
        }
        Jwt token = JwtHelper.decode(encodedToken);
        // A token without a message claim reads as null here, and the equals below is then false.
        String shaMessage = JsonPath.parse(token.getClaims(), CONFIGURATION).read(JSON_PATH_START_KEY + "message");
        // The claim must be the lowercase hex SHA-512 of the clear message; for input "abc" the
        // claim must equal sha512Hex("abc") exactly.
        boolean result = DigestUtils.sha512Hex(message).equals(shaMessage);
        log.debug("validate() - end: {}", result);
        return result;
    }

    /**
     * Validates JWT token message hashed by SHA-512.
     *
     * @param map     jwt claims map
     * @param message clear text message
     * @return true - validation success false otherwise
     */
    @Deprecated
    public static boolean validate(Map<?, ?> map, String message) {
        log.debug("validate() - start: map={}, message={}", map, message);
        if (CollectionUtils.isEmpty(map) || StringUtils.isEmpty(message)) {
            return false;
        }
        // Passing null as the default keeps an absent claim as null, so it never matches; the
        // string "null" would not be produced.
        String shaMessage = Objects.toString(map.get("message"), null);
        boolean result = DigestUtils.sha512Hex(message).equals(shaMessage);
        log.debug("validate() - end: {}", result);
        return result;
    }

    /**
     * Validates JWT token message hashed by SHA-512.
     *
     * @param encodedToken Jwt encoded token string
     * @param deviceId     unique device UUID
     * @param providerInfo external provider information
     * @param salt         salt value
     * @return true - validation success false otherwise
     */
    @Deprecated
    public static boolean validate(String encodedToken, String deviceId, ProviderInfo providerInfo, String salt) {
        log.debug("validate() - start: encodedToken={}, deviceId={}, providerInfo={}, salt={}", encodedToken, deviceId, providerInfo, salt);
        log.debug("Validate: deviceId: {}, salt: {}, encoded token: {}, provider info: {}", deviceId, salt, encodedToken, providerInfo);
        // Each input must be present, and the salt must be non-empty for this overload; any empty
        // one returns false without decoding the token.
        if (JwtUtils.isNotValidEncodedToken(encodedToken) || JwtUtils.isNotValidDeviceId(deviceId)
                || JwtUtils.isNotValidSalt(salt) || JwtUtils.isNotValidProviderInfo(providerInfo)) {
            log.debug("validate() - end: false");
            return false;
        }
        Jwt token = JwtHelper.decode(encodedToken);
        // A missing message claim becomes null, and validateJwtToken then returns false.
        String message = JsonPath.parse(token.getClaims(), CONFIGURATION).read(JSON_PATH_START_KEY + "message");
        boolean result = validateJwtToken(deviceId, providerInfo, salt, message);
        log.debug("validate() - end: {}", result);
        return result;
    }

    /**
     * Validates JWT token message hashed by SHA-512.
     *
     * @param claims       jwt claims map
     * @param deviceId     unique device UUID
     * @param providerInfo external provider information
     * @param salt         salt value
     * @return true - validation success false otherwise
     */
    @Deprecated
    public static boolean validate(Map<?, ?> claims, String deviceId, ProviderInfo providerInfo, String salt) {
        log.debug("validate() - start: claims={}, deviceId={}, providerInfo={}, salt={}", claims, deviceId, providerInfo, salt);
        // Returns false for empty claims, an empty deviceId or a null providerInfo; the salt is
        // passed on as given.
        if (JwtUtils.isNotValidJwtClaims(claims) || JwtUtils.isNotValidDeviceId(deviceId) || JwtUtils.isNotValidProviderInfo(providerInfo)) {
            log.debug("validate() - end: false");
            return false;
        }
        String message = Objects.toString(claims.get("message"), null);
        boolean result = validateJwtToken(deviceId, providerInfo, salt, message);
        log.debug("validate() - end: {}", result);
        return result;
    }

    /**
     * Validates jwt claims: expiration and jti.
     *
     * @param claims       jwt claims map
     * @param providerInfo external provider information
     * @return true - validation success false otherwise
     */
    public static boolean validate(Map<?, ?> claims, ProviderInfo providerInfo) {
        log.debug("validate() - start: claims={}, providerInfo={}", claims, providerInfo);
        try {
            // Any AuthException thrown by the expiry or jti checks becomes false; other exceptions
            // still propagate.
            JwtUtils.validateClaim(claims, providerInfo);
            return true;
        } catch (AuthException e) { //NOSONAR
            log.debug("Token validation fail {}", e);
            log.debug("validate() - end: false");
            return false;
        }
    }

    /**
     * Validate jwt jti.
     *
     * @param claims    jwt claims map
     * @param expectedJti expected jti from omni-channel
     */
    public static void validateJti(Map<?, ?> claims, String expectedJti) {
        // The jti claim must be a string or absent; any other type fails the cast.
        String jti = (String) claims.get("jti");
        log.debug("compares jti from token = {} and jti from omni-channel = {}", jti, expectedJti);
        // A missing jti and a jti that differs from the expected value both throw
        // InvalidJtiException, so only an exact, non-null match returns normally.
        if (jti != null) {
            if (!jti.equals(expectedJti)) {
                log.error("jwt token is invalid: jti is not the same as stored in omni-channel");
                throw new InvalidJtiException();
            }
            return;
        }
        log.error("jwt token is invalid: jti is null");
        throw new InvalidJtiException();
    }

    /**
     * Validate jwt: jti and expiration timeout.
     *
     * @param claims    jwt claims map
     * @param providerInfo external provider information
     */
    public static void validateClaim(Map<?, ?> claims, ProviderInfo providerInfo) {
        // Expiry is checked before jti, so an expired token reports expiry even if its jti is also
        // wrong.
        if (isTokenExpired(claims)) {
            throw new TokenExpiredException();
        }
        // Needs a non-null providerInfo, since its jti is read directly.
        JwtUtils.validateJti(claims, providerInfo.getJti());
    }

    /**
     * Verify Rsa signature.
     *
     * @param encodedToken Jwt encoded token string
     */
    public static void verifyRsaSignature(String encodedToken) {
        // The public key text comes from SignatureUtils; RsaVerifier builds an RSA verifier from
        // it.
        String publicKey = SignatureUtils.getKeyFromFile();
        RsaVerifier rsaVerifier = new RsaVerifier(publicKey);
        Jwt jwt = JwtHelper.decode(encodedToken);
        // Throws when the signature does not match the key, and returns normally when it does; no
        // claims are checked here.
        jwt.verifySignature(rsaVerifier);
    }

    @SuppressWarnings("unchecked")
    public static Map<?,?> extractClaims(String encodedToken) {
        log.debug("extractClaims() - start: encodedToken={}", encodedToken);
        Jwt jwt = JwtHelper.decode(encodedToken);
        String jwtClaims = jwt.getClaims();
        try {
            Map<?,?>  result = MAPPER.readValue(jwtClaims, HashMap.class);
            log.debug("extractClaims() - end: {}", result);
            return result;
        } catch (IOException e) {
            throw new ParseJwtException(CANNOT_PARSE_JWT_PAYLOAD, e);
        }
    }

    /**
     * True when the expiry moment is earlier than the current time; a token whose exp equals the
     * current instant is not yet expired.
     */
    public static boolean isTokenExpired(Map<?, ?> claims) {
        log.debug("isTokenExpired() - start: claims={}", claims);
        boolean result;
        // A missing exp claim throws TokenExpiredException from getTokenExpirationDate instead of
        // reaching the null branch below.
        Date expirationDate = getTokenExpirationDate(claims);
        log.debug("checks expiration = {}", expirationDate);
        if (expirationDate == null) {
            log.error("jwt token is invalid: expiration date is null");
            result = true;
        }
        else if (expirationDate.before(new Date())) {
            log.error("jwt token is invalid: token is expired. expiration date = {}", expirationDate.toString());
            result = true;
        } else {
            result = false;
        }
        log.debug("isTokenExpired() - end: {}", result);
        return result;
    }

    /**
     * Parses the token without a signature check and reads its exp claim.
     */
    public static Date getTokenExpirationDate(String jwt) {
        Map<?,?> claims = extractClaims(jwt);
        return getTokenExpirationDate(claims);
    }

    /**
     * exp holds whole seconds since the epoch, and Date takes milliseconds, so the value is
     * multiplied by 1000; exp 1000 becomes Date(1000000). A non-numeric exp fails the cast.
     */
    public static Date getTokenExpirationDate(Map<?, ?> claims) {
        Object exp = claims.get("exp");
        log.debug("checks expiration = {}", exp);
        if (exp != null)
            return new Date(((Number)exp).longValue() * 1000);
        throw new TokenExpiredException("expiration date is null");
    }

    /**
     * Checks if salt is empty
     *
     * @param salt given salt string
     * @return true - not valid, false otherwise
     */
    private static boolean isNotValidSalt(String salt) {
        log.trace("isNotValidSalt() - start: salt={}", salt);
        // Null and "" both count as not valid.
        boolean isNotValid = StringUtils.isEmpty(salt);
        log.trace("isNotValidSalt() - end: {}", salt);
        return isNotValid;
    }

    private static boolean isNotValidJwtClaims(Map<?, ?> claims) {
        log.trace("isNotValidJwtClaims() - start: claims={}", claims);
        // Null or empty maps both count as not valid.
        boolean isNotValid = CollectionUtils.isEmpty(claims);
        log.trace("isNotValidJwtClaims() - end: {}", isNotValid);
        return isNotValid;
    }

    /**
     * Checks if device id is empty
     *
     * @param deviceId device id like UUID
     * @return true - not valid, false otherwise
     */
    private static boolean isNotValidDeviceId(String deviceId) {
        log.trace("isNotValidDeviceId() - start: deviceId={}", deviceId);
        boolean isNotValid = StringUtils.isEmpty(deviceId);
        log.trace("isNotValidDeviceId() - end: {}", isNotValid);
        return isNotValid;
    }

    /**
     * Checks if provider info is null
     *
     * @param providerInfo external provider information
     * @return true - not valid, false otherwise
     */
    private static boolean isNotValidProviderInfo(ProviderInfo providerInfo) {
        log.trace("isNotValidProviderInfo() - start: providerInfo={}", providerInfo);
        boolean isNotValid = Objects.isNull(providerInfo);
        log.trace("isNotValidProviderInfo() - end: {}", isNotValid);
        return isNotValid;
    }

    /**
     * Checks if given encoded token is empty
     *
     * @param encodedToken jwt encoded token
     * @return true - not valid, false otherwise
     */
    private static boolean isNotValidEncodedToken(String encodedToken) {
        log.trace("isNotValidEncodedToken() - start: encodedToken={}", encodedToken);
        boolean isNotValid = StringUtils.isEmpty(encodedToken);
        log.trace("isNotValidEncodedToken() - end: {}", isNotValid);
        return isNotValid;
    }

    /**
     * Rebuilds the expected hash from provider and device data and compares it with the message
     * claim; a null message never matches.
     */
    private static boolean validateJwtToken(String deviceId, ProviderInfo providerInfo, String salt, String message) {
        log.trace("validateJwtToken() - start: deviceId:{}, providerInfo:{}, salt:{}, message:{}", deviceId, providerInfo, salt, message);
        log.trace("Check serial number.");
        // With a certificate serial: digest = sha512Hex(SN + deviceId + sessionId); with SN "A",
        // device "d", session "s" the hashed input is "Ads". If the salt is not blank, the message
        // must equal sha512Hex(digest + salt), otherwise digest itself.
        if (JwtUtils.hasSerialNumber(providerInfo)) {
            log.debug("Serial number exist. Comparison messages...");
            String digest = DigestUtils.sha512Hex(providerInfo
                    .getCertificateSN() + deviceId + providerInfo
                    .getSessionId());
            // isNotBlank also treats a salt of only spaces as absent, so such a salt is not hashed
            // in.
            if (StringUtils.isNotBlank(salt)) {
                String shaMessage = DigestUtils.sha512Hex(digest + salt);
                boolean result = Objects.equals(shaMessage, message);
                log.trace("validateJwtToken() - end: {}", result);
                return result;
            }
            boolean result = Objects.equals(digest, message);
            log.trace("validateJwtToken() - end: {}", result);
            return result;
        }
        log.debug("Serial number does not exist in provider info. Comparison messages...");
        // Without a serial the salt is part of a single hash, sha512Hex(deviceId + sessionId +
        // salt); device "d", session "s", salt "x" hash the input "dsx".
        String shaMessage = DigestUtils.sha512Hex(deviceId + providerInfo
                .getSessionId() + salt);
        boolean isEquals = shaMessage.equals(message);
        log.trace("validateJwtToken() - end: {}", isEquals);
        return isEquals;
    }

    private static boolean hasSerialNumber(ProviderInfo providerInfo) {
        log.trace("hasSerialNumber() - start: providerInfo:{}", providerInfo);
        // True only for a serial that is neither null nor "".
        boolean result = Objects.nonNull(providerInfo.getCertificateSN()) && !StringUtils.isEmpty(providerInfo
                .getCertificateSN());
        log.trace("hasSerialNumber() - end: {}", result);
        return result;
    }

    /**
     * Returns error description of the invalid jwt token.
     *
     * @return invalid jwt token error description body
     */
    public static String getJwtInvalidErrorBody() {
        log.debug("getJwtInvalidErrorBody() - start");
        // The body is a JSON object with the error code and description; HashMap gives no fixed
        // key order, so the two fields may appear in either order.
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("error", "DBO-0003");
        errorMap.put("error_description", "invalid jwt token");
        String result = JsonPath.parse(errorMap).jsonString();
        log.debug("getJwtInvalidErrorBody() - end: {}", result);
        return result;
    }

    /**
     * Returns salt from request cookie.
     *
     * @param request current http request
     * @return salt from cookie or empty
     */
    public static String getSalt(HttpServletRequest request) {
        log.debug("getSalt() - start: request={}", request);
        // Looks up the request cookie named salt; a missing cookie gives "" rather than null.
        Cookie saltCookie = WebUtils.getCookie(request, "salt");
        if (Objects.isNull(saltCookie)) {
            String result = "";
            log.debug("getSalt() - end: {}", result);
            return result;
        }
        String salt = saltCookie.getValue();
        log.debug("getSalt() - end: {}", salt);
        return salt;
    }



    /**
     * Creates fake technical user and sets it to the context.
     */
    @SuppressWarnings("unchecked")
    public static void setFakeTechnicalUser() {
        log.debug("setFakeTechnicalUser() - start");
        // A new random key is used on each call and not kept, so the token's signature cannot be
        // checked later; only its payload is read.
        Signer signer = new MacSigner(new RandomValueStringGenerator().generate());
        // Header and signer must agree, since the alg header is taken from this signer.
        Map<String, String> headers = getTechnicalUserHeaderMap(signer);
        String techUser = createTechnicalUser();
        // The payload is the JSON of a UserInfo whose common name, uid and username are all
        // tech_user.
        Jwt jwt = JwtHelper.encode(techUser, signer, headers);
        String tokenValue = jwt.getEncoded();
        setTechnicalUser(tokenValue);

        log.debug("setFakeTechnicalUser() - end");
    }

    /**
     * Sets given token to the context.
     *
     * @param encodedToken given token
     */
    @SuppressWarnings("unchecked")
    public static void setTechnicalUser(String encodedToken) {
        log.debug("setTechnicalUser() - start: encodedToken={}", encodedToken);
        // Decodes the new token's payload to learn its uid before looking at the current context.
        String newUserUid = JwtUtils.getUserInfo(encodedToken).getUid();
        // The Optional stays non-empty only when the context already holds a token for a different
        // uid; with no token, or the same uid, the context is replaced. Current uid "u1" and new
        // uid "tech_user" keep the current user.
        Optional<String> currentTokenValue = getTokenValueFromCurrentContext().filter(e -> !getUserInfo(e).getUid().equals(newUserUid));
        if (currentTokenValue.isPresent()) {
            log.debug("user is already presented in current security context, can't replace it with technical user. {}", getUserInfo());
            log.debug("setTechnicalUser() - end");
            return;
        }
        // The encoded token is the principal, with empty credentials and no authorities.
        PreAuthenticatedAuthenticationToken authentication = new PreAuthenticatedAuthenticationToken(encodedToken, "");
        // The two-argument PreAuthenticatedAuthenticationToken constructor creates an
        // unauthenticated token, so it is marked authenticated explicitly.
        authentication.setAuthenticated(true);
        SecurityContext securityContext = SecurityContextHolder.getContext();
        // The authentication object is stored by reference, so setting its details afterwards
        // still affects what the context holds.
        securityContext.setAuthentication(authentication);
        TechnicalUserRequest request = new TechnicalUserRequest();
        // OAuth2AuthenticationDetails reads the token type and value from these request attributes
        // in its constructor, so they must be set first; this is what lets getTokenValue find the
        // token later.
        request.setAttribute(OAuth2AuthenticationDetails.ACCESS_TOKEN_TYPE, "Bearer");
        request.setAttribute(OAuth2AuthenticationDetails.ACCESS_TOKEN_VALUE, encodedToken);
        authentication.setDetails(new OAuth2AuthenticationDetails(request));
        log.debug("setTechnicalUser() - end");
    }

    /**
     * Serializes a minimal UserInfo to JSON for use as a token payload; a serialization failure
     * becomes TechnicalUserException.
     */
    private static String createTechnicalUser() {
        log.trace("createTechnicalUser() - start");
        try {
            String result = MAPPER.writeValueAsString(new UserInfo()
                    .setCommonName(TECH_USER)
                    .setUid(TECH_USER)
                    .setUsername(TECH_USER));
            log.trace("createTechnicalUser() - end: result={}", result);
            return result;
        } catch (JsonProcessingException e) {
            throw new TechnicalUserException(
                    "technical user creation error", e);
        }
    }

    private static Map<String, String> getTechnicalUserHeaderMap(Signer signer) {
        log.trace("getTechnicalUserHeaderMap() - start: signer={}", signer);
        // Produces an unmodifiable header map with typ JWT and alg set to the signer's algorithm
        // name.
        Map<String, String> result = Collections.unmodifiableMap(
                Stream.of(new AbstractMap.SimpleEntry<>("typ", "JWT"),
                        new AbstractMap.SimpleEntry<>("alg", signer.algorithm()))
                        .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue)));
        log.trace("getTechnicalUserHeaderMap() - end: {}", result);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static List<String> getAuthorities() {
        try {
            Jwt jwt = JwtHelper.decode(getTokenValueFromCurrentContext().orElseThrow(() -> new IllegalStateException("Couldn't find security token in current context")));
            String jwtClaims = jwt.getClaims();
            Map<String, Object> map = MAPPER.readValue(jwtClaims, Map.class);

            // A missing authorities claim gives an empty list; the cast does not check the element
            // types.
            return (List<String>) Optional.ofNullable(map.get("authorities")).orElse(Collections.emptyList());
        } catch (Exception e) {
            log.error("can't read authorities from jwt claims", e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns null for null input; otherwise Base64-decodes the text and RSA-decrypts one PKCS#1
     * block with a public key from SignatureUtils.
     */
    public static String decryptLogin(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        byte[] decoded;
        try {
            AsymmetricKeyParameter key = PublicKeyFactory.createKey(SignatureUtils.getKeyForLoginDecryption());
            AsymmetricBlockCipher cipher = new PKCS1Encoding(new RSAEngine());
            // false puts the cipher in decryption mode, so the key is used to undo an encryption
            // made with the matching private key.
            cipher.init(false, key);
            byte[] decodeEncrypted = Base64.decode(encrypted.getBytes());
            decoded = cipher.processBlock(decodeEncrypted, 0, decodeEncrypted.length);
        } catch (Exception e) {
            log.error("Can't decrypt login", e);
            // On any failure, such as bad Base64, a wrong key or bad padding, the input comes back
            // unchanged, so an unencrypted login passes through as is.
            return encrypted;
        }
        // Bytes are turned into text with the platform's default charset.
        return new String(decoded);
    }

}
