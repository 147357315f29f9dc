/*
 * Converts between Date and String in two ways: the default ISO-8601 form, built anew on every
 * call, and caller-given SimpleDateFormat patterns fixed to UTC. Custom formats are kept in a
 * shared per-pattern map of ThreadLocals, so each thread gets its own SimpleDateFormat, which is
 * not thread-safe. Parse failures are rethrown as the unchecked DateConvertingException, carrying
 * the input and, for custom patterns, the pattern.
 */
package ru.prilania.dbo.dictionary.util;

import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import org.springframework.util.ConcurrentReferenceHashMap;

import ru.prilania.dbo.dictionary.exception.DateConvertingException;

/**
 * Утилитный класс, в котором содержатся методы для форматирования и парсинга дат.
 * Форматы с пользовательским шаблоном кешируются в {@link ThreadLocal java.lang.ThreadLocal}.
 */
public final class DateUtils {

    /**
     * Пример даты в формате {@link ru.prilania.dbo.dictionary.util.DateUtils} в json
     */
    public static final String EXEMPLAR_ISO8601_COMPATIBLE_FORMAT = "\"yyyy-MM-dd'T'hh:mm:ss'Z'\"";

    /**
     * Spring's ConcurrentReferenceHashMap holds entries by soft reference by default, so an entry
     * may be dropped under memory pressure and is rebuilt on the next lookup.
     */
    private static final Map<String , ThreadLocal<DateFormat>> CUSTOM_FORMAT_CACHE = new ConcurrentReferenceHashMap<>();
    private static final Function<String, ThreadLocal<DateFormat>> FORMAT_CACHE_COMPUTE = pattern ->
        ThreadLocal.withInitial(() -> {
            DateFormat df = new SimpleDateFormat(pattern);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df;
        });

    public static Date parse(String dateStr) {
        try {
            return getDefaultFormat().parse(dateStr);
        } catch (ParseException e) {
            throw new DateConvertingException(dateStr, e);
        }
    }

    public static Date parse(String dateStr, String pattern) {
        try {
            return getCustomFormat(pattern).parse(dateStr);
        } catch (ParseException e) {
            throw new DateConvertingException(dateStr, pattern, e);
        }
    }

    public static String format(Date date) {
        return getDefaultFormat().format(date);
    }

    public static String format(Date date, String pattern) {
        return getCustomFormat(pattern).format(date);
    }

    /**
     * A new instance on each call, so callers share no state; parsing is inherited from
     * ISO8601DateFormat, and only formatting is replaced.
     */
    public static DateFormat getDefaultFormat() {
        return new ISO8601DateFormat() {
            @Override
            public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
                // true adds milliseconds, so output is in UTC with a Z suffix and three fraction
                // digits.
                String value = ISO8601Utils.format(date, true);
                toAppendTo.append(value);
                return toAppendTo;
            }
        };
    }

    private static DateFormat getCustomFormat(String pattern) {
        return CUSTOM_FORMAT_CACHE.computeIfAbsent(pattern, FORMAT_CACHE_COMPUTE).get();
    }

    private DateUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
