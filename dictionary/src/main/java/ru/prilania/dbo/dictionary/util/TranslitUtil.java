/*
 * Transliterates Cyrillic text into Latin letters using one Transliterator built from a custom
 * rule table when the class loads; every call to transliterate shares that instance.
 */
package ru.prilania.dbo.dictionary.util;

import com.ibm.icu.text.Transliterator;

public final class TranslitUtil {

    /**
     * Serves only as the ID given to the rule-based Transliterator; the mapping itself comes from
     * the rules below.
     */
    private static String CYRILLIC_TO_LATIN = "Russian-Latin/BGN";

    // Правила транслитерации кириллицы в латиницу
    private static String rules = "а > a;" +
            "б > b;" +
            "в > v;" +
            "г > g;" +
            "д > d;" +
            "е > e;" +
            "ё > yo;" + "ж > zh;" +
            "з > z;" + "и > i;" +
            "й > j;" + "к > k;" + "л > l;" + "м > m;" + "н > n;" + "о > o;" +
            "п > p;" + "р > r;" + "с > s;" + "т > t;" + "у > u;" + "ф > f;" +
            "х > x;" + "ц > c;" + "ч > ch;" + "ш > sh;" + "щ > shh;" +
            "ъ > ʹʹ;" + "ы > y;" + "ь > ʹ;" + "э > e;" + "ю > yu;" + "я > ya;" +
            "А > A;" + "Б > B;" + "В > V;" + "Г > G;" + "Д > D;" + "Е > E;" +
            "Ё > Yo;" + "Ж > Zh;" + "З > Z;" + "И > I;" + "Й > J;" + "К > K;" +
            "Л > L;" + "М > M;" + "Н > N;" + "О > O;" + "П > P;" + "Р > R;" +
            "С > S;" + "Т > T;" + "У > U;" + "Ф > F;" + "Х > X;" + "Ц > C;" +
            "Ч > Ch;" + "Ш > Sh;" + "Щ > Shh;" + "Ъ > ʹʹ;" + "Ы > Y;" + "Ь > ʹ;" +
            "Э > E;" + "Ю > Yu;" + "Я > Ya";

    private static Transliterator translator = Transliterator.createFromRules(CYRILLIC_TO_LATIN, rules, Transliterator.FORWARD);

    /**
     * Characters with no rule pass through unchanged; for example Щука becomes Shhuka, taking Щ to
     * Shh, у to u, к to k and а to a.
     */
    public static String transliterate(String s) {
        return translator.transliterate(s);
    }

    private TranslitUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
