package ru.prilania.dbo.dictionary.contract.resources;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.ResponseStatus;

import ru.prilania.dbo.dictionary.common.dto.reference.DictionaryMetadata;
import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;

/**
 * Базовый контракт для справочников, который предоставляет создание и редактирование записей.
 */
public interface DictionariesCommandResource<Dto extends DictionaryDto> {

    /**
     * Получение метаданных справочника.
     *
     * @return DTO с полученными метаданными
     */
    @GetMapping("/metadata")
    DictionaryMetadata getMetadata();

    /**
     * Создание записи справочника. Возвращает созданный объект Dto.
     *
     * @param dto объект с данными создаваемой записи
     * @return Дто записи
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    Dto createEntity(Dto dto);

    /**
     * Обновление записи справочника. Возвращает объект обновленной записи Dto.
     *
     * @param id  идентификатор обновляемой записи
     * @param dto объект с данными обновляемой записи
     * @return Дто записи
     */
    @PutMapping("/{id}")
    Dto updateEntity(Long id, Dto dto);

    /**
     * Удаление записи справочника по id.
     *
     * @param id идентификатор удаляемой записи
     */
    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteEntity(Long id);

    /**
     * Обновление данных справочника. По умолчанию операция не поддерживается.
     */
    @PostMapping("/update")
    default void reload() {
        // Any implementation that does not override this method answers POST /update with
        // UnsupportedOperationException, and nothing is reloaded. Implementations that do support
        // reloading must override it. Because the mapping is declared on the interface, every
        // implementing controller exposes this endpoint whether or not it supports the operation.
        throw new UnsupportedOperationException("Dictionary doesn't support reload data operation");
    }
}
