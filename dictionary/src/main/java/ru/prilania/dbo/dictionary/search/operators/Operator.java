package ru.prilania.dbo.dictionary.search.operators;

/**
 * Интерфейс для типов условий поиска записей
 */
public interface Operator {
}
