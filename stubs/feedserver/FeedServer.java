// Stand-in for the feed sites the RSS screens read, which can't be had here.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A small HTTP server on 127.0.0.1 that serves the sample feeds (and their image) from
 * stubs/feedserver/feeds, read relative to the working directory. The query string of a request
 * is ignored, so each screen's URL can name the same feed file.
 */
public final class FeedServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    public static FeedServer start(int port) throws IOException {
        final File dir = new File("stubs/feedserver/feeds");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(dir, name);
                if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new FeedServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves until the process is ended; the port is the first argument, 8765 by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Feed server on http://localhost:" + port + "/");
    }
}
