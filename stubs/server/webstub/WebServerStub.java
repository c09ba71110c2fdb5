/*
 * Stand-in for the app's web servers (licence server, content host, channel list, about page):
 * a small HTTP proxy on this machine. The app's URLs stay as written; the JVM settings
 * http.proxyHost/http.proxyPort point them here. Files are served from a folder laid out as
 * host/path (query ignored; 404 when missing). The licence server's authbkapp.php always refuses.
 */
package webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServerStub {
    public static final File CONTENT = new File("stubs/content");
    /** The folder served, laid out as host/path. */
    public static volatile File root = CONTENT;
    /** The URL of each request, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the stand-in once, on the port that http.proxyPort names. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("http.proxyPort");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WebServerStub::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String hostPath = uri.getHost() + uri.getPath();
        requests.add(uri.toString());
        byte[] body = null;
        if (uri.getPath().endsWith("/authbkapp.php")) {
            // a licence server's stand-in: every token is refused
            body = "0".getBytes(StandardCharsets.US_ASCII);
        } else {
            File file = new File(root, hostPath);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
