package ru.prilania.dbo.dictionary.generator.annotation.type;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.function.Function;

import org.springframework.util.StringUtils;

import ru.prilania.dbo.dictionary.dto.IdentifiableDto;
import ru.prilania.dbo.dictionary.util.DateUtils;

/**
 * Типы данных атрибутов с типизацией оригинального java-класса и разбором значений
 */
public enum DataType implements AttributeType {
    /**
     * Целочисленный тип
     */
    BYTE(Byte.class, Byte::parseByte),
    /**
     * Целочисленный тип
     */
    SHORT(Short.class, Short::parseShort),
    /**
     * Целочисленный тип
     */
    INTEGER(Integer.class, Integer::parseInt),
    /**
     * Целочисленный тип
     */
    LONG(Long.class, Long::parseLong),
    /**
     * Дробный тип
     */
    FLOAT(Float.class, Float::parseFloat),
    /**
     * Дробный тип
     */
    DOUBLE(Double.class, Double::parseDouble),
    /**
     * Односимвольный тип
     */
    CHAR("Char", String.class, str -> str.substring(0, 1)),
    /**
     * Логический тип
     */
    BOOLEAN(Boolean.class, Boolean::parseBoolean),
    /**
     * Строковый тип
     */
    STRING(String.class, str -> str),
    /**
     * Тип для дат
     */
    DATE(Date.class, (str) -> StringUtils.isEmpty(str) ? null : DateUtils.parse(str)),
    /**
     * Дробный тип произвольной точности
     */
    BIG_DECIMAL(BigDecimal.class, (str) -> StringUtils.isEmpty(str) ? null : new BigDecimal(str)),
    /**
     * Тип для набора наименований
     */
    ENUM(Enum.class, Integer::parseInt),
    /**
     * Тип для мульти-языковых строк
     */
    LOCALIZED_STRING("LocalizedString", null, null),
    /**
     * Тип для транслитерированных строк
     */
    TRANSLIT_STRING("TransliterationString", null, null),
    /**
     * Тип для хранения вложений
     */
    BLOB("Blob", null, null),
    /**
     * Тип для задания времени
     */
    TIME(LocalTime.class, LocalTime::parse),
    /**
     * Тип для задания локальных дат
     */
    LOCALDATE(LocalDate.class, LocalDate::parse),
    /**
     * Тип для локальных дат с указанием времени
     */
    LOCALDATETIME(LocalDateTime.class, LocalDateTime::parse),
    /**
     * Обозначение поля типа &quot;композиция&quot;
     */
    SUBDTO(IdentifiableDto.class, null),
    /**
     * Тип для задания дат с указанием времени
     */
    DATETIME(Date.class, (str) -> StringUtils.isEmpty(str) ? null : DateUtils.parse(str));

    /// Name of the generated type
    private final String name;
    /// Name java-class of the type
    private final Class<?> clazz;
    /// Parser of the string representation of the value
    private final Function<String, Object> parser;

    DataType(String name, Class<?> clazz, Function<String, Object> parser) {
        this.name = name;
        this.clazz = clazz;
        this.parser = parser;
    }

    /**
     * The generated name defaults to the simple class name, e.g. "Integer" or "BigDecimal".
     */
    DataType(Class<?> clazz, Function<String, Object> parser) {
        this(clazz.getSimpleName(), clazz, parser);
    }

    public String getName() {
        return name;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    @Override
    public Object parse(Object value) {
        if (value == null) {
            return null;
        } else if (clazz != null && clazz.isAssignableFrom(value.getClass()) && clazz != String.class) {
            return value;
        } else {
            // Types with no parser (localized, translit, blob, subdto) return the value unchanged.
            if (parser != null) {
                if (value instanceof String) {
                    // Parse errors on strings propagate with their own exception type, e.g.
                    // NumberFormatException for "abc" as INTEGER.
                    return parser.apply((String) value);
                } else {
                    // Non-string values are parsed through toString, e.g. Integer 5 for LONG gives
                    // 5L; failures are wrapped as IllegalArgumentException.
                    try {
                        return parser.apply(value.toString());
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return value;
    }
}
