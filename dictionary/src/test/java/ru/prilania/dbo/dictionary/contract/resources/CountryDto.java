/*
 * Minimal country dictionary DTO for the contract tests: an inherited id, a name, an of factory
 * that sets both, and getUiView returning the object itself.
 */
package ru.prilania.dbo.dictionary.contract.resources;

import lombok.Getter;
import lombok.Setter;

import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;
import ru.prilania.dbo.dictionary.dto.IdentifiableDto;

@Getter
@Setter
public class CountryDto extends IdentifiableDto implements DictionaryDto {
    private String name;

    public static CountryDto of(Long id, String name) {
        CountryDto dto = new CountryDto();
        dto.setId(id);
        dto.setName(name);
        return dto;
    }

    @Override
    public DictionaryDto getUiView() {
        return this;
    }
}
