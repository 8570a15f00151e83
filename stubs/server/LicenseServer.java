/* Stand-in for the licence server (activation, validation, deactivation) and the purchase-verification
 * server, which cannot be had here. A JDK HTTP server on 127.0.0.1 that refuses every request: each one
 * is answered "INVALID"; its path and form body are kept for a test to read. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LicenseServer {

    /** "path body" of each request received, e.g. "/license/deactivate deviceID=...&licenseKey=...". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    /** Listens on the port of the app's licence URLs (the string resources name 127.0.0.1 and a port). */
    public LicenseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI().getPath() + " " + body);
            byte[] reply = "INVALID".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Connection", "close");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
