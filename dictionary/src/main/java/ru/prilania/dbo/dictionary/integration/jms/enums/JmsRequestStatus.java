package ru.prilania.dbo.dictionary.integration.jms.enums;

import ru.prilania.dbo.dictionary.generator.annotation.Enumerated;

/**
 * Lifecycle of a JMS request, starting at IN_PROGRESS and ending at DONE or ERROR.
 */
public enum JmsRequestStatus implements Enumerated {
    /**
     * Запрос находится в обработке
     */
    IN_PROGRESS,


    /**
     * Запрос успешно завершился
     */
    DONE,


    /**
     * В процессе выполнения возникла ошибка
     */
    ERROR
}
