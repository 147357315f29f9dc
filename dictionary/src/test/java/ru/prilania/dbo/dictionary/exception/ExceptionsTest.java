/*
 * Checks which HTTP status each dictionary exception maps to, and the text of their messages. The
 * parameterized test hands each exception to Spring's ResponseStatusExceptionResolver with a mock
 * request and response, then reads the status that was set. That status must therefore be declared
 * in a form this resolver reads. The other tests compare the messages of each constructor form.
 */
package ru.prilania.dbo.dictionary.exception;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.mvc.annotation.ResponseStatusExceptionResolver;

import ru.prilania.dbo.dictionary.contract.resources.CountryDto;

class ExceptionsTest {

    /**
     * Pairs of exception and expected status: not-found cases give 404, conversion and validation
     * errors 400, metadata and alternative-key errors 422, and MethodNotAllowedException 405.
     */
    static Stream<Arguments> statuses() {
        Map<String, String> inspectorMessages = Map.of("message", "Неверный ИНН");
        return Stream.of(
                Arguments.of(new DictionaryNotFoundException("countries"), 404),
                Arguments.of(new EntityNotFoundException(CountryDto.class, 5L), 404),
                Arguments.of(new DateConvertingException("x"), 400),
                Arguments.of(new LocaleConvertingException("xx"), 400),
                Arguments.of(new SortMappingException("CountryDto", "size"), 400),
                Arguments.of(new ValidationException("bad"), 400),
                Arguments.of(new InspectorValidationException("inn", inspectorMessages), 400),
                Arguments.of(new InspectorValidationExceptions(List.of()), 400),
                Arguments.of(new GenerateMetadataException("no metadata"), 422),
                Arguments.of(new UnsupportedAlternativeKeyException("code"), 422),
                Arguments.of(new MethodNotAllowedException(), 405));
    }

    @ParameterizedTest
    @MethodSource("statuses")
    void springAnswersWithTheExceptionsStatus(RuntimeException exception, int status) {
        MockHttpServletResponse response = new MockHttpServletResponse();

        // No handler is passed, so only the exception decides the status.
        new ResponseStatusExceptionResolver().resolveException(new MockHttpServletRequest(), response, null, exception);

        assertThat(response.getStatus()).isEqualTo(status);
    }

    @Test
    void messages() {
        // LinkedHashMap fixes the entry order, so the message reads code before lang.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("code", "RU");
        params.put("lang", "ru");
        assertThat(new EntityNotFoundException(CountryDto.class, params)).hasMessage("CountryDto with parameters code=RU, lang=ru not found");
        assertThat(new EntityNotFoundException(CountryDto.class, 5L)).hasMessage("CountryDto with key = 5 not found");
        assertThat(new EntityNotFoundException(CountryDto.class)).hasMessage("CountryDto by specification not found");
        assertThat(new LookupEntityNotFoundException(CountryDto.class, "code", "RU")).hasMessage("Lookup entity CountryDto with code = RU not found");
        assertThat(new DictionaryNotFoundException("banks")).hasMessage("Dictionary type not found banks");
        assertThat(new SortMappingException("CountryDto", "size")).hasMessage("Cannot find field size in class CountryDto");
        assertThat(new UnsupportedAlternativeKeyException("code")).hasMessage("Alternative key code is not supported");
        // Only the first list reaches the text, joined with newlines; the second list adds nothing
        // to it.
        assertThat(new ValidationException(List.of("a", "b"), List.of(1))).hasMessage("a\nb");
    }

    @Test
    void paramsMessageKeepsPercentAndWholePrefix() {
        // A percent sign passes through unchanged, and an empty map leaves two spaces where the
        // parameters would be.
        assertThat(new EntityNotFoundException(CountryDto.class, Map.of("discount", "50%"))).hasMessage("CountryDto with parameters discount=50% not found");
        assertThat(new EntityNotFoundException(CountryDto.class, Map.of())).hasMessage("CountryDto with parameters  not found");
    }

    @Test
    void inspectorExceptionsJoinTheirMessages() {
        Map<String, String> withoutMessage = Map.of("hint", "Проверьте ИНН");
        // The text joins each entry's message value with "; ", so kpp, which has none, is left out
        // of the text but kept in getExceptions with its path, in the given order.
        InspectorValidationExceptions exceptions = new InspectorValidationExceptions(List.of(
                new InspectorValidationException("inn", "InnRule", Map.of("message", "Неверный ИНН")),
                new InspectorValidationException("kpp", withoutMessage),
                new InspectorValidationException("bik", Map.of("message", "Неверный БИК"))));

        assertThat(exceptions).hasMessage("Неверный ИНН; Неверный БИК");
        assertThat(exceptions.getExceptions()).extracting(InspectorValidationException::getPath).containsExactly("inn", "kpp", "bik");
    }
}
