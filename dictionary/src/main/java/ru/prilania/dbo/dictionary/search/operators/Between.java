/*
 * Range operator on a field path; create stores the bounds as a two-element list, from first and
 * to second, under the "between" property.
 */
package ru.prilania.dbo.dictionary.search.operators;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

@Data
public class Between implements Operator {
    private String field;
    private List<Object> between;
    static public Between create(String fieldPath, Object from, Object to){
        Between between = new Between();
        between.setField(fieldPath);
        between.setBetween(Arrays.asList(from, to));
        return between;
    }
}
