package ru.prilania.dbo.dictionary.search.operators;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс для поиска записей по нескольким условиям, объединенным через OR.
 */
@Data
@NoArgsConstructor
public class Or implements Operator {
    /**
     * A set, so operators that are equal to each other collapse into one alternative.
     */
    private Set<Operator> or;

    /**
     * With no arguments the result is an empty set, not null; duplicate operators keep only one
     * entry.
     */
    public static Or of(Operator... operators) {
        Or or = new Or();
        or.setOr(Stream.of(operators).collect(Collectors.toSet()));
        return or;
    }
}
