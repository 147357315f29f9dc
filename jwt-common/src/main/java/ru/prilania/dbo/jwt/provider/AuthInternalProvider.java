package ru.prilania.dbo.jwt.provider;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

import ru.prilania.dbo.jwt.exception.TechnicalUserException;
import ru.prilania.dbo.jwt.token.store.TokenResponse;
import ru.prilania.dbo.jwt.token.store.TokenStore;
import ru.prilania.dbo.jwt.util.JwtUtils;

/**
 * Runs code under a technical user's security context and restores the caller's context
 * afterwards.
 */
public class AuthInternalProvider {

    private static final Logger log = LoggerFactory.getLogger(AuthInternalProvider.class);

    /**
     * Defaults to "N/A" when the property is not set, so the later null check only trips if null
     * is injected explicitly.
     */
    @Value("${service.auth-internal.tech.user.uid:N/A}")
    private String techUserUid;
    @Value("${service.auth-internal.tech.user.pass:N/A}")
    private String techUserPassword;

    private final TokenStore store;

    /**
     * Установка технического пользователя в контекст, на основе полученного Uid.
     * Если юзер уже является технической учеткой, то токен не обновляется.
     * @param uuid - uid пользователя, токен которого следует вставить в SecurityContext
     * @return - возвращаем JWT текущего тех. юзера, уже прикрепленного к контексту.
     */
    @SuppressWarnings("SameParameterValue")
    String setTechnicalUser(String uuid) {
        log.debug("setTechnicalUser() - start: uuid={}", uuid);

        // Reuses the token already in the context when it belongs to the same uid and has not
        // expired, avoiding a call to the store.
        if(JwtUtils.getTokenValueFromCurrentContext().isPresent()){// проверяем - заселен ли токен в контексте?
             String encodedToken = JwtUtils.getTokenValueFromCurrentContext().get();//получаем токен
             String storedUserId = JwtUtils.getUserInfo(encodedToken).getUid();
             // Throws NullPointerException if uuid is null.
             if (uuid.equals(storedUserId) && !JwtUtils.isTokenExpired(JwtUtils.extractClaims(encodedToken))){
                 return encodedToken; //хранимый в контексте токен валиден и uid пользователя совпадает с искомой техучеткой
             }
        }

        // Only an empty password is rejected here; the default "N/A" passes this check.
        if (StringUtils.isEmpty(techUserPassword)) {
            throw new TechnicalUserException("You must set a service.auth-internal.tech.user.pass ENV");
        }

        // The token is requested from the store even if the previous context token belonged to
        // another user.
        TokenResponse tokenResponse = store.getToken(uuid, techUserPassword);
        String token = tokenResponse.getJwt();

        // A blank token is returned as is without being put into the context.
        if (StringUtils.isNotBlank(token)) {
            JwtUtils.setTechnicalUser(token);
        }

        log.debug("setTechnicalUser() - end");
        return token;
    }

    /**
     * Установка технического пользователя, исходя из UID из свойств
     * @return - jwt токен тех. юзера
     * @throws TechnicalUserException - если в свойствах uid не задан
     */
    @SuppressWarnings("UnusedReturnValue")
    String setTechnicalUser() {
        log.debug("setTechnicalUser() - start");
        log.debug("technical user id (uuid) = {}", techUserUid);

        // Guards only against null; the default "N/A" is passed on to the store.
        if (techUserUid == null) {
            throw new TechnicalUserException(
                    "technical user id (property: service.auth-internal.tech.user.uid) is not defined in properties.");
        }

        String technicalUser = setTechnicalUser(techUserUid);
        log.debug("setTechnicalUser() - end");
        return technicalUser;
    }

    /**
     * Выполнение функцию с подменой контекста аутентификации на контекст технического пользователя. После ее выполнения
     * контекст аутентификации восстанавливается.
     * @param function - выполняемая функция (если пустой контекст - функция выполнится в пустом контексте в том числе)
     * @param value - аргумент для передачи в функцию
     * @return результат функции
     */
    public <T, R> R executeByTechnicalUser(Function<T, R> function, T value) {
        // The original context is saved first so the finally block can restore it even if token
        // retrieval or the function throws.
        SecurityContext initialCxt = SecurityContextHolder.getContext();
        try {
            // Clearing first makes the cached-token check in setTechnicalUser see an empty
            // context, so a fresh token is always requested.
            SecurityContextHolder.clearContext();
            setTechnicalUser();
            return function.apply(value);
        } finally {
            SecurityContextHolder.setContext(initialCxt);
        }
    }

    /**
     * Выполнение функцию с подменой контекста аутентификации на контекст технического пользователя. После ее выполнения
     * контекст аутентификации восстанавливается.
     * @param runnable - выполняемая функция (если пустой контекст - функция выполнится в пустом контексте в том числе)
     */
    public void executeByTechnicalUser(Runnable runnable) {
        // Same save, clear, set and restore order as the Function variant.
        SecurityContext initialCxt = SecurityContextHolder.getContext();
        try {
            SecurityContextHolder.clearContext();
            setTechnicalUser();
            runnable.run();
        } finally {
            SecurityContextHolder.setContext(initialCxt);
        }
    }

    /**
     * Выполнение функцию с подменой контекста аутентификации на контекст технического пользователя. После ее выполнения
     * контекст аутентификации восстанавливается.
     * @param consumer - выполняемая функция (если пустой контекст - функция выполнится в пустом контексте в том числе)
     * @param value - аргумент для передачи в функцию
     */
    public <T> void executeByTechnicalUser(Consumer<T> consumer, T value) {
        // Same save, clear, set and restore order as the Function variant.
        SecurityContext initialCxt = SecurityContextHolder.getContext();
        try {
            SecurityContextHolder.clearContext();
            setTechnicalUser();
            consumer.accept(value);
        } finally {
            SecurityContextHolder.setContext(initialCxt);
        }
    }

    /**
     * Выполнение функцию с подменой контекста аутентификации на контекст технического пользователя. После ее выполнения
     * контекст аутентификации восстанавливается.
     * @param supplier - выполняемая функция (если пустой контекст - функция выполнится в пустом контексте в том числе)
     * @param <R> - возвращаемый тип
     * @return результат функции
     */
    public <R> R executeByTechnicalUser(Supplier<R> supplier) {
        // Same save, clear, set and restore order as the Function variant; the supplier's result
        // is returned after restoring.
        SecurityContext initialCxt = SecurityContextHolder.getContext();
        try {
            SecurityContextHolder.clearContext();
            setTechnicalUser();
            return supplier.get();
        } finally {
            SecurityContextHolder.setContext(initialCxt);
        }
    }

    /**
     * Fetches a token for the configured technical user without touching the security context.
     */
    private TokenResponse getTechnicalUserToken() {
        log.trace("getTechnicalUserToken() - start");
        log.trace("technical user id (uuid) = {}", techUserUid);

        if (techUserUid == null) {
            throw new TechnicalUserException(
                    "technical user id (property: service.auth-internal.tech.user.uid) is not defined in properties.");
        }

        TokenResponse tokenResponse = store.getToken(techUserUid, techUserPassword);

        log.trace("getTechnicalUserToken() - end: {}", tokenResponse);
        return tokenResponse;
    }

    public AuthInternalProvider(TokenStore store) {
        this.store = store;
    }

}
