/*
 * Boots the test application with the auth system property set to off and checks that a request
 * without a token is answered.
 */
package ru.prilania.dbo.jwt.config;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;

import ru.prilania.dbo.jwt.TestApplication;

/**
 * -Dauth=off: the service starts with every path open.
 */
@SpringBootTest(classes = TestApplication.class, properties = "test.auth=off")
@AutoConfigureMockMvc
@DirtiesContext
class AuthOffTest {

    @Autowired
    private MockMvc mockMvc;

    @BeforeAll
    static void authOff() {
        // Set before any test runs and cleared after the class, so later classes in the same JVM
        // run with checks on; @DirtiesContext also keeps this context out of the cache.
        System.setProperty("auth", "off");
    }

    @AfterAll
    static void authOn() {
        System.clearProperty("auth");
    }

    @Test
    void everyPathIsOpen() throws Exception {
        // The same call without a token gets 401 in ResourceServerTest.
        mockMvc.perform(get("/external")).andExpect(status().isOk());
    }
}
