package ru.prilania.dbo.dictionary.generator.annotation.type;

/**
 * Common contract for data and reference attribute types: a generated type name plus conversion of
 * API values.
 */
public interface AttributeType {
    /**
     * Возвращает строковое значение нотации для элемента при генерации
     *
     * @return строковое значение нотации
     */
    String getName();

    /**
     * Преобразование отображаемого значения в фактическое значение, передаваемое в сущность на стороне сервера.
     *
     * @param value Значение, полученное через API.
     * @return Значение для сохранения в сущности.
     */
    Object parse(Object value);

}
