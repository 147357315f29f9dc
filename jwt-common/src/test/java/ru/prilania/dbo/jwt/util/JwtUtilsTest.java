/*
 * Unit tests of the static JwtUtils helpers on tokens signed by TestTokens. They cover matching
 * the message claim against SHA-512 digests, checking jti and expiry against a ProviderInfo, and
 * reading claims, types and authorities. They also cover the error body, the salt cookie, RSA
 * signature checks and login decryption. Several helpers accept either a signed token or an
 * already parsed claims map, and both are exercised. The no-argument readers use the token that
 * setTechnicalUser put in the security context, so the context is cleared after each test.
 */
package ru.prilania.dbo.jwt.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.servlet.http.Cookie;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.jwt.crypto.sign.InvalidSignatureException;

import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.exception.EnumException;
import ru.prilania.dbo.jwt.exception.InvalidJtiException;
import ru.prilania.dbo.jwt.exception.TokenExpiredException;
import ru.prilania.dbo.jwt.model.ProviderInfo;
import ru.prilania.dbo.jwt.model.TokenType;
import ru.prilania.dbo.jwt.model.UserType;

class JwtUtilsTest {

    /**
     * SESSION supplies a session id and a jti; CERT_SESSION supplies a certificate serial number
     * instead of a jti, which changes how the expected message digest is built.
     */
    private static final ProviderInfo SESSION = new ProviderInfo().setSessionId("session-1").setJti("jti-1");
    private static final ProviderInfo CERT_SESSION = new ProviderInfo().setSessionId("session-1").setCertificateSN("SN-9");

    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Every claim set here gets jti-1, matching SESSION, so only the message claim varies between
     * cases.
     */
    private static Map<String, Object> claimsWithMessage(String message) {
        Map<String, Object> claims = TestTokens.claims("ivanov");
        claims.put("jti", "jti-1");
        claims.put("message", message);
        return claims;
    }

    @Test
    void validatesHashedMessage() {
        Map<String, Object> claims = claimsWithMessage(DigestUtils.sha512Hex("hello"));
        String token = TestTokens.sign(claims);

        // The message claim is the SHA-512 hex of the plain text, so only "hello" matches. An
        // empty text, or a map without the claim, gives false rather than an exception.
        assertThat(JwtUtils.validate(token, "hello")).isTrue();
        assertThat(JwtUtils.validate(claims, "hello")).isTrue();
        assertThat(JwtUtils.validate(token, "bye")).isFalse();
        assertThat(JwtUtils.validate(token, "")).isFalse();
        assertThat(JwtUtils.validate(Map.of(), "hello")).isFalse();
    }

    @Test
    void validatesDeviceSessionAndSalt() {
        String message = DigestUtils.sha512Hex("device-1" + "session-1" + "salt-1");
        Map<String, Object> claims = claimsWithMessage(message);
        String token = TestTokens.sign(claims);

        // The expected digest is SHA-512 over device, session id and salt joined in that order.
        // Changing any part, or passing a null ProviderInfo, gives false.
        assertThat(JwtUtils.validate(token, "device-1", SESSION, "salt-1")).isTrue();
        assertThat(JwtUtils.validate(claims, "device-1", SESSION, "salt-1")).isTrue();
        assertThat(JwtUtils.validate(claims, "device-2", SESSION, "salt-1")).isFalse();
        assertThat(JwtUtils.validate(token, "device-1", SESSION, "")).isFalse();
        assertThat(JwtUtils.validate(token, "", SESSION, "salt-1")).isFalse();
        assertThat(JwtUtils.validate(claims, "device-1", null, "salt-1")).isFalse();
        assertThat(JwtUtils.validate(Map.of(), "device-1", SESSION, "salt-1")).isFalse();
    }

    @Test
    void validatesWithCertificateNumber() {
        String digest = DigestUtils.sha512Hex("SN-9" + "device-1" + "session-1");

        // With a certificate number, the digest starts from serial, device and session. A salt
        // adds a second SHA-512 over that digest plus the salt, while a null salt leaves the first
        // digest as the message. So the unsalted digest fails once a salt is given.
        assertThat(JwtUtils.validate(claimsWithMessage(DigestUtils.sha512Hex(digest + "salt-1")), "device-1", CERT_SESSION, "salt-1")).isTrue();
        assertThat(JwtUtils.validate(claimsWithMessage(digest), "device-1", CERT_SESSION, null)).isTrue();
        assertThat(JwtUtils.validate(claimsWithMessage(digest), "device-1", CERT_SESSION, "salt-1")).isFalse();
    }

    @Test
    void validatesClaimsAgainstTheSession() {
        Map<String, Object> claims = claimsWithMessage("m");
        Map<String, Object> expired = claimsWithMessage("m");
        // exp is in seconds, so now minus one second is already in the past.
        expired.put("exp", System.currentTimeMillis() / 1000 - 1);
        Map<String, Object> withoutJti = claimsWithMessage("m");
        withoutJti.remove("jti");

        assertThat(JwtUtils.validate(claims, SESSION)).isTrue();
        assertThat(JwtUtils.validate(claims, new ProviderInfo().setJti("jti-2"))).isFalse();
        assertThat(JwtUtils.validate(expired, SESSION)).isFalse();
        // validateJti throws where validate only returns false: both on a different jti and on a
        // missing one.
        assertThatThrownBy(() -> JwtUtils.validateJti(claims, "jti-2")).isInstanceOf(InvalidJtiException.class);
        assertThatThrownBy(() -> JwtUtils.validateJti(withoutJti, "jti-1")).isInstanceOf(InvalidJtiException.class);
        assertThatThrownBy(() -> JwtUtils.validateClaim(expired, SESSION)).isInstanceOf(TokenExpiredException.class)
                .hasMessage("token is expired");
        // A ProviderInfo with no jti fails the jti check, not the expiry check.
        assertThatThrownBy(() -> JwtUtils.validateClaim(claims, new ProviderInfo())).isInstanceOf(InvalidJtiException.class);
    }

