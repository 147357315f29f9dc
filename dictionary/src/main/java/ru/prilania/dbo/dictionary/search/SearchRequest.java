package ru.prilania.dbo.dictionary.search;

import java.util.List;

import lombok.Data;

/**
 * Тело запроса /multi-search: поле, по которому ищутся записи, и искомые значения.
 * Пример: {"field": "id", "values": ["1","2","3"]}
 */
@Data
public class SearchRequest {
    /**
     * Name of the field to match, e.g. "id".
     */
    private String field;
    /**
     * Values are always strings, even for numeric ids.
     */
    private List<String> values;
}
