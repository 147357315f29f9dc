/*
 * Maps locale keys to text values; the getter exposes the wrapped map, addLocalization changes it
 * in place, and equality compares the maps.
 */
package ru.prilania.dbo.dictionary.common.dto.reference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@FieldNameConstants
public class LocalizedString {
    private final Map<String, String> localizeValues;

    public LocalizedString() {
        this(new HashMap<>());
    }

    /**
     * Writes into the wrapped map, so a map given to the all-args constructor must be mutable; a
     * repeated locale overwrites the earlier value.
     */
    public final void addLocalization(final String locale, final String value) {
        localizeValues.put(locale, value);
    }

    /**
     * Returns null when the map itself is null or has no entry for the locale.
     */
    public String get(final String locale) {
        return Objects.isNull(localizeValues) ? null : localizeValues.get(locale);
    }

    /**
     * Holds the value for ru_RU; other locales can be added to the result.
     */
    public static LocalizedString createDefaultLocaleString(String value) {
        return new LocalizedString(
                new HashMap<>(Collections.singletonMap("ru_RU", value))
        );
    }
}
