package ru.prilania.dbo.dictionary.validator;

import javax.validation.ConstraintViolation;
import javax.validation.Payload;

/**
 * Интерфейс для самостоятельного извлечения аргументов для шаблонизатора.
 */
public interface ValidationParamExtractor extends Payload {
    /**
     * Метод получения массива параметров сообщения.
     *
     * @param constraintViolation нарушение ограничения валидации
     * @return массив параметров для шаблона сообщения
     */
    Object[] getValidationParams(final ConstraintViolation<?> constraintViolation);
}
