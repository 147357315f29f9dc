package ru.prilania.dbo.dictionary.integration.jms.dto;

import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

import lombok.Data;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;
import ru.prilania.dbo.dictionary.integration.jms.enums.JmsRequestStatus;

/**
 * Chained setters return this, so a request record can be built in one expression.
 */
@Data
@Accessors(chain = true)
@FieldNameConstants
public class JmsRequestInfoDto {

    /**
     * ID запроса
     */
    private String correlId;

    /**
     * тип запроса
     */
    @NotBlank
    private String requestType;

    /**
     * Дополнительные детали
     */
    private Object details;

    /**
     * Тип деталей
     */
    private String detailsType;

    /**
     * Дата и время создания запроса
     */
    @NotNull
    private Date creationDate;

    /**
     * Текущий статус обработки запроса
     */
    @NotNull
    private JmsRequestStatus status;

    /**
     * Описание ошибки (если она была)
     */
    private String errorCause;
}
