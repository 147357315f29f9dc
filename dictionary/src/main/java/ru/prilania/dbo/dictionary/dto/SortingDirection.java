package ru.prilania.dbo.dictionary.dto;

/**
 * Direction for sorting
 */
public enum SortingDirection {

    /**
     * Ascending order, the first constant of the enum.
     */
    ASC,

    DESC
}
