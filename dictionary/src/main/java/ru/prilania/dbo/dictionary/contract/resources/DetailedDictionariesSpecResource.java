package ru.prilania.dbo.dictionary.contract.resources;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseStatus;

import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;

/**
 * Базовый контракт для справочников, у которых есть дочерние сущности.
 */
public interface DetailedDictionariesSpecResource<Dto extends DictionaryDto, Domain> {

    /**
     * Получение (через спецификацию для универсальной фильтации) с пагинацией списка Dto дочерних записей конкретного
     * справочника. Возвращает запрошенную страницу дочерних записей на основе переданных в спецификации критериев.
     * Запрошенная страница задается переданным в метод Pageable (page - номер страницы, size - размер страницы,
     * sort - поле сортации).
     * Пример запроса:
     * GET /api/detail?fullTextQuery=Something&page=0&size=50&sort=productId,asc
     * Возвращает пустую страницу (без элементов)
     * в случае если запрошенная страница или параметры пагинации не корректны
     *
     * @param spec      спецификация
     * @param parentId  id основной записи справочника
     * @param pageable  данные пагинации (номер страницы, размер страницы, поле для сортировки)
     * @param fullTextQuery фраза, по которой выполняется поиск
     * @return Обобщенная страница (GenericPage) с записями, соответствующими фильтру
     */
    @GetMapping
    GenericPage<Dto> getDetailedEntitiesPage(
            Specification<Domain> spec,
            Long parentId,
            String fullTextQuery,
            String sort,
            Pageable pageable);

    /**
     * Создание дочерней записи справочника. Возвращает созданный объект Dto.
     *
     * @param parentId идентификатор сущности-родителя
     * @param dto      объект с данными создаваемой дочерней записи
     * @return Дто записи
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    Dto createDetailedEntity(Long parentId, Dto dto);
}
