// Stand-in for the store's web API, which can't be reached here: a small HTTP server on 127.0.0.1
// that answers the requests AppApi and TextActivity make, computed from store.json and the files
// beside it (stubs/server).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {
    private static final String[] CATEGORIES = {"4", "VIDEO", "5", "MUSIC", "6", "GAME"};

    private final File dataDir;
    private final HttpServer server;

    /** port 0 takes any free port. */
    public StoreServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Points the app's settings (the addresses AppApi and TextActivity read) at this server. */
    public void applySettings() {
        System.setProperty("market.store.url", baseUrl() + "AppStoreApi/");
        System.setProperty("market.api.url", baseUrl() + "api/");
        System.setProperty("market.test.apk.url", baseUrl() + "apk/IUDTV-release-2.0.3.apk");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/AppStoreApi/getApps")) {
                sendJson(exchange, appsAnswer(filterByCategory(loadApps(), query.get("category_id"))));
            } else if (path.equals("/AppStoreApi/getHotApp")) {
                sendJson(exchange, appsAnswer(hottest(loadApps(), Integer.parseInt(query.get("downloads")))));
            } else if (path.equals("/api/examplevendor2018/examplevendor_launcher_market.json")) {
                JsonObject version = loadData().getAsJsonObject("version").deepCopy();
                version.addProperty("url", absolute(version.get("url").getAsString()));
                sendJson(exchange, version);
            } else {
                File file = new File(new File(dataDir, "files"), path);
                if (path.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendFile(exchange, Files.readAllBytes(file.toPath()));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject loadData() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "store.json").toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private List<JsonObject> loadApps() throws IOException {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement element : loadData().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            app.addProperty("app_icon", absolute(app.get("app_icon").getAsString()));
            app.addProperty("app_file", absolute(app.get("app_file").getAsString()));
            apps.add(app);
        }
        return apps;
    }

    private static List<JsonObject> filterByCategory(List<JsonObject> apps, String categoryId) {
        if (categoryId == null) {
            return apps;
        }
        String category = null;
        for (int i = 0; i < CATEGORIES.length; i += 2) {
            if (CATEGORIES[i].equals(categoryId)) {
                category = CATEGORIES[i + 1];
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject app : apps) {
            if (app.get("app_category").getAsString().equals(category)) {
                result.add(app);
            }
        }
        return result;
    }

    private static List<JsonObject> hottest(List<JsonObject> apps, int count) {
        List<JsonObject> sorted = new ArrayList<>(apps);
        sorted.sort((a, b) -> Long.compare(b.get("downloads").getAsLong(), a.get("downloads").getAsLong()));
        return sorted.subList(0, Math.min(count, sorted.size()));
    }

    private static JsonObject appsAnswer(List<JsonObject> apps) {
        JsonObject answer = new JsonObject();
        JsonArray info = new JsonArray();
        apps.forEach(info::add);
        answer.addProperty("result", true);
        answer.add("info", info);
        return answer;
    }

    private String absolute(String relative) {
        return baseUrl() + relative;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** Answers "Range: bytes=from-[to]" with that part (206), as a file server does; else the whole file. */
    private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, "application/octet-stream", bytes);
            return;
        }
        String[] ends = range.substring("bytes=".length()).split("-", 2);
        // A suffix range such as bytes=-500 has an empty start, so parseInt throws and handle
        // answers 400, where an HTTP file server sends the last 500 bytes; a list such as
        // bytes=0-9,20-29 also fails on the next line, and a start past the end makes copyOfRange
        // throw, giving 400 instead of HTTP's 416.
        int from = Integer.parseInt(ends[0].trim());
        int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
