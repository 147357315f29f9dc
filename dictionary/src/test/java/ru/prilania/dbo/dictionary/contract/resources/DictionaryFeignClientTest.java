/*
 * Runs a Feign client built from the shared dictionary resource interface against a local JDK HTTP
 * server and checks the exact requests it sends. Before each test the server starts on a free
 * port. Each request is logged into requests as method, path, decoded query and body, and every
 * request gets the same one-row JSON page. The client is wired with the Spring MVC contract, a
 * Spring encoder and decoder over one Jackson converter, and the form url-encoded interceptor. The
 * tests call client methods and then compare the log line by line.
 */
package ru.prilania.dbo.dictionary.contract.resources;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.sun.net.httpserver.HttpServer;

import feign.Feign;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.ResponseEntityDecoder;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

import ru.prilania.dbo.dictionary.common.dto.reference.GenericPage;
import ru.prilania.dbo.dictionary.feign.UrlEncodedFeignConfig;
import ru.prilania.dbo.dictionary.search.SearchRequest;

class DictionaryFeignClientTest {

    interface CountryClient extends DictionariesSpecResourceFeign<CountryDto> {
        /**
         * Adds a form-encoded POST so the url-encoded interceptor can be exercised; its two
         * request params are expected in the body rather than in the query.
         */
        @PostMapping(value = "/import", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
        void importFile(@RequestParam("file") String file, @RequestParam("force") boolean force);
    }

    /** What the server received: method, path with query, and body. */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private CountryClient client;

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back when the client target URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The query is URL-decoded so expected lines can hold Cyrillic text and commas as
            // written; a request without a query adds nothing, and every line has a space before
            // the body, which is empty for GET.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + (query == null ? "" : "?" + URLDecoder.decode(query, StandardCharsets.UTF_8))
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] page = "{\"data\": [{\"id\": 1, \"name\": \"Россия\"}], \"total\": 41}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        server.start();
        HttpMessageConverters converters = new HttpMessageConverters(new MappingJackson2HttpMessageConverter());
        client = Feign.builder()
                .contract(new SpringMvcContract())
                .encoder(new SpringEncoder(() -> converters))
                .decoder(new ResponseEntityDecoder(new SpringDecoder(() -> converters)))
                .requestInterceptor(new UrlEncodedFeignConfig().urlEncodedRequestInterceptor())
                .target(CountryClient.class, "http://localhost:" + server.getAddress().getPort() + "/api/countries");
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    @Test
    void clientSendsDeclaredPathsParametersAndBodies() {
        // Arguments become page, size, fullTextQuery, sort and locale, as the first expected line
        // shows.
        GenericPage<CountryDto> page = client.getPage(2, 20, "Рос", List.of("name,asc"), "en_US");
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setField("id");
        searchRequest.setValues(List.of("1", "2"));
        // The null last argument is not sent: the expected multi-search line carries only page and
        // size.
        client.multiSearch(searchRequest, 0, 2, null);
        client.getEntityByAlternativeKey("alpha2Code", "RU", null);

        assertThat(page.getTotal()).isEqualTo(41);
        assertThat(page.getData()).extracting(CountryDto::getId, CountryDto::getName).containsExactly(
                tuple(1L, "Россия"));
        // containsExactly also checks order, so the three calls must reach the server in the order
        // they were made.
        assertThat(requests).containsExactly(
                "GET /api/countries?page=2&size=20&fullTextQuery=Рос&sort=name,asc&locale=en_US ",
                "POST /api/countries/multi-search?page=0&size=2 {\"field\":\"id\",\"values\":[\"1\",\"2\"]}",
                "GET /api/countries/alternative/alpha2Code/RU ");
    }

    @Test
    void formUrlEncodedRequestCarriesQueryInBody() {
        client.importFile("countries.csv", true);

        // The expected line has no query, and the body holds file and force, so the url-encoded
        // interceptor must have moved them there.
        assertThat(requests).containsExactly("POST /api/countries/import file=countries.csv&force=true");
    }
}
