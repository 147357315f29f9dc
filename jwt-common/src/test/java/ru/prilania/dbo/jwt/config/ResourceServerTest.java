/*
 * Boots the test application with default settings and checks that the JWT configuration registers
 * its beans once each, and that /external passes only with an unexpired token signed by the
 * TestTokens key. An open Swagger path is checked as well, answering without a token.
 */
package ru.prilania.dbo.jwt.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.test.web.servlet.MockMvc;

import ru.prilania.dbo.jwt.TestApplication;
import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.provider.AuthInternalProvider;
import ru.prilania.dbo.jwt.provider.UserInfoProvider;
import ru.prilania.dbo.jwt.provider.impl.DataProviderImpl;
import ru.prilania.dbo.jwt.services.DboResourceTokenServices;
import ru.prilania.dbo.jwt.token.store.TokenStore;
import ru.prilania.dbo.jwt.user.factory.UserFactory;

@SpringBootTest(classes = TestApplication.class)
@AutoConfigureMockMvc
class ResourceServerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private ApplicationContext context;

    @Test
    void contextStartsWithAllJwtConfigBeans() {
        // The bean serving ResourceServerTokenServices must be the DboResourceTokenServices
        // subclass.
        assertThat(context.getBean(ResourceServerTokenServices.class)).isInstanceOf(DboResourceTokenServices.class);
        // hasSize(1) means a second bean of any of these types, say from a duplicate
        // configuration, fails the test as well as a missing one.
        assertThat(context.getBeansOfType(JwtAccessTokenConverter.class)).hasSize(1);
        assertThat(context.getBeansOfType(UserInfoProvider.class)).hasSize(1);
        assertThat(context.getBeansOfType(UserFactory.class)).hasSize(1);
        assertThat(context.getBeansOfType(DataProviderImpl.class)).hasSize(1);
        assertThat(context.getBeansOfType(TokenStore.class)).hasSize(1);
        assertThat(context.getBeansOfType(AuthInternalProvider.class)).hasSize(1);
        // Checked by name only, as the bean's type is not pinned here.
        assertThat(context.containsBean("techTokenizedRestTemplate")).isTrue();
    }

    @Test
    void tokenSignedWithTheKeyPasses() throws Exception {
        // The uid field of the response comes from the token's claims, so a passing status alone
        // is not enough.
        mockMvc.perform(get("/external").header("Authorization", "Bearer " + TestTokens.sign(TestTokens.claims("ivanov"))))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.uid").value("ivanov"));
    }

    @Test
    void otherKeyExpiredAndMissingTokensAreRefused() throws Exception {
        // A key from otherPrivateKey gives a well-formed token whose signature fails the check.
        String otherKey = TestTokens.sign(TestTokens.claims("ivanov"), TestTokens.otherPrivateKey());
        Map<String, Object> expiredClaims = TestTokens.claims("ivanov");
        // Sixty seconds in the past: at 8000 s now, exp becomes 7940.
        expiredClaims.put("exp", System.currentTimeMillis() / 1000 - 60);

        mockMvc.perform(get("/external").header("Authorization", "Bearer " + otherKey)).andExpect(status().isUnauthorized());
        mockMvc.perform(get("/external").header("Authorization", "Bearer " + TestTokens.sign(expiredClaims)))
                .andExpect(status().isUnauthorized());
        // No Authorization header at all is refused the same way.
        mockMvc.perform(get("/external")).andExpect(status().isUnauthorized());
    }

    @Test
    void swaggerPathIsOpen() throws Exception {
        // The body check shows the controller itself answered, not an error handler.
        mockMvc.perform(get("/v3/api-docs")).andExpect(status().isOk()).andExpect(content().string("api docs"));
    }
}
