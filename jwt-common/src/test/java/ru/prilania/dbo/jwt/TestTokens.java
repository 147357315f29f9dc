/*
 * Builds signed JWTs for tests: claims makes a fresh claim map, sign turns it into an RSA-signed
 * compact token, and otherPrivateKey gives a key the service does not accept.
 */
package ru.prilania.dbo.jwt;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.RsaSigner;

/**
 * Tokens signed as auth-internal signs them: with the private half of publicKey.txt, kept in stubs/.
 */
public final class TestTokens {

    /**
     * Loaded once at class initialization; if the file cannot be read, the class fails to
     * initialize and each test touching it errors.
     */
    public static final PrivateKey PRIVATE_KEY = readPrivateKey();

    private TestTokens() {
    }

    /** Claims of a token valid for an hour, with a jti of its own. */
    public static Map<String, Object> claims(String uid) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("uid", uid);
        claims.put("user_name", uid);
        claims.put("jti", UUID.randomUUID().toString());
        // exp is in seconds: at 5_000_000 ms it becomes 5000 + 3600 = 8600.
        claims.put("exp", System.currentTimeMillis() / 1000 + 3600);
        return claims;
    }

    public static String sign(Map<String, ?> claims) {
        return sign(claims, PRIVATE_KEY);
    }

    public static String sign(Map<String, ?> claims, PrivateKey key) {
        try {
            // The cast accepts only RSA keys; the claims map becomes the JSON payload.
            return JwtHelper.encode(new ObjectMapper().writeValueAsString(claims), new RsaSigner((RSAPrivateKey) key)).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static PrivateKey otherPrivateKey() throws Exception {
        // A fresh pair each call, so its signatures do not match the configured public key.
        return KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
    }

    private static PrivateKey readPrivateKey() {
        try {
            // The path is relative to the working directory; dropping the armor lines and
            // whitespace leaves the base64 of a PKCS#8 key.
            String pem = Files.readString(Path.of("../stubs/privateKey.pem"))
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
