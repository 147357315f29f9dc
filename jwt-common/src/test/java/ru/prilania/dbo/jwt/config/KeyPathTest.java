/*
 * Points jwt.common.key.path at another key file, so a token signed with the TestTokens key,
 * accepted in ResourceServerTest, must now be refused.
 */
package ru.prilania.dbo.jwt.config;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import ru.prilania.dbo.jwt.TestApplication;
import ru.prilania.dbo.jwt.TestTokens;

/**
 * jwt.common.key.path names the key file that tokens are checked against.
 */
@SpringBootTest(classes = TestApplication.class, properties = "jwt.common.key.path=otherPublicKey.txt")
@AutoConfigureMockMvc
class KeyPathTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void tokensAreCheckedAgainstTheConfiguredKeyFile() throws Exception {
        // 401 here against 200 with default settings shows the property changes the key that
        // checks signatures.
        mockMvc.perform(get("/external").header("Authorization", "Bearer " + TestTokens.sign(TestTokens.claims("ivanov"))))
                .andExpect(status().isUnauthorized());
    }
}
