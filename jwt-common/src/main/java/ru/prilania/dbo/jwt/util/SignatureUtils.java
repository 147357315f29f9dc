/*
 * Loads key text from files on the classpath and wraps any read failure in PublicKeyException. Two
 * loaders return the whole file as a UTF-8 string, while the login-decryption loader also
 * Base64-decodes that text into bytes.
 */
package ru.prilania.dbo.jwt.util;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.security.crypto.codec.Base64;

import ru.prilania.dbo.jwt.exception.PublicKeyException;

public class SignatureUtils {
    /**
     * Delegates to the path overload with the fixed name publicKey.txt.
     */
    public static String getKeyFromFile() {
        return getKeyFromFile("publicKey.txt");
    }

    /**
     * Reads the key from the given classpath file in the same way.
     */
    public static String getKeyFromFile(String path) {
        Resource resource = new ClassPathResource(path);
        // Try-with-resources closes the stream even when reading throws.
        try (Reader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8)) {
            return CharStreams.toString(reader);
        } catch (IOException e) {
            throw new PublicKeyException(e.getMessage(), e);
        }
    }

    public static byte[] getKeyForLoginDecryption() {
        Resource resource = new ClassPathResource("loginDecodePublicKey.txt");
        try (Reader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8)) {
            String keyStr = CharStreams.toString(reader);
            return Base64.decode(keyStr.getBytes());
        } catch (Exception e) {
            throw new PublicKeyException(e.getMessage(), e);
        }
    }
}
