/*
 * Checks DateUtils parsing and formatting in UTC, both with the ISO 8601 default and with explicit
 * patterns. Also checks the messages of DateConvertingException for text that does not fit.
 */
package ru.prilania.dbo.dictionary.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ru.prilania.dbo.dictionary.exception.DateConvertingException;

class DateUtilsTest {

    @Test
    void parsesAndFormatsIsoInUtc() {
        // The +03:00 offset is applied on parse, so 06:04 local is 03:04 UTC, and format writes
        // that instant with milliseconds and Z.
        Date date = DateUtils.parse("2020-01-02T06:04:05.006+03:00");

        assertThat(date.toInstant()).isEqualTo(Instant.parse("2020-01-02T03:04:05.006Z"));
        assertThat(DateUtils.format(date)).isEqualTo("2020-01-02T03:04:05.006Z");
        assertThat(DateUtils.parse("2020-01-02T03:04:05Z").toInstant()).isEqualTo(Instant.parse("2020-01-02T03:04:05Z"));
    }

    @Test
    void parsesAndFormatsPatternInUtc() {
        // A pattern without a zone is read as UTC: 03:04 stays 03:04 in the instant.
        Date date = DateUtils.parse("02.01.2020 03:04", "dd.MM.yyyy HH:mm");

        assertThat(date.toInstant()).isEqualTo(Instant.parse("2020-01-02T03:04:00Z"));
        assertThat(DateUtils.format(date, "yyyy/MM/dd HH:mm")).isEqualTo("2020/01/02 03:04");
    }

    @Test
    void badTextRaisesDateConvertingException() {
        assertThatThrownBy(() -> DateUtils.parse("yesterday"))
                .isInstanceOf(DateConvertingException.class)
                .hasMessage("Date yesterday cannot be parsed with default ISO8601 formatter, "
                        + "Example of compatible format: " + DateUtils.EXEMPLAR_ISO8601_COMPATIBLE_FORMAT);
        // An ISO date checked against a dotted pattern fails with a message naming both the text
        // and the pattern.
        assertThatThrownBy(() -> DateUtils.parse("2020-01-02", "dd.MM.yyyy"))
                .isInstanceOf(DateConvertingException.class)
                .hasMessage("Date 2020-01-02 doesn't match pattern dd.MM.yyyy");
    }
}
