/*
 * Checks how DataType and ReferenceType constants convert API values. Strings are parsed into the
 * matching Java type, values already of that type come back as the same object, and other types
 * are converted. Bad input fails with a number-format cause.
 */
package ru.prilania.dbo.dictionary.generator.annotation.type;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class AttributeTypeTest {

    @Test
    void dataTypeParsesApiStrings() {
        assertThat(DataType.INTEGER.parse("42")).isEqualTo(42);
        assertThat(DataType.BOOLEAN.parse("true")).isEqualTo(true);
        // CHAR keeps only the first character, returned as a String.
        assertThat(DataType.CHAR.parse("Яблоко")).isEqualTo("Я");
        assertThat(DataType.BIG_DECIMAL.parse("10.50")).isEqualTo(new BigDecimal("10.50"));
        assertThat(DataType.LOCALDATE.parse("2020-01-02")).isEqualTo(LocalDate.of(2020, 1, 2));
        assertThat(DataType.DATETIME.parse("2020-01-02T03:04:05Z")).isEqualTo(Date.from(Instant.parse("2020-01-02T03:04:05Z")));
        // An empty string or null gives null rather than an error.
        assertThat(DataType.DATE.parse("")).isNull();
        assertThat(DataType.STRING.parse(null)).isNull();
    }

    @Test
    void dataTypeKeepsItsOwnTypeAndConvertsOthers() {
        BigDecimal amount = new BigDecimal("1.5");
        assertThat(DataType.BIG_DECIMAL.parse(amount)).isSameAs(amount);
        // An Integer 5 is widened to the Long 5.
        assertThat(DataType.LONG.parse(5)).isEqualTo(5L);
        assertThat(DataType.STRING.parse("text")).isEqualTo("text");
        Object localized = List.of("ru_RU", "Россия");
        assertThat(DataType.LOCALIZED_STRING.parse(localized)).isSameAs(localized);
    }

    @Test
    void dataTypeFailures() {
        assertThatThrownBy(() -> DataType.INTEGER.parse("abc")).isInstanceOf(NumberFormatException.class);
        // Unlike INTEGER with bad text, LONG given the non-integral 1.5 wraps the
        // NumberFormatException in an IllegalArgumentException.
        assertThatThrownBy(() -> DataType.LONG.parse(1.5)).isInstanceOf(IllegalArgumentException.class)
                .hasCauseInstanceOf(NumberFormatException.class);
    }

    @Test
    void referenceTypeNormalisesIdsToLong() {
        assertThat(ReferenceType.LOOKUP.parse(7)).isEqualTo(7L);
        // MULTISELECT widens each id in a list to Long, while MANY2MANY leaves string codes as
        // they are.
        assertThat(ReferenceType.MULTISELECT.parse(List.of(1, 2))).isEqualTo(List.of(1L, 2L));
        assertThat(ReferenceType.MANY2MANY.parse(List.of("RU"))).isEqualTo(List.of("RU"));
        assertThat(ReferenceType.DETAILED.parse(null)).isNull();
    }
}
