package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server that the library's HTTP clients talk to; the real server can't be
 * had here. It runs on the JDK's own HTTP server, on a loopback port, and answers:
 * - the form POST of http.net.SendRequestTask (Cmd, Key, UserId, Signature, Args; kept in forms)
 *   with the JSON envelope that ResponseMessageBase reads: Args parsed as JSON comes back as data
 *   with code 1; a request without Args gets code 0 and a message;
 * - the JSON POST of net.ruyue.HttpPostTask with {"code":1,"data":body};
 * - GET of a file under its folder with the file's bytes and Content-Length, 404 when missing.
 * Alone: java standin.HttpStandIn PORT [FOLDER]
 */
public class HttpStandIn {
    private final HttpServer server;
    private final File folder;
    /** Path and query of each request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Fields of each form POST received, in order. */
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<Map<String, String>>();

    public HttpStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (folder == null || !file.isFile()) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply = new JsonObject();
        if (type != null && type.startsWith("application/json")) {
            reply.addProperty("code", 1);
            reply.add("data", JsonParser.parseString(body));
        } else {
            Map<String, String> fields = form(body);
            forms.add(fields);
            String args = fields.get("Args");
            if (args == null || args.isEmpty()) {
                reply.addProperty("code", 0);
                reply.addProperty("message", "缺少参数");
            } else {
                reply.addProperty("code", 1);
                reply.addProperty("message", "ok");
                reply.add("data", JsonParser.parseString(args));
            }
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpStandIn standIn = new HttpStandIn(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("HTTP stand-in on 127.0.0.1:" + standIn.port());
    }
}