    @Test
    void readsExpiration() {
        Map<String, Object> claims = TestTokens.claims("ivanov");
        // exp is a count of seconds, while the expiration Date is built from milliseconds, hence
        // the same number times 1000 below.
        claims.put("exp", 4102444800L);
        String token = TestTokens.sign(claims);

        Map<?, ?> extracted = JwtUtils.extractClaims(token);
        assertThat(extracted.get("uid")).isEqualTo("ivanov");
        assertThat(extracted.get("exp")).isEqualTo(4102444800L);
        assertThat(JwtUtils.getTokenExpirationDate(token)).isEqualTo(new Date(4102444800000L));
        assertThat(JwtUtils.isTokenExpired(JwtUtils.extractClaims(token))).isFalse();
        // An exp of 1 lies long in the past; a missing exp raises an error instead of counting as
        // expired.
        assertThat(JwtUtils.isTokenExpired(Map.of("exp", 1))).isTrue();
        assertThatThrownBy(() -> JwtUtils.isTokenExpired(Map.of())).isInstanceOf(TokenExpiredException.class)
                .hasMessage("expiration date is null");
    }

    @Test
    void readsTokenAndUserTypes() {
        Map<String, Object> claims = TestTokens.claims("ivanov");
        claims.put("token_type", "OFFICIAL");
        String official = TestTokens.sign(claims);
        // official was already signed, so overwriting token_type here affects only employee.
        claims.put("token_type", "EMPLOYEE");
        String employee = TestTokens.sign(claims);

        assertThat(JwtUtils.getTokenType(official)).isEqualTo(TokenType.OFFICIAL);
        // A token without a token_type claim throws instead of defaulting.
        assertThatThrownBy(() -> JwtUtils.getTokenType(TestTokens.sign(TestTokens.claims("ivanov"))))
                .isInstanceOf(EnumException.class).hasMessage("Invalid token type");
        JwtUtils.setTechnicalUser(employee);
        // The no-argument forms read the token stored by setTechnicalUser just above.
        assertThat(JwtUtils.getTokenType()).isEqualTo(TokenType.EMPLOYEE);
        assertThat(JwtUtils.getUserType()).isEqualTo(UserType.EXTERNAL);
    }

    @Test
    void readsAuthoritiesOfTheContextToken() {
        // With nothing in the context, the list is empty rather than an error.
        assertThat(JwtUtils.getAuthorities()).isEmpty();
        Map<String, Object> claims = TestTokens.claims("ivanov");
        claims.put("authorities", List.of("ROLE_USER", "ROLE_SIGNER"));
        JwtUtils.setTechnicalUser(TestTokens.sign(claims));

        assertThat(JwtUtils.getAuthorities()).containsExactly("ROLE_USER", "ROLE_SIGNER");
    }

    @Test
    void errorBodyAndSalt() throws Exception {
        assertThat(new ObjectMapper().readValue(JwtUtils.getJwtInvalidErrorBody(), Map.class))
                .isEqualTo(Map.of("error", "DBO-0003", "error_description", "invalid jwt token"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Without a salt cookie the result is an empty string, not null.
        assertThat(JwtUtils.getSalt(request)).isEmpty();
        request.setCookies(new Cookie("salt", "salt-1"));
        assertThat(JwtUtils.getSalt(request)).isEqualTo("salt-1");
    }

    @Test
    void verifiesRsaSignatureWithPublicKeyFile() throws Exception {
        JwtUtils.verifyRsaSignature(TestTokens.sign(TestTokens.claims("ivanov")));

        // Signed with a different private key, so verification against the public key file throws.
        String forged = TestTokens.sign(TestTokens.claims("ivanov"), TestTokens.otherPrivateKey());
        assertThatThrownBy(() -> JwtUtils.verifyRsaSignature(forged)).isInstanceOf(InvalidSignatureException.class);
    }

    @Test
    void setsFakeTechnicalUser() {
        // No token is passed; the helper builds the context user itself.
        JwtUtils.setFakeTechnicalUser();

        assertThat(JwtUtils.getUserInfo().getUid()).isEqualTo("tech_user");
        assertThat(JwtUtils.getUserInfo().getCommonName()).isEqualTo("tech_user");
    }

    @Test
    void decryptsLoginEncryptedWithThePrivateKey() throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypted with the private key, so only the matching public key can reverse it; the
        // bytes are then Base64-encoded as decryptLogin expects.
        cipher.init(Cipher.ENCRYPT_MODE, TestTokens.PRIVATE_KEY);
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("ivanov".getBytes()));

        assertThat(JwtUtils.decryptLogin(encrypted)).isEqualTo("ivanov");
        // Text that cannot be decrypted comes back unchanged, and null stays null.
        assertThat(JwtUtils.decryptLogin("ivanov")).isEqualTo("ivanov");
        assertThat(JwtUtils.decryptLogin(null)).isNull();
    }
}
