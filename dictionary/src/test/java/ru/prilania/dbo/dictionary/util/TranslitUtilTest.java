/*
 * Checks Cyrillic-to-Latin transliteration on a sample with Щ, Ё, ъ and Х, with Latin letters,
 * digits and punctuation left unchanged.
 */
package ru.prilania.dbo.dictionary.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class TranslitUtilTest {

    @Test
    void transliteratesCyrillicToLatin() {
        assertThat(TranslitUtil.transliterate("Щукин Ёжик, объём 5")).isEqualTo("Shhukin Yozhik, obʹʹyom 5");
        assertThat(TranslitUtil.transliterate("Хабаровск-Latin")).isEqualTo("Xabarovsk-Latin");
    }
}
