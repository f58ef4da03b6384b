// Stand-in for the remote profile service that UserProfileRetrofit calls (not reachable here):
// a small HTTP server on the loopback address. GET /ad_config answers with the ad config data
// file (read on each request); GET /hbz takes a heartbeat. Every request is logged with its query.
// Run: java -cp <classes> stubs.profileserver.ProfileServer [port, 0 = any] [ad config file]
// It prints "ciao.profile.url=http://127.0.0.1:<port>": set that system property for the app.
package stubs.profileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ProfileServer {
    private ProfileServer() {
    }

    public static HttpServer start(int port, File adConfigFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println("[profile-server] " + exchange.getRequestMethod() + " " + path + " "
                    + exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                respond(exchange, 405, "text/plain", "Method not allowed");
            } else if ("/ad_config".equals(path)) {
                if (adConfigFile.isFile()) {
                    respond(exchange, 200, "application/json",
                            new String(Files.readAllBytes(adConfigFile.toPath()), StandardCharsets.UTF_8));
                } else {
                    respond(exchange, 500, "text/plain", "No ad config file " + adConfigFile);
                }
            } else if ("/hbz".equals(path)) {
                respond(exchange, 200, "text/plain", "ok");
            } else {
                respond(exchange, 404, "text/plain", "Not found");
            }
        });
        server.start();
        return server;
    }

    private static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File adConfigFile = new File(args.length > 1 ? args[1] : "stubs/data/ad_config.json");
        HttpServer server = start(port, adConfigFile);
        System.out.println("ciao.profile.url=http://127.0.0.1:" + server.getAddress().getPort());
    }
}
