package ru.prilania.dbo.dictionary.contract.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Интерфейс для DTO записи справочника.
 */
public interface DictionaryDto {

    /**
     * Возвращает облегчённую версию DTO для отдачи на UI.
     */
    @JsonIgnore
    DictionaryDto getUiView();
}
