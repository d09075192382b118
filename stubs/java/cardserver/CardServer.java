// Stand-in for the card server (cards-api.example, cards.example, template host), which can't be had: serves sample data from stubs/cardserver-data.
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers proxy-style requests (absolute URL in the request line, as sent by a JVM with
 * http.proxyHost/http.proxyPort pointing here) from files under the data folder, keyed by host and
 * path: data/HOST/PATH. Repeated slashes are one; a path naming a folder (e.g. ".../Birthday/")
 * is answered with that folder's index.json; the query string is ignored. A POST carrying
 * access_code (the access-code download, ps;CODE:ID) is answered with data/HOST/PATH/CODE_ID.json,
 * or {"success":0} when there is none. Anything else missing is a 404.
 * The data folder is the system property cardserver.data, default stubs/cardserver-data.
 */
public final class CardServer {
    private final HttpServer server;
    private final Path data;

    private CardServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CardServer start(int port) {
        return start(port, Paths.get(System.getProperty("cardserver.data", "stubs/cardserver-data")));
    }

    public static CardServer start(int port, Path dataDir) {
        try {
            return new CardServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("card server could not start on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI(); // absolute for proxy-style requests
        String host = uri.getHost();
        if (host == null) { // relative request line: take the Host header, without its port
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        String path = URLDecoder.decode(uri.getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8)
                .replaceAll("/+", "/");
        Path root = data.resolve(host).normalize();
        Path file = data.resolve(host + path).normalize();
        if (!data.equals(root.getParent()) || !file.startsWith(root)) {
            send(ex, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (uri.getRawQuery() != null) form.putAll(form(uri.getRawQuery()));
            if (form.containsKey("access_code")) { // access-code download: CODE_ID.json in that folder
                Path code = file.resolve(form.get("access_code") + "_" + form.getOrDefault("id", "") + ".json").normalize();
                boolean ok = file.equals(code.getParent()) && Files.isRegularFile(code);
                send(ex, 200, "application/json; charset=utf-8", ok ? Files.readAllBytes(code)
                        : "{\"success\":0,\"message\":\"unknown access code\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (Files.isDirectory(file)) file = file.resolve("index.json");
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type(file.getFileName().toString()), Files.readAllBytes(file));
    }

    /** Parses x-www-form-urlencoded pairs; a multipart body yields its simple name="..." parts. */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("name=\"([^\"]+)\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").matcher(body);
        while (m.find()) map.put(m.group(1), m.group(2));
        if (!map.isEmpty()) return map;
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "webp": return "image/webp";
            default: return "text/plain; charset=utf-8";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    public static void main(String[] args) {
        CardServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("card server on 127.0.0.1:" + s.port() + ", data " + s.data);
    }
}
