package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

/**
 * Класс для поиска записей, не удовлетворяющих вложенному условию.
 */
@Data
public class Not implements Operator {
    /**
     * Holds exactly one nested condition. The JSON key "not" takes an object, not a list.
     */
    private Operator not;
}
