// Stand-in for the app's backend (server side): GET /api/all/<time> answers "0" when <time>
// equals the "time" in stubs/backend/data.json (read at each request), else the whole data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BackendServer {

    private static final String PREFIX = "/api/all/";

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static BackendServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
            return new BackendServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 404;
        String body = "Not found";
        if (path.startsWith(PREFIX) && path.indexOf('/', PREFIX.length()) < 0
                && "GET".equals(exchange.getRequestMethod())) {
            String time = URLDecoder.decode(path.substring(PREFIX.length()), "UTF-8");
            try {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(
                        Paths.get("stubs", "backend", "data.json")), StandardCharsets.UTF_8));
                status = 200;
                body = time.equals(data.getString("time")) ? "0" : data.toString();
            } catch (JSONException e) {
                status = 500;
                body = "Bad data file: " + e.getMessage();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
