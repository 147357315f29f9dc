package ru.prilania.dbo.dictionary.search.operators;

import lombok.Data;

/**
 * Класс для поиска записей по ключу для сравнения с учетом регистра (по умолчанию) или без учета регистра
 * (задается флагом)
 */
@Data
public class Like implements Operator {
    private String field;
    private String like;
    private boolean ignoreCase;

    /**
     * Case-sensitive match, the default for this operator.
     */
    public static Like create(String field, String value) {
        Like like = new Like();
        like.setField(field);
        like.setLike(value);
        like.setIgnoreCase(false);
        return like;
    }

    /**
     * Same as create, but sets ignoreCase so the match disregards letter case.
     */
    public static Like createIgnoreCase(String field, String value) {
        Like like = new Like();
        like.setField(field);
        like.setLike(value);
        like.setIgnoreCase(true);
        return like;
    }
}
