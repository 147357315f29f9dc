/*
 * Runs a JDK HttpServer on a free local port: answer sets what GET /sessions returns, each
 * request's Authorization header is recorded, and url gives the address for the client.
 */
package ru.prilania.dbo.jwt;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process omni-channel session service: answers GET /sessions with the session it is given, or
 * 404 when it has none, and keeps the Authorization headers it received.
 */
public class SessionServer {

    /**
     * Copy-on-write so the handler thread can add while the test thread reads; a request without
     * the header adds null.
     */
    public final List<String> authorizations = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * volatile so a value set by answer on the test thread is seen by the handler thread.
     */
    private volatile String session;

    public SessionServer() {
        try {
            // Port 0 lets the system pick a free port, which url reads back.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/sessions", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = session == null ? new byte[0] : session.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A length of -1 sends no body, so a missing session gives an empty 404.
            exchange.sendResponseHeaders(session == null ? 404 : 200, session == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/sessions";
    }

    /** The session answered from now on; null answers 404. */
    public void answer(String sessionId, String jti) {
        authorizations.clear();
        // answer("s1", "j1") yields {"sessionId": "s1", "certificateSN": null, "jti": "j1"};
        // values go in unescaped, and a null jti gives 404 whatever sessionId is.
        session = jti == null ? null : "{\"sessionId\": \"" + sessionId + "\", \"certificateSN\": null, \"jti\": \"" + jti + "\"}";
    }
}
