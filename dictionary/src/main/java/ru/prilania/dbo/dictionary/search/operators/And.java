/*
 * Conjunction operator whose "and" property holds the nested operators; of() collects them into a
 * set, so value-equal operators are kept once.
 */
package ru.prilania.dbo.dictionary.search.operators;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

@Data
public class And implements Operator {
    private Set<Operator> and;

    public static And of(Operator... operators) {
        And and = new And();
        and.setAnd(Stream.of(operators).collect(Collectors.toSet()));
        return and;
    }
}
