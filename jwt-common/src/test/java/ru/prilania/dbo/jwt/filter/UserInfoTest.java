/*
 * Checks how a signed token's claims become user-info objects. They are read both as controller
 * arguments filled by the filter and through the static JwtUtils readers, which take either a
 * token or the one held in the security context. The shared TOKEN carries every claim the tests
 * read, while other tests sign smaller claim sets to probe enum fallbacks and name digests.
 * JwtUtils.setTechnicalUser stores the token in the thread's SecurityContextHolder, so the context
 * is cleared after each test.
 */
package ru.prilania.dbo.jwt.filter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.MockMvc;

import ru.prilania.dbo.jwt.TestApplication;
import ru.prilania.dbo.jwt.TestTokens;
import ru.prilania.dbo.jwt.model.ExternalUserInfo;
import ru.prilania.dbo.jwt.model.InternalUserInfo;
import ru.prilania.dbo.jwt.model.UserInfo;
import ru.prilania.dbo.jwt.token.ChannelType;
import ru.prilania.dbo.jwt.util.JwtUtils;

@SpringBootTest(classes = TestApplication.class)
@AutoConfigureMockMvc
class UserInfoTest {

    /**
     * Signed once for the whole class; the controller tests expect it back unchanged as
     * encodedJwt.
     */
    private static final String TOKEN = TestTokens.sign(claims());

    @Autowired
    private MockMvc mockMvc;

    private static Map<String, Object> claims() {
        Map<String, Object> claims = TestTokens.claims("u-42");
        claims.put("user_name", "ivanov");
        claims.put("cn", "Иванов Иван");
        claims.put("login_by", "CERT");
        claims.put("workstation", "CLIENT");
        claims.put("channel", "MOBILE");
        claims.put("orgId", List.of(10, 20));
        claims.put("add_auth", true);
        claims.put("ip", "10.0.0.1");
        claims.put("roles", List.of("ADMIN"));
        claims.put("branchIds", List.of(7));
        // A claim with no matching field, which must not stop the rest of the token from being
        // read.
        claims.put("some_new_claim", "ignored");
        return claims;
    }

    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void controllerArgumentsAreFilledFromToken() throws Exception {
        mockMvc.perform(get("/external").header("Authorization", "Bearer " + TOKEN))
                .andExpect(jsonPath("$.uid").value("u-42"))
                .andExpect(jsonPath("$.user_name").value("ivanov"))
                .andExpect(jsonPath("$.login_by").value("CERT"))
                .andExpect(jsonPath("$.channel").value("MOBILE"))
                .andExpect(jsonPath("$.orgId[1]").value(20))
                .andExpect(jsonPath("$.add_auth").value(true))
                .andExpect(jsonPath("$.ip").value("10.0.0.1"))
                .andExpect(jsonPath("$.encodedJwt").value(TOKEN));
        // Same token on the internal endpoint, which exposes roles, branchIds and cn instead of
        // the external fields.
        mockMvc.perform(get("/internal").header("Authorization", "Bearer " + TOKEN))
                .andExpect(jsonPath("$.roles[0]").value("ADMIN"))
                .andExpect(jsonPath("$.branchIds[0]").value(7))
                .andExpect(jsonPath("$.cn").value("Иванов Иван"));
    }

    @Test
    void jwtUtilsReadUserInfoFromTokenAndContext() {
        ExternalUserInfo external = JwtUtils.getExternalUserInfo(TOKEN);
        // The orgId claim holds the integers 10 and 20, yet organizations read back as the Long
        // values 10L and 20L.
        assertThat(external.getOrganizations()).containsExactly(10L, 20L);
        assertThat(external.getWorkstation().isClientWorkstation()).isTrue();
        assertThat(external.getChannel()).isEqualTo(ChannelType.MOBILE);
        assertThat(external.getEncodedJwt()).isEqualTo(TOKEN);
        assertThat(JwtUtils.getInternalUserInfo(TOKEN).getBranchIds()).containsExactly(7L);

        // From here on, the no-argument readers take the token from the security context instead
        // of a parameter.
        JwtUtils.setTechnicalUser(TOKEN);

        UserInfo fromContext = JwtUtils.getUserInfo();
        assertThat(fromContext.getUid()).isEqualTo("u-42");
        assertThat(fromContext.getAuthType()).isEqualTo(UserInfo.AuthType.CERT);
        assertThat(fromContext.getEncodedJwt()).isEqualTo(TOKEN);
        assertThat(JwtUtils.getInternalUserInfo().getRoles()).containsExactly("ADMIN");
        assertThat(JwtUtils.getExternalUserInfo().isAddAuth()).isTrue();
    }

    @Test
    void parallelReadsKeepTheirOwnToken() throws Exception {
        String other = TestTokens.sign(TestTokens.claims("u-43"));
        List<Callable<Boolean>> reads = new ArrayList<>();
        // 400 rounds queue 800 tasks, with TOKEN on even i and other on odd i, half parsing
        // directly and half going through the filter. The 8 threads therefore interleave both
        // tokens, and any state shared between reads would return the wrong encodedJwt.
        for (int i = 0; i < 400; i++) {
            String token = i % 2 == 0 ? TOKEN : other;
            reads.add(() -> token.equals(JwtUtils.getExternalUserInfo(token).getEncodedJwt()));
            reads.add(() -> mockMvc.perform(get("/external").header("Authorization", "Bearer " + token))
                    .andReturn().getResponse().getContentAsString().contains("\"encodedJwt\":\"" + token + "\""));
        }
        ExecutorService executor = Executors.newFixedThreadPool(8);
        try {
            // invokeAll waits for every task, and get rethrows a task's exception, so a failing
            // request also fails the test.
            for (Future<Boolean> read : executor.invokeAll(reads)) {
                assertThat(read.get()).isTrue();
            }
        } finally {
            executor.shutdown();
        }
    }

    @Test
    void unknownEnumValuesReadAsUndefined() {
        Map<String, Object> claims = TestTokens.claims("u-1");
        claims.put("login_by", "VOICE");
        claims.put("workstation", "KIOSK");
        claims.put("channel", "FAX");

        // Unknown strings in the three enum claims do not throw: login_by and channel fall back to
        // UNDEFINED, and the workstation is not treated as a client one.
        UserInfo userInfo = JwtUtils.getUserInfo(TestTokens.sign(claims));

        assertThat(userInfo.getAuthType()).isEqualTo(UserInfo.AuthType.UNDEFINED);
        assertThat(userInfo.getWorkstation().isClientWorkstation()).isFalse();
        assertThat(userInfo.getChannel()).isEqualTo(ChannelType.UNDEFINED);
    }

    @Test
    void textFormsHideNames() {
        ExternalUserInfo userInfo = JwtUtils.getExternalUserInfo(TOKEN);

        // toHexString replaces user_name and cn with their MD5 hex digests and leaves out the raw
        // token, while toString keeps organizations and ip readable.
        assertThat(userInfo.toHexString())
                .contains("username=" + DigestUtils.md5Hex("ivanov"), "commonName=" + DigestUtils.md5Hex("Иванов Иван"))
                .doesNotContain("ivanov", "Иванов", TOKEN);
        assertThat(userInfo.toString()).contains("organizations = [org=10, org=20]", "ip=10.0.0.1");
        // A token with no cn claim still gets a commonName digest, taken of the fixed placeholder
        // text rather than of a blank.
        assertThat(JwtUtils.getUserInfo(TestTokens.sign(TestTokens.claims("u-2"))).toHexString())
                .contains("commonName=" + DigestUtils.md5Hex("<EMPTY_STRING>"));
    }
}
