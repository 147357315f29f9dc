/*
 * Checks the fallback flag on DTOs and pages, the data copy in GenericPage, LocalizedString
 * lookups, and the bean-validation constraints of JmsRequestInfoDto.
 */
package ru.prilania.dbo.dictionary.dto;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;

import org.junit.jupiter.api.Test;

import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.common.dto.reference.LocalizedString;
import ru.prilania.dbo.dictionary.contract.resources.CountryDto;
import ru.prilania.dbo.dictionary.integration.jms.dto.JmsRequestInfoDto;
import ru.prilania.dbo.dictionary.integration.jms.enums.JmsRequestStatus;
import ru.prilania.dbo.dictionary.util.FallbackUtil;

class DtoTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void fallbackDtoAndPage() throws Exception {
        // FallbackUtil builds an instance marked fallback, and the flag is written to JSON under
        // isFallback.
        CountryDto dto = FallbackUtil.createFallbackDto(CountryDto.class);
        assertThat(dto.isFallback()).isTrue();
        assertThat(mapper.readTree(mapper.writeValueAsString(dto)).get("isFallback").asBoolean()).isTrue();

        GenericPage<?> fallbackPage = GenericPage.createFallbackInstance();
        assertThat(fallbackPage.isFallback()).isTrue();
        assertThat(fallbackPage.getData()).isEmpty();
        // Plain construction leaves both a page and a DTO unmarked.
        assertThat(new GenericPage<>().isFallback()).isFalse();
        assertThat(new CountryDto().isFallback()).isFalse();
    }

    @Test
    void pageCopiesItsDataAndShowsOnlyTheRawFlag() throws Exception {
        List<String> data = new ArrayList<>(List.of("a", "b"));
        // The page keeps its own copy of the list: adding c to the source afterwards still leaves
        // a and b.
        GenericPage<String> page = new GenericPage<>(data, 10);
        data.add("c");

        assertThat(page.getData()).containsExactly("a", "b");
        // An unset flag is written as null, not false, although isFallback() reports false for
        // such an object.
        assertThat(mapper.writeValueAsString(page)).isEqualTo("{\"data\":[\"a\",\"b\"],\"total\":10,\"isFallback\":null}");
    }

    @Test
    void localizedString() {
        LocalizedString name = new LocalizedString();
        name.addLocalization("en_US", "Russia");
        assertThat(name.get("en_US")).isEqualTo("Russia");
        // A locale with no localization gives null; there is no fallback to another locale.
        assertThat(name.get("ru_RU")).isNull();
    }

    @Test
    void defaultLocaleStringTakesOtherLocales() {
        // The default-locale string starts with ru_RU mapped to the given text, and added locales
        // sit beside that entry.
        LocalizedString byDefault = LocalizedString.createDefaultLocaleString("Россия");
        byDefault.addLocalization("en_US", "Russia");

        assertThat(byDefault.getLocalizeValues()).containsOnly(entry("ru_RU", "Россия"), entry("en_US", "Russia"));
    }

    @Test
    void jmsRequestInfoConstraints() {
        // A blank request type plus an unset date and status must produce violations on exactly
        // these three property paths.
        Set<ConstraintViolation<JmsRequestInfoDto>> violations = Validation.buildDefaultValidatorFactory().getValidator()
                .validate(new JmsRequestInfoDto().setRequestType(" "));
        assertThat(violations.stream().map(v -> v.getPropertyPath().toString()).collect(Collectors.toSet()))
                .containsExactlyInAnyOrder("requestType", "creationDate", "status");

        // With all three set and the type not blank, there are no violations.
        JmsRequestInfoDto valid = new JmsRequestInfoDto()
                .setRequestType("import").setCreationDate(new Date()).setStatus(JmsRequestStatus.IN_PROGRESS);
        assertThat(Validation.buildDefaultValidatorFactory().getValidator().validate(valid)).isEmpty();
    }
}
