// Stands in for the shop's REST API server: a stand-in for tests and the start command, on 127.0.0.1 only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP plumbing: a table of (verb, path pattern, handler). Paths without a leading slash sit under
 * /api/mobile/; "{name}" matches one path segment. The shop's logic lives in {@link Shop}.
 */
public class ShopApiServer {

    /** A 1x1 grey PNG, the picture behind every product, banner and department image URL. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Shop shop;

    private ShopApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-shop-api");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        shop = new Shop(this);
        shop.register();
    }

    public static ShopApiServer start(int port) {
        try {
            ShopApiServer server = new ShopApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" (the loopback address the server listens on). */
    public String baseUrl() {
        InetAddress host = http.getAddress().getAddress();
        String name = host instanceof java.net.Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress();
        return "http://" + name + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final String verb;
        final Pattern pattern;
        final Handler handler;

        Route(String verb, Pattern pattern, Handler handler) {
            this.verb = verb;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    void on(String verb, String path, Handler handler) {
        String full = path.startsWith("/") ? path : "/api/mobile/" + path;
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{\\w+\\}").matcher(full);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(full.substring(last, m.start()))).append("([^/]+)");
            last = m.end();
        }
        regex.append(Pattern.quote(full.substring(last))).append("/?");
        routes.add(new Route(verb, Pattern.compile(regex.toString()), handler));
    }

    /** An error answer: HTTP status plus a body in the shape the app's error classes read. */
    static class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, JsonObject extra) {
            super(message);
            this.status = status;
            body = Json.obj("name", "ApiError", "propagatable", false, "responseCode", status,
                    "message", message, "code", String.valueOf(status), "moduleName", "shop",
                    "serviceName", "api", "errors", new JsonArray());
            if (extra != null) {
                for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** One request: verb, decoded path groups, query, headers, body; plus response headers. */
    static class Req {
        final String verb;
        final String path;
        final List<String> groups = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange ex;
        final String body;
        final Map<String, String> outHeaders = new LinkedHashMap<>();

        Req(HttpExchange ex, String body) {
            this.ex = ex;
            this.verb = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.body = body;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                query.putAll(form(raw));
            }
        }

        String g(int i) {
            return groups.get(i);
        }

        long gl(int i) {
            try {
                return Long.parseLong(groups.get(i).trim());
            } catch (NumberFormatException e) {
                throw new Fail(404, "Não encontrado: " + groups.get(i));
            }
        }

        String h(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String q(String name) {
            return query.get(name);
        }

        JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return form(body == null ? "" : body);
        }

        static Map<String, String> form(String raw) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                out.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
            }
            return out;
        }
    }

    /** Percent-decodes; '+' means a space only in query strings and forms, not in path segments. */
    static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        Req req = null;
        try {
            req = new Req(ex, readAll(ex.getRequestBody()));
            Object result = null;
            boolean pathKnown = false;
            boolean handled = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(req.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (route.verb.equals(req.verb)) {
                    for (int i = 1; i <= m.groupCount(); i++) {
                        req.groups.add(decode(m.group(i), false));
                    }
                    synchronized (shop) {
                        result = route.handler.handle(req);
                    }
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                throw new Fail(pathKnown ? 405 : 404, "No endpoint " + req.verb + " " + req.path);
            }
            if (result instanceof byte[]) {
                send(ex, 200, req.path.endsWith(".pdf") ? "application/pdf" : "image/png", (byte[]) result, req);
                return;
            }
            out = result == null ? "{}" : result instanceof JsonElement ? result.toString() : GSON.toJson(result);
        } catch (Fail f) {
            status = f.status;
            out = f.body.toString();
        } catch (RuntimeException e) {
            status = 500;
            out = new Fail(500, "Erro interno: " + e).body.toString();
        }
        send(ex, status, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8), req);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, Req req) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (req != null) {
            for (Map.Entry<String, String> e : req.outHeaders.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** A one-page PDF showing the given lines (warranty certificates, bank slips). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 24 120 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") '");
        }
        text.append(" ET");
        String doc = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 160]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return doc.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The seed data, with "{base}" in it replaced by this server's base URL. */
    JsonObject loadSeed() {
        try (InputStream in = ShopApiServer.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json not on the classpath");
            }
            return JsonParser.parseString(readAll(in).replace("{base}", baseUrl())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Small JSON helpers. */
    static class Json {
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
            return o;
        }

        static JsonElement tree(Object v) {
            return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
        }

        static JsonArray arr(Iterable<?> items) {
            JsonArray a = new JsonArray();
            for (Object o : items) {
                a.add(tree(o));
            }
            return a;
        }

        static List<JsonObject> list(JsonElement arr) {
            List<JsonObject> out = new ArrayList<>();
            if (arr != null && arr.isJsonArray()) {
                for (JsonElement e : arr.getAsJsonArray()) {
                    out.add(e.getAsJsonObject());
                }
            }
            return out;
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        static double d(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        }

        static long l(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        }

        static boolean b(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }
}
