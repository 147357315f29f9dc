package ru.prilania.dbo.jwt.util;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.security.crypto.codec.Base64;

import ru.prilania.dbo.jwt.exception.PublicKeyException;

public class SignatureUtils {
    /**
     * Returns the classpath file's text unchanged, with no Base64 decoding or trimming. A missing
     * file raises PublicKeyException.
     */
    public static String getKeyFromFile() {
        Resource resource = new ClassPathResource("publicKey.txt");
        try {
            return CharStreams.toString(new InputStreamReader(resource.getInputStream(),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PublicKeyException(e.getMessage(), e);
        }
    }

    public static byte[] getKeyForLoginDecryption() {
        Resource resource = new ClassPathResource("loginDecodePublicKey.txt");
        try {
            String keyStr = CharStreams.toString(new InputStreamReader(resource.getInputStream(),
                    StandardCharsets.UTF_8));
            return Base64.decode(keyStr.getBytes());
        } catch (Exception e) {
            throw new PublicKeyException(e.getMessage(), e);
        }
    }
}
