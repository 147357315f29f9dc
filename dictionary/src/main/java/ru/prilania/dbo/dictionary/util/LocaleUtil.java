/*
 * Locale codes as strings and as Locale objects; the class cannot be instantiated.
 */
package ru.prilania.dbo.dictionary.util;

import java.util.Locale;

public final class LocaleUtil {

    public static final String RUSSIAN_LOCALE = "ru_RU";
    public static final String ENGLISH_LOCALE = "en_US";
    public static final String CHINESE_LOCALE = "zh_CN";

    /**
     * Resolves to "ru_RU".
     */
    public static final String DEFAULT_LOCALE = RUSSIAN_LOCALE;

    private LocaleUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Locale objects of RUSSIAN_LOCALE and ENGLISH_LOCALE, kept apart from the string codes above.
     */
    public static final Locale RU_LOCALE = new Locale("ru", "RU");
    /**
     * CHINESE_LOCALE has no Locale object here, only its string code.
     */
    public static final Locale EN_LOCALE = new Locale("en", "US");
}
