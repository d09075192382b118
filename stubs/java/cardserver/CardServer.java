// Stand-in for the card server (cards-api.example, cards.example, template host, access-code host), which can't be had: serves sample data from stubs/cardserver-data.
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Answers proxy-style requests (absolute URL in the request line, as sent by a JVM with
 * http.proxyHost/http.proxyPort pointing here) from files under the data folder, keyed by host and
 * path: data/HOST/PATH. Repeated slashes are one; a path naming a folder (e.g. ".../Birthday/")
 * is answered with that folder's index.json; the query string is ignored. A POST carrying
 * access_code (the access-code download, ps;CODE:ID) is answered with data/HOST/PATH/CODE_ID.json,
 * or {"success":0} when there is none. Anything else missing is a 404.
 * The data folder is the system property cardserver.data, default stubs/cardserver-data.
 * https goes through the same port as a proxy's CONNECT tunnel: the tunnel is answered with TLS
 * under the test certificate for 203.0.113.10 in the keystore cardserver.keystore (default
 * stubs/cardserver.p12, password "cardserver"), which a client must trust, and the requests in it
 * are answered as above.
 */
public final class CardServer {
    public static final String KEYSTORE_PASSWORD = "cardserver";
    private final HttpServer server;
    private final Path data;
    private final ServerSocket front;
    private final SSLContext tls;

    private CardServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = serverContext(keystore());
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "cardserver-front");
        accept.setDaemon(true);
        accept.start();
    }

    /** The keystore holding the test certificate and its key. */
    public static Path keystore() {
        return Paths.get(System.getProperty("cardserver.keystore", "stubs/cardserver.p12"));
    }

    private static SSLContext serverContext(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("card server keystore " + keystore, e);
        }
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

    public int port() { return front.getLocalPort(); }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> relay(client), "cardserver-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Hands one client connection to the HTTP server: as it is, or, after a CONNECT, through TLS.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String first = readLine(in);
            if (first == null) return;
            if (first.startsWith("CONNECT ")) {
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) { }
                OutputStream out = c.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    pipe(ssl.getInputStream(), ssl.getOutputStream(), backend, new byte[0]);
                }
            } else {
                pipe(in, c.getOutputStream(), backend, (first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            // the client or the HTTP server closed the connection
        }
    }

    /** Copies head and then the client's bytes to the backend, and the backend's answer back. */
    private static void pipe(InputStream clientIn, OutputStream clientOut, Socket backend, byte[] head) throws IOException {
        OutputStream toBackend = backend.getOutputStream();
        toBackend.write(head);
        Thread up = new Thread(() -> {
            try {
                clientIn.transferTo(toBackend);
                backend.shutdownOutput();
            } catch (IOException ignored) {
                // the connection closed
            }
        }, "cardserver-upstream");
        up.setDaemon(true);
        up.start();
        backend.getInputStream().transferTo(clientOut);
        clientOut.flush();
    }

    /** One line of a request head, without its line end; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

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
