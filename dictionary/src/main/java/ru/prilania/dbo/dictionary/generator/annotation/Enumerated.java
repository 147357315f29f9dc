package ru.prilania.dbo.dictionary.generator.annotation;

/**
 * Интерфейс элементов перечислений
 * <p>
 * Используется аналогично {@link Enum}
 */
public interface Enumerated {
    /**
     * Порядковый номер значения перечисления
     *
     * @return порядковый номер значения
     */
    int ordinal();

    /**
     * Код для использования на стороне java-кода
     *
     * @return код
     */
    String name();
}
