/*
 * Builds serializable descriptions of field validation rules, each holding a rule name, a message
 * key and optional string parameters. Callers use the static factories, since the constructors
 * that set the fields are private; the public no-argument constructor leaves every field null.
 * Numeric limits are stored as decimal strings, so consumers must parse them back.
 */
package ru.prilania.dbo.dictionary.common.dto.reference.validator;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor
public class FieldValidator {
    public static final String MAX_KEY = "max";
    public static final String MIN_KEY = "min";
    public static final String PATTERN_KEY = "pattern";
    private static final String MAX_RULE_NAME = "MaxRule";
    private static final String MIN_RULE_NAME = "MinRule";
    private static final String SIZE_RULE_NAME = "SizeRule";
    private static final String PATTERN_RULE_NAME = "PatternRule";
    private static final String NOT_NULL_RULE_NAME = "NotNullRule";
    private static final String MAX_MESSAGE = "Максимальное разрешённое значение: %s";
    private static final String MIN_MESSAGE = "Минимальное разрешённое значение: %s";
    private static final String SIZE_MESSAGE = "Размер должен быть в пределах от %s до %s";
    private static final String PATTERN_MESSAGE = "Строка должна совпадать с шаблоном: %s";
    /**
     * Parameter values keyed by MAX_KEY, MIN_KEY or PATTERN_KEY; the factories store maps that
     * cannot be modified.
     */
    private Map<String, String> params;

    /**
     * Serialized by Jackson under the lowercase name "rulename", not "ruleName".
     */
    @JsonProperty("rulename")
    private String ruleName;

    /**
     * Holds the messageKey argument as passed; no template is formatted here.
     */
    private String message;

    /**
     * Used only by notNull, so params stays null rather than becoming an empty map.
     */
    private FieldValidator(String ruleName, String message) {
        this.ruleName = ruleName;
        this.message = message;
    }

    private FieldValidator(Map<String, String> params, String ruleName, String message) {
        this.params = params;
        this.ruleName = ruleName;
        this.message = message;
    }

    /**
     * For example, max("k", 100) gives ruleName MaxRule and params {max="100"}.
     */
    public static FieldValidator max(String messageKey, long max) {
        String maxStr = String.valueOf(max);
        Map<String, String> params = Collections.singletonMap(MAX_KEY, maxStr);
        return new FieldValidator(params, MAX_RULE_NAME, messageKey);
    }

    public static FieldValidator min(String messageKey, long min) {
        String minStr = String.valueOf(min);
        Map<String, String> params = Collections.singletonMap(MIN_KEY, minStr);
        return new FieldValidator(params, MIN_RULE_NAME, messageKey);
    }

    /**
     * No check that min is at most max; size("k", 1, 10) yields {min="1", max="10"} in that order.
     */
    public static FieldValidator size(String messageKey, long min, long max) {
        String minStr = String.valueOf(min);
        String maxStr = String.valueOf(max);
        Map<String, String> params = ImmutableMap.<String, String>builder()
                .put(MIN_KEY, minStr)
                .put(MAX_KEY, maxStr)
                .build();

        return new FieldValidator(params, SIZE_RULE_NAME, messageKey);
    }

    /**
     * The regex is stored unchecked and is never compiled here.
     */
    public static FieldValidator pattern(String messageKey, String regex) {
        Map<String, String> params = Collections.singletonMap(PATTERN_KEY, regex);
        return new FieldValidator(params, PATTERN_RULE_NAME, messageKey);
    }

    public static FieldValidator notNull(String messageKey) {
        return new FieldValidator(NOT_NULL_RULE_NAME, messageKey);
    }
}
