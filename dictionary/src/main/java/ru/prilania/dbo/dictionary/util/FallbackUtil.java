/*
 * Builds an empty DTO of a given class, flagged as a fallback.
 */
package ru.prilania.dbo.dictionary.util;

import lombok.SneakyThrows;

import ru.prilania.dbo.dictionary.dto.IdentifiableDto;

/**
 * Вспомогательный класс для генерации fallback-элементов
 **/
public final class FallbackUtil {

    /**
     * SneakyThrows rethrows reflective errors from newInstance undeclared; the class needs an
     * accessible no-arg constructor.
     */
    @SneakyThrows
    public static <T extends IdentifiableDto> T createFallbackDto(Class<T> dtoClass) {
        T dto = dtoClass.newInstance();
        dto.setIsFallback(true);

        return dto;
    }

    private FallbackUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
