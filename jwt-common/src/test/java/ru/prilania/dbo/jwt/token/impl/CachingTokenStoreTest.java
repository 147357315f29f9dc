/*
 * Checks that CachingTokenStore wraps another store, here the remote method, and asks it again for
 * a uid only after that uid's cached token has timed out. remote records every uid it is asked for
 * and numbers each jwt by the running call count, so the expected strings show which call produced
 * them.
 */
package ru.prilania.dbo.jwt.token.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.prilania.dbo.jwt.token.store.TokenResponse;

class CachingTokenStoreTest {

    private final List<String> asked = new ArrayList<>();

    private TokenResponse remote(String uid, String password) {
        asked.add(uid);
        if ("blocked".equals(uid)) {
            throw new IllegalStateException("uid is blocked");
        }
        TokenResponse response = new TokenResponse();
        response.setJwt("jwt-of-" + uid + "-" + asked.size());
        return response;
    }

    @Test
    void asksTheOtherStoreOncePerUidWithinTimeout() throws Exception {
        // With 1 as the second argument, a sleep of 1100 ms is long enough for tech to be
        // requested again, producing call 3.
        CachingTokenStore store = new CachingTokenStore(this::remote, 1, 200L);

        assertThat(store.getToken("tech", "p").getJwt()).isEqualTo("jwt-of-tech-1");
        assertThat(store.getToken("tech", "p").getJwt()).isEqualTo("jwt-of-tech-1");
        assertThat(store.getToken("other", "p").getJwt()).isEqualTo("jwt-of-other-2");
        Thread.sleep(1100);
        assertThat(store.getToken("tech", "p").getJwt()).isEqualTo("jwt-of-tech-3");
        assertThat(asked).containsExactly("tech", "other", "tech");
    }

    @Test
    void failureReachesTheCallerAndIsNotKept() {
        CachingTokenStore store = new CachingTokenStore(this::remote, 30, 200L);

        // A failing remote call is rethrown as is and nothing is cached, so the second attempt
        // asks the remote again.
        assertThatThrownBy(() -> store.getToken("blocked", "p")).isInstanceOf(IllegalStateException.class).hasMessage("uid is blocked");
        assertThatThrownBy(() -> store.getToken("blocked", "p")).isInstanceOf(IllegalStateException.class);
        assertThat(asked).containsExactly("blocked", "blocked");
    }
}
