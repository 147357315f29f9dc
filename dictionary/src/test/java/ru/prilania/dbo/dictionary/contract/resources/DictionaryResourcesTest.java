/*
 * Checks that controllers implementing the shared resource interfaces get their HTTP mappings from
 * those interfaces, using standalone MockMvc without a Spring context. CountryController only
 * fills in method bodies and echoes its inputs into its answers, so each test can see what Spring
 * bound. RegisterController does the same for the register interface. The MockMvc setup adds a
 * pageable resolver and a resolver that supplies the Specification parameter of the page method.
 * Statuses such as 201 and 204, and the update error, are not declared in these classes.
 */
package ru.prilania.dbo.dictionary.contract.resources;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.core.MethodParameter;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.web.PageableHandlerMethodArgumentResolver;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import ru.prilania.dbo.dictionary.common.dto.reference.DictionaryMetadata;
import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.registration.resources.DictionaryRegisterResource;
import ru.prilania.dbo.dictionary.search.SearchRequest;

class DictionaryResourcesTest {

    /**
     * Only the base path is set here; no method carries a mapping annotation, so each endpoint
     * path comes from DictionariesSpecResource.
     */
    @RestController
    @RequestMapping("/api/countries")
    static class CountryController implements DictionariesSpecResource<CountryDto, Object> {

        @Override
        public DictionaryMetadata getMetadata() {
            return new DictionaryMetadata().setName("countries");
        }

        @Override
        public CountryDto createEntity(@RequestBody CountryDto dto) {
            // The fixed id 1 lets the test see that the created entity is returned with the 201
            // status.
            dto.setId(1L);
            return dto;
        }

        @Override
        public CountryDto updateEntity(@PathVariable Long id, @RequestBody CountryDto dto) {
            dto.setId(id);
            return dto;
        }

        @Override
        public void deleteEntity(@PathVariable Long id) {
        }

        @Override
        public CountryDto getEntity(@PathVariable Long id) {
            return CountryDto.of(id, "Россия");
        }

        @Override
        public GenericPage<CountryDto> getPage(Specification<Object> spec, @RequestParam String fullTextQuery,
                                               @RequestParam String sort, Pageable pageable) {
            // Echoes query, sort and page size into the single row's name: fullTextQuery Рос, sort
            // name and size 20 give "Рос name 20" with total 1; spec is always null from
            // SPECIFICATIONS.
            return new GenericPage<>(List.of(CountryDto.of(7L, fullTextQuery + " " + sort + " " + pageable.getPageSize())), 1);
        }

        @Override
        public GenericPage<CountryDto> multiSearch(@RequestBody SearchRequest searchRequest, Pageable pageable) {
            // Builds one row per requested value, with the value as id and the field as name:
            // values 1, 2, 3 for field id give three rows, the third with id 3, each named id.
            List<CountryDto> found = searchRequest.getValues().stream()
                    .map(value -> CountryDto.of(Long.valueOf(value), searchRequest.getField()))
                    .collect(Collectors.toList());
            return new GenericPage<>(found, found.size());
        }
    }

    /**
     * No request mapping here; the /register paths come from DictionaryRegisterResource.
     */
    @RestController
    static class RegisterController implements DictionaryRegisterResource {

        @Override
        public String getApplication(String dictionary) {
            return "app-of-" + dictionary;
        }

        @Override
        public Set<String> getAllDictionaries() {
            return Set.of("countries");
        }
    }

    /** A dictionary service resolves Specification arguments with its own resolver. */
    private static final HandlerMethodArgumentResolver SPECIFICATIONS = new HandlerMethodArgumentResolver() {
        @Override
        public boolean supportsParameter(MethodParameter parameter) {
            // Claims every parameter declared as Specification, whatever its type argument.
            return Specification.class.equals(parameter.getParameterType());
        }

        @Override
        public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer container,
                                      NativeWebRequest request, WebDataBinderFactory binderFactory) {
            // Null is enough because CountryController never reads spec.
            return null;
        }
    };

    /**
     * Only the two controllers are registered; the pageable resolver turns the size parameter into
     * the Pageable the page method reads, and SPECIFICATIONS supplies its Specification.
     */
    private final MockMvc mockMvc = MockMvcBuilders.standaloneSetup(new CountryController(), new RegisterController())
            .setCustomArgumentResolvers(new PageableHandlerMethodArgumentResolver(), SPECIFICATIONS)
            .build();

    @Test
    void controllerGetsMappingsOfSpecResource() throws Exception {
        // One request per inherited endpoint (metadata, create, update, delete, single get and
        // page), each checked by its status or by a value the controller echoes.
        mockMvc.perform(get("/api/countries/metadata")).andExpect(jsonPath("$.name").value("countries"));
        mockMvc.perform(post("/api/countries").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Россия\"}"))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.id").value(1));
        mockMvc.perform(put("/api/countries/5").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Russia\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.id").value(5)).andExpect(jsonPath("$.name").value("Russia"));
        // Delete must answer 204 even though deleteEntity returns nothing and declares no status.
        mockMvc.perform(delete("/api/countries/5")).andExpect(status().isNoContent());
        mockMvc.perform(get("/api/countries/3")).andExpect(jsonPath("$.name").value("Россия"));
        mockMvc.perform(get("/api/countries").param("fullTextQuery", "Рос").param("sort", "name").param("size", "20"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.data[0].name").value("Рос name 20"));
    }

    @Test
    void multiSearchReadsSearchRequestBody() throws Exception {
        mockMvc.perform(post("/api/countries/multi-search").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"field\": \"id\", \"values\": [\"1\",\"2\",\"3\"]}"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.data[2].id").value(3))
                .andExpect(jsonPath("$.data[0].name").value("id"));
    }

    @Test
    void updateAnswersTheDefaultError() {
        // CountryController does not override the update endpoint, so the
        // UnsupportedOperationException comes from the interface side, and MockMvc rethrows it
        // wrapped instead of writing an error status.
        assertThatThrownBy(() -> mockMvc.perform(post("/api/countries/update")))
                .hasRootCauseInstanceOf(UnsupportedOperationException.class)
                .hasRootCauseMessage("Dictionary doesn't support reload data operation");
    }

    @Test
    void registerResourceServesUnderRegister() throws Exception {
        // Path variable countries gives app-of-countries, and the one-element set is written as a
        // JSON array.
        mockMvc.perform(get("/register/countries")).andExpect(content().string("app-of-countries"));
        assertThat(mockMvc.perform(get("/register")).andReturn().getResponse().getContentAsString())
                .isEqualTo("[\"countries\"]");
    }
}
