// Stand-in for the app-detail web service that SplashScreenActivity posts `pname` to. It answers
// from app_detail.json (an object whose keys are package names and whose values are the answers
// without "Success"; app_logo holds a path on this server) and serves the logos in logos/.
package appdetail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppDetailServer {

    public static HttpServer start(int port, Path dataFile) throws IOException {
        // The data is parsed once here, so changes to the file after start() are not seen by
        // requests.
        final JsonObject apps = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        // Logos are looked up in a logos folder beside the data file, wherever that file lives.
        final Path logos = dataFile.toAbsolutePath().getParent().resolve("logos");
        // Bound to loopback only; port 0 takes a free port, and backlog 0 leaves the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" receives every path, and the branches below choose the answer.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST") && path.endsWith("app_detail.php")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = answer(apps, formValue(body, "pname"), exchange.getRequestHeaders().getFirst("Host"));
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/logos/")
                    && Files.isRegularFile(logos.resolve(Paths.get(path).getFileName()))) {
                // getFileName keeps only the last segment, so /logos/frames.png reads
                // logos/frames.png and no deeper path is looked up.
                send(exchange, 200, "image/png", Files.readAllBytes(logos.resolve(Paths.get(path).getFileName())));
            } else {
                // Everything else gets 404, including a GET to app_detail.php and a logo file that
                // does not exist.
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        // No executor is set, so requests are handled one at a time on the server's own dispatch
        // thread.
        server.start();
        return server;
    }

    private static String answer(JsonObject apps, String pname, String host) {
        JsonObject answer = new JsonObject();
        // A body without pname, or with an unknown package, gets the failure answer whose msg the
        // splash shows in a toast.
        if (pname == null || !apps.has(pname)) {
            answer.addProperty("Success", "false");
            answer.addProperty("msg", "No app details for this package");
            return answer.toString();
        }
        answer.addProperty("Success", "true");
        // Copied so that rewriting app_logo does not change the parsed data; otherwise a second
        // request would prefix the host twice.
        JsonObject entry = apps.getAsJsonObject(pname).deepCopy();
        // Each entry must hold a data array whose items have a string app_logo, or this throws and
        // no answer is written.
        for (JsonElement app : entry.getAsJsonArray("data")) {
            JsonObject item = app.getAsJsonObject();
            item.addProperty("app_logo", "http://" + host + item.get("app_logo").getAsString());
        }
        // Success is added first, so it leads the JSON; an entry key named Success would replace
        // it.
        for (String key : entry.keySet()) {
            answer.add(key, entry.get(key));
        }
        return answer.toString();
    }

    private static String formValue(String body, String name) {
        // The first matching pair wins, for example "pname=a.b&x=1" gives "a.b", and no match
        // gives null.
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or an empty name; the name and value are URL-decoded
            // separately.
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length must be sent before the body; for an empty body the JDK server treats 0 as
        // unknown and uses chunked encoding.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the body stream ends the exchange, so it is closed even when the write fails.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [port] [dataFile]; port 0 picks a free one. */
    public static void main(String[] args) throws IOException {
        // With no arguments the server uses a free port and the shipped data file.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/appdetail/app_detail.json");
        HttpServer server = start(port, dataFile);
        System.out.println("app-detail server listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/app_detail.php");
    }
}
