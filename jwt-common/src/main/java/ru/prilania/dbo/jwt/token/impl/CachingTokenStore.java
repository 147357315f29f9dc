package ru.prilania.dbo.jwt.token.impl;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ru.prilania.dbo.jwt.token.store.TokenResponse;
import ru.prilania.dbo.jwt.token.store.TokenStore;

/**
 * Кеширует ответы другого хранилища токенов по uid пользователя.
 */
public class CachingTokenStore implements TokenStore {

    private final TokenStore tokenStore;
    private final Cache<String, TokenResponse> cache;

    /**
     * @param tokenStore   хранилище, ответы которого кешируются
     * @param cacheTimeout время хранения ответа в секундах
     * @param maxSize      наибольшее число хранимых ответов
     */
    public CachingTokenStore(TokenStore tokenStore, int cacheTimeout, long maxSize) {
        this.tokenStore = tokenStore;
        // Entries expire cacheTimeout seconds after they were stored, not after last read; past
        // maxSize, older entries are evicted.
        this.cache = CacheBuilder.newBuilder()
                .expireAfterWrite(cacheTimeout, TimeUnit.SECONDS)
                .maximumSize(maxSize)
                .build();
    }

    @Override
    public TokenResponse getToken(String uid, String password) {
        try {
            // Only one load runs per uid at a time, and concurrent callers for that uid wait for
            // its result. A null response is not cached and raises Guava's
            // InvalidCacheLoadException.
            return cache.get(uid, () -> tokenStore.getToken(uid, password));
        } catch (ExecutionException | UncheckedExecutionException e) {
            // The other store's own exception reaches the caller, not the cache's wrapper.
            Throwables.throwIfUnchecked(e.getCause());
            // Reached only for a checked cause, which is wrapped because getToken declares no
            // checked exceptions.
            throw new IllegalStateException(e.getCause());
        }
    }
}
