// Stand-in for the app's backend (not to be had here), on loopback: answers GET /version?type=1 with what it
// is started with and serves the files of a folder. Run: java stubs/Backend.java [port] [version] [note] [downloadUrl] [folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String version = args.length > 1 ? args[1] : "1.0.0";
        String note = args.length > 2 ? args[2] : "";
        String downloadUrl = args.length > 3 ? args[3] : "http://127.0.0.1:" + port + "/app.apk";
        Path folder = Paths.get(args.length > 4 ? args[4] : ".").toAbsolutePath().normalize();
        String reply = "{\"success\":true,\"version\":" + quote(version) + ",\"note\":" + quote(note)
                + ",\"downloadUrl\":" + quote(downloadUrl) + "}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/version", exchange -> send(exchange, 200, ("type=1".equals(exchange.getRequestURI().getQuery())
                ? reply : "{\"success\":false}").getBytes("UTF-8")));
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(folder) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
