/*
 * Checks how a constraint violation's message gets its parameters. The payload class on the
 * constraint is instantiated and asked for parameters for that violation. For a @Pattern it lists
 * the characters that break the regex, and other constraints give none.
 * PatternUtils.getDeviations, which builds that list, is also tested directly.
 */
package ru.prilania.dbo.dictionary.validator;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.junit.jupiter.api.Test;

import ru.prilania.dbo.dictionary.util.PatternUtils;

class PatternDeviationsTest {

    /**
     * Both fields carry the same extractor payload, so each test picks the constraint to break by
     * which value is bad.
     */
    static class Account {
        @Pattern(regexp = "^[a-z0-9]*$", payload = IncorrectPatternSymbolsParamExtractor.class)
        String login;

        @Size(max = 3, payload = IncorrectPatternSymbolsParamExtractor.class)
        String code;

        Account(String login, String code) {
            this.login = login;
            this.code = code;
        }
    }

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /** As a service does: each ValidationParamExtractor payload gives the message its parameters. */
    private Object[] messageParams(Account account) throws Exception {
        // Expects exactly one violation and instantiates the first payload of its constraint,
        // which needs an accessible no-argument constructor.
        Set<ConstraintViolation<Account>> violations = validator.validate(account);
        assertThat(violations).hasSize(1);
        ConstraintViolation<Account> violation = violations.iterator().next();
        Class<?> payload = violation.getConstraintDescriptor().getPayload().iterator().next();
        return ((ValidationParamExtractor) payload.getDeclaredConstructor().newInstance()).getValidationParams(violation);
    }

    @Test
    void patternViolationListsTheCharactersThatBreakIt() throws Exception {
        assertThat(messageParams(new Account("ivan#ov$1#", "ok"))).containsExactly("#, $");
    }

    @Test
    void otherConstraintGivesNoParams() throws Exception {
        assertThat(messageParams(new Account("ivanov", "long"))).isEmpty();
    }

    @Test
    void deviationsKeepFirstSeenOrderAndIgnoreAnchors() {
        // Each breaking character is listed once, in first-seen order, joined by a comma and
        // space; ^ and $ are not treated as allowed characters, and a full match gives an empty
        // string.
        assertThat(PatternUtils.getDeviations("a1b2a1", "[a-z]")).isEqualTo("1, 2");
        assertThat(PatternUtils.getDeviations("Иван-Петров", "^[А-я]+$")).isEqualTo("-");
        assertThat(PatternUtils.getDeviations("abc", "^[a-z]*$")).isEmpty();
    }
}
