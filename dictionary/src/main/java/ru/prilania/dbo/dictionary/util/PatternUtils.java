/*
 * Reports the characters of a string that a regex does not match.
 */
package ru.prilania.dbo.dictionary.util;

import java.util.stream.Collectors;

public final class PatternUtils {

    /**
     * Deletes every match, then joins each leftover char once in first-seen order: "ab1c2" with
     * "^[a-z]+$" leaves "12", giving "1, 2".
     */
    public static String getDeviations(String string, String regex) {
        return string.replaceAll(clearPattern(regex), "").chars()
                .mapToObj(c -> ((char) c)+"")
                .distinct()
                .collect(Collectors.joining(", "));
    }

    /**
     * Without this, "^[a-z]+$" never matches inside "ab1c2", so every character would be reported.
     */
    private static String clearPattern(String regex) {
        StringBuilder result = new StringBuilder(regex);
        if (regex.startsWith("^"))
            result.delete(0,1);

        if (regex.endsWith("$"))
            result.delete(result.length() - 1, result.length());

        return result.toString();
    }

    private PatternUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
