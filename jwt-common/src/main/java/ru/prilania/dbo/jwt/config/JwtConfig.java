package ru.prilania.dbo.jwt.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.web.client.RestTemplate;

import ru.prilania.dbo.jwt.provider.UserInfoProvider;
import ru.prilania.dbo.jwt.provider.UserInfoProviderImpl;
import ru.prilania.dbo.jwt.provider.impl.DataProviderImpl;
import ru.prilania.dbo.jwt.token.impl.CachingTokenStore;
import ru.prilania.dbo.jwt.token.store.TokenStore;
import ru.prilania.dbo.jwt.user.factory.UserFactory;
import ru.prilania.dbo.jwt.user.factory.impl.SynchronizedUserFactory;
import ru.prilania.dbo.jwt.user.factory.impl.TokenStoreUserFactory;
import ru.prilania.dbo.jwt.util.SignatureUtils;

/**
 * Active only if jwt-common.enable is "true" or jwt-common.resource-server is "commonValidation".
 * Both placeholders lack defaults, so each property must be present for the expression to resolve.
 */
@Configuration
@ConditionalOnExpression("('${jwt-common.enable}' == 'true' || '${jwt-common.resource-server}' == 'commonValidation')")
@Import({SecurityStandardConfig.class, AuthInternalServiceConfig.class})
public class JwtConfig {

    private static final Logger log = LoggerFactory.getLogger(JwtConfig.class);

    @Value("${security.oauth2.resource.jwt.keyValue:}")
    private String verifierKey;

    @Value("${jwt.common.key.path:publicKey.txt}")
    private String publicKeyPath;

    /**
     * Конвертер для декодинга jwt токена.
     * Если ключ проверки не задан в настройках, он читается из файла
     *
     * @return jwtAccessTokenConverter
     */
    @Bean
    public JwtAccessTokenConverter jwtAccessTokenConverter() {
        JwtAccessTokenConverter jwtAccessTokenConverter = new DecodedJwtAccessTokenConverter();
        // The property defaults to empty, so the key is loaded from the jwt.common.key.path file
        // whenever it is not set. The field is overwritten, so later reads see the loaded key.
        if (StringUtils.isEmpty(verifierKey)) {
            verifierKey = SignatureUtils.getKeyFromFile(publicKeyPath);
        }
        jwtAccessTokenConverter.setVerifierKey(verifierKey);
        return jwtAccessTokenConverter;
    }

    @Bean
    public UserInfoProvider userInfoProvider(ObjectMapper objectMapper) {
        return new UserInfoProviderImpl(objectMapper);
    }

    /**
     * Session lookup in the omni-channel service, used by the HTTP voter and the WebSocket interceptor.
     */
    @Bean
    public DataProviderImpl dataProviderImpl() {
        DataProviderImpl dataProviderImpl = new DataProviderImpl();
        dataProviderImpl.setRestTemplate(new RestTemplate());
        return dataProviderImpl;
    }


    // Nested configuration that requires a TokenStore bean, which AuthInternalServiceConfig
    // provides. It builds its own cache layer over that store.
    @Configuration
    public static class Config {

        private int cacheTimeout;

        private TokenStore store;

        @Autowired
        public Config(@Value("${security.oauth2.resource.jwt.cashe.timeout:30}") int cacheTimeout,
                      TokenStore tokenStore) {
            this.cacheTimeout = cacheTimeout;
            this.store = tokenStore;
        }


        @Bean
        public UserFactory userFactory(ObjectMapper objectMapper) {
          // Access to the token-store factory goes through a synchronized wrapper. The inner
          // CachingTokenStore stacks on top of the cache that the TokenStore bean already has.
          return new SynchronizedUserFactory(
                new TokenStoreUserFactory(
                        new CachingTokenStore(store, cacheTimeout, 200L),
                        objectMapper));
        }
    }

    // Keeps every claim of the decoded token as the authentication details, so downstream code can
    // read fields that the standard extraction drops.
    public static class DecodedJwtAccessTokenConverter extends JwtAccessTokenConverter {

        /**
         * Преобразует jwt в {@link OAuth2Authentication}
         * При этом добавляются все поля из токена в details
         *
         * @param map map из которой преобразуется токен
         * @return OAuth2Authentication
         */
        @Override
        public OAuth2Authentication extractAuthentication(Map<String, ?> map) {
            OAuth2Authentication auth2Authentication = super.extractAuthentication(map);
            // This replaces whatever details the parent set with the raw claim map.
            auth2Authentication.setDetails(map);
            return auth2Authentication;
        }
    }
}
