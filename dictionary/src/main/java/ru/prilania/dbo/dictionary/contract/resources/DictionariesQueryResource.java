package ru.prilania.dbo.dictionary.contract.resources;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;
import ru.prilania.dbo.dictionary.search.SearchRequest;

/**
 * Базовый контракт для справочников, которые дают доступ только для чтения: для них <b>нет запросов</b> на создание,
 * обновление, удаление, а так же есть запросы на получение по специфициции.
 * Этот контракт не нарушает принцип Query Resource (записи в БД не создаются и не изменяются!).
 */
@SuppressWarnings("unused")
public interface DictionariesQueryResource<Dto extends DictionaryDto, Domain> {

    /**
     * Получение Dto записи по id.
     *
     * @param id идентификатор получаемой записи
     * @return найденная запись; возвращает null, если запись не найдена. Пример: // GET /api/request/1
     */
    @GetMapping("/{id}")
    Dto getEntity(Long id);

    /**
     * Получение (через спецификацию для универсальной фильтации) с пагинацией списка Dto записей конкретного
     * справочника. Возвращает запрошенную страницу записей на основе переданных в спецификации критериев. Запрошенная
     * страница задается переданным в метод Pageable (page - номер страницы, size - размер страницы, sort - поле
     * сортации).
     * Пример запроса:
     * GET /api/?fullTextQuery=Something&page=0&size=50
     * Возвращает пустую страницу (без элементов)
     * в случае если запрошенная страница или параметры пагинации не корректны
     *
     * @param spec          спецификация
     * @param fullTextQuery фраза, по которой выполняется поиск
     * @return Страница записей, соответствующая фильтру
     */
    @GetMapping
    GenericPage<Dto> getPage(
            Specification<Domain> spec,
            String fullTextQuery,
            String sort,
            Pageable pageable
    );

    /**
     * Получение набора Dto записи из справочника по полям Ид или кода.
     * Метод используется для получения большого количества записей справочника за 1 обращение.
     * Тело запроса содержит search-запрос с полями и значениями для поиска в формате json.
     * Пример:
     * {
     * "field": "id",
     * "values": ["1","2", "3"]
     * }
     * Возвращает пустую страницу (без элементов)
     * в случае если запрошенная страница или параметры пагинации не корректны
     *
     * @return Страница записей, соответствующая фильтру
     */
    @PostMapping("/multi-search")
    GenericPage<Dto> multiSearch(SearchRequest searchRequest, Pageable pageable);
}
