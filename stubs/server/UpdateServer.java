/* Stand-in for the update-list server of biz.talronix.android.lib.aaau, which cannot be had here.
 * A JDK HTTP server on 127.0.0.1 (port 0 = any free port) that serves what a test gives it: the update
 * list (lines "package,versionCode,minSdk,url[,extra]") and the file it names. Other paths get 404. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class UpdateServer {

    private final HttpServer server;

    public UpdateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.start();
    }

    /** Serves body at path as bytes of the given content type. */
    public void serve(String path, String contentType, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.getResponseHeaders().add("Connection", "close");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
