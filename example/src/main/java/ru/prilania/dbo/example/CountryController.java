/*
 * Keeps countries in memory under ids it assigns itself and serves them through the create, update
 * and delete mappings of DictionariesCommandResource, with getMetadata describing the same fields.
 * The map and the counter are the only state, shared by all requests. Create and update store and
 * return the very body object they receive.
 */
package ru.prilania.dbo.example;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.prilania.dbo.dictionary.common.dto.reference.DictionaryMetadata;
import ru.prilania.dbo.dictionary.common.dto.reference.FieldMetadata;
import ru.prilania.dbo.dictionary.contract.resources.DictionariesCommandResource;
import ru.prilania.dbo.dictionary.exception.EntityNotFoundException;
import ru.prilania.dbo.dictionary.generator.annotation.type.DataType;

/**
 * A small in-memory dictionary on the mappings that DictionariesCommandResource declares.
 */
@RestController
@RequestMapping("/api/countries")
public class CountryController implements DictionariesCommandResource<CountryDto> {

    private final Map<Long, CountryDto> countries = new ConcurrentHashMap<>();
    /**
     * Starts at zero, so the first created country gets id 1, and incrementAndGet gives concurrent
     * creates distinct ids.
     */
    private final AtomicLong lastId = new AtomicLong();

    @Override
    public DictionaryMetadata getMetadata() {
        return new DictionaryMetadata()
                .setName("countries")
                .setTitle("Страны")
                .setTitleField("name")
                .setKeyField("id")
                .addFieldMetadata(new FieldMetadata("id", DataType.LONG).setReadOnly(true))
                .addFieldMetadata(new FieldMetadata("name", DataType.STRING).setRequired(true))
                .addFieldMetadata(new FieldMetadata("alpha2Code", DataType.STRING));
    }

    @Override
    public CountryDto createEntity(@RequestBody CountryDto dto) {
        // Any id sent in the body is overwritten, so clients cannot choose ids.
        dto.setId(lastId.incrementAndGet());
        countries.put(dto.getId(), dto);
        return dto;
    }

    @Override
    public CountryDto updateEntity(@PathVariable Long id, @RequestBody CountryDto dto) {
        if (!countries.containsKey(id)) {
            throw new EntityNotFoundException(CountryDto.class, id);
        }
        // The path id wins over any id in the body, so the map key and the object's id agree.
        dto.setId(id);
        countries.put(id, dto);
        return dto;
    }

    @Override
    public void deleteEntity(@PathVariable Long id) {
        // remove returns null when nothing was stored under the id, so one call both deletes and
        // detects a missing country.
        if (countries.remove(id) == null) {
            throw new EntityNotFoundException(CountryDto.class, id);
        }
    }
}
