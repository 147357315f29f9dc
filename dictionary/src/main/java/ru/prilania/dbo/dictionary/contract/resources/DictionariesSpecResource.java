package ru.prilania.dbo.dictionary.contract.resources;

import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;

/**
 * Базовый контракт для справочников, который имеют доступ для чтения и записи. Сочетание интерфейсов {@link DictionariesCommandResource}
 * и {@link DictionariesQueryResource}.
 */
public interface DictionariesSpecResource<Dto extends DictionaryDto, Domain>
        extends DictionariesCommandResource<Dto>, DictionariesQueryResource<Dto, Domain> {}
