package ru.prilania.dbo.dictionary.contract.resources;

import java.util.Collection;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

import ru.prilania.dbo.dictionary.common.dto.reference.DictionaryMetadata;
import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;
import ru.prilania.dbo.dictionary.search.SearchRequest;

/**
 * Аналог {@link DictionariesSpecResource} для случаев, когда клиент использует Feign
 */
public interface DictionariesSpecResourceFeign<Dto extends DictionaryDto> {

    /**
     * Получение метаданных справочника. Возвращается объект DictionaryMetadata, в котором перечислены сведения о
     * справочнике: названиe (в т.ч. наглядное), версия, а также описание полей записи (тип поля, формат, правила
     * валидации).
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
    Dto createEntity(@RequestBody Dto dto);

    /**
     * Обновление записи справочника. Возвращает объект обновленной записи Dto.
     *
     * @param id  идентификатор обновляемой записи
     * @param dto объект с данными обновляемой записи
     * @return Дто записи
     */
    @PutMapping("/{id}")
    Dto updateEntity(@PathVariable(name = "id") Long id, @RequestBody Dto dto);

    /**
     * Удаление записи справочника по id.
     *
     * @param id идентификатор удаляемой записи
     */
    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteEntity(@PathVariable(name = "id") Long id);

    /**
     * Получение Dto записи по id.
     *
     * @param id идентификатор получаемой записи
     * @return найденная запись; возвращает null, если запись не найдена. Пример: // GET /api/request/1
     */
    @GetMapping("/{id}")
    Dto getEntity(@PathVariable(name = "id") Long id, @RequestParam(name = "locale", required = false, defaultValue = "ru_RU") String locale);

    /**
     * Получение Dto записи справочника по альтернативному ключу. Альтернативным ключом может являться любое поле,
     * уникальное значение которого можно использовать как идентификатор записи.
     * // GET /api/countries/alternative/alpha2Code/RU
     * вернет объект Country, где alpha2Code = 'RU'.
     *
     * @param key   наименование альтернативного ключа
     * @param value значение альтернативного ключа
     * @return найденную запись или null, если не найдена
     */
    @GetMapping("/alternative/{key}/{value}")
    Dto getEntityByAlternativeKey(@PathVariable(name = "key") String key, @PathVariable(name = "value") String value, @RequestParam(name = "locale", required = false, defaultValue = "ru_RU") String locale);

    /**
     * Получение с пагинацией списка Dto записей конкретного справочника. Запрошенная
     * страница задается параметрами page - номер страницы, size - размер страницы, sort - поле
     * сортации.
     * Пример запроса:
     * GET /api/?fullTextQuery=Something&page=0&size=50
     * Возвращает пустую страницу (без элементов)
     * в случае если запрошенная страница или параметры пагинации не корректны
     *
     * @param fullTextQuery фраза, по которой выполняется поиск
     * @return Обобщенная страница (GenericPage) с записями, соответствующими фильтру
     */
    @GetMapping
    GenericPage<Dto> getPage(
            @RequestParam(name = "page", required = false) Integer page,
            @RequestParam(name = "size", required = false) Integer size,
            @RequestParam(name = "fullTextQuery", required = false) String fullTextQuery,
            @RequestParam(name = "sort", required = false) Collection<String> sort,
            @RequestParam(name = "locale", required = false, defaultValue = "ru_RU") String locale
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
    GenericPage<Dto> multiSearch(
            @RequestBody SearchRequest searchRequest,
            @RequestParam(name = "page", required = false) Integer page,
            @RequestParam(name = "size", required = false) Integer size,
            @RequestParam(name = "sort", required = false) Collection<String> sort
    );

}
