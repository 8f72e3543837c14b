// A stand-in for the app's update server, for local runs and tests. It answers
// "<updateURL>update?division=N" (POST or GET; 9 = everything) with JSON read from the data file on
// every request, so an edit of the file shows on the app's next update. Request and JSON shape:
// README ("The data server stub"). Run: java stubs/server/updateserver/UpdateServer.java PORT [DATA_FILE]
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        start(port, data);
        System.out.println("Update server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port, see getAddress()). */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        exchange.getRequestBody().readAllBytes();
        int status = 200;
        String body;
        try {
            String query = exchange.getRequestURI().getQuery();
            if (!exchange.getRequestURI().getPath().endsWith("/update") || query == null || !query.startsWith("division=")) {
                status = 404;
                body = "{\"error\":\"use /update?division=N\"}";
            } else {
                body = select(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), query.substring(9));
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** All of the data file for 9; otherwise its settings and that one division. */
    static String select(String file, String division) {
        if (division.equals("9"))
            return file;
        Map<String, String> top = members(file);
        String one = members(top.get("divisions")).get(division);
        return "{\"settings\":" + top.getOrDefault("settings", "{}") + ",\"divisions\":{"
                + (one == null ? "" : "\"" + division + "\":" + one) + "}}";
    }

    /** Raw text of each member of a JSON object, by name (names without escapes). */
    static Map<String, String> members(String object) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = object.indexOf('{') + 1;
        while (true) {
            int nameStart = object.indexOf('"', i);
            if (nameStart < 0)
                return map;
            int nameEnd = object.indexOf('"', nameStart + 1);
            int valueStart = object.indexOf(':', nameEnd) + 1;
            int end = valueEnd(object, valueStart);
            map.put(object.substring(nameStart + 1, nameEnd), object.substring(valueStart, end).trim());
            i = end;
            while (i < object.length() && object.charAt(i) != ',' && object.charAt(i) != '}')
                i++;
            if (i >= object.length() || object.charAt(i) == '}')
                return map;
            i++;
        }
    }

    /** Index just past the value starting at from: skips strings, matches brackets. */
    private static int valueEnd(String s, int from) {
        int depth = 0;
        boolean inString = false;
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\')
                    i++;
                else if (c == '"')
                    inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0)
                    return i;
                depth--;
                if (depth == 0)
                    return i + 1;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return s.length();
    }
}
