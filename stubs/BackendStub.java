// A stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1
// that keeps spent-token records in memory, answers the app's tasks "getAllSpentTokens" and
// "reviseTokenSpentDetail" from them, and serves packageImages/<name>.jpg from the
// packageImages folder beside this file. Start it from the project's root:
//     java stubs/BackendStub.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class BackendStub {
    /** Record id -> description, tokens spent, revised. */
    private final Map<String, String[]> records = new LinkedHashMap<>();
    private final Path images = Path.of("stubs", "packageImages").toAbsolutePath();
    private final HttpServer server;

    public BackendStub(int port) throws IOException {
        records.put("1", new String[] {"Lesson Airport", "5", "false"});
        records.put("2", new String[] {"Lesson Hotel", "3", "false"});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (path.startsWith("/packageImages/")) {
            Path file = images.resolve(path.substring("/packageImages/".length())).normalize();
            if (file.startsWith(images) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
            }
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            body = answer(form).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String answer(Map<String, String> form) {
        String task = form.getOrDefault("task", "");
        if (task.equals("getAllSpentTokens")) {
            StringJoiner list = new StringJoiner(",", "{\"status\":200,\"records\":[", "]}");
            records.forEach((id, record) -> list.add("{\"id\":\"" + id + "\",\"description\":\"" + record[0]
                    + "\",\"tokens\":" + record[1] + ",\"revised\":" + record[2] + "}"));
            return list.toString();
        }
        if (task.equals("reviseTokenSpentDetail")) {
            String[] record = records.get(form.get("id"));
            if (record == null) {
                return "{\"status\":404,\"msg\":\"No such record\"}";
            }
            record[2] = "true";
            return "{\"status\":200,\"msg\":\"The record was sent for revision\"}";
        }
        return "{\"status\":400,\"msg\":\"Unknown task\"}";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving on " + new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).address());
    }
}
