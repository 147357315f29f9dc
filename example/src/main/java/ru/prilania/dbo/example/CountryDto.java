/*
 * One country as a dictionary entry: Lombok generates accessors for name and alpha2Code, the id
 * comes from IdentifiableDto, and name is required as in CountryController's metadata.
 */
package ru.prilania.dbo.example;

import lombok.Getter;
import lombok.Setter;

import ru.prilania.dbo.dictionary.contract.api.DictionaryDto;
import ru.prilania.dbo.dictionary.dto.IdentifiableDto;
import ru.prilania.dbo.dictionary.generator.annotation.ui.Metadata;
import ru.prilania.dbo.dictionary.generator.annotation.ui.UiField;

@Getter
@Setter
@Metadata(name = "countries", title = "Страны")
public class CountryDto extends IdentifiableDto implements DictionaryDto {

    @UiField(title = "Название", required = true)
    private String name;

    @UiField(title = "Код alpha-2")
    private String alpha2Code;

    @Override
    public DictionaryDto getUiView() {
        // The UI view is this same object.
        return this;
    }
}
