/*
 * Stand-in for the app's own backend server, which can't be had here. A small working replacement:
 * an HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves /api/v5/<path> with the
 * app's envelope {"status":{"code":20000,"message":...},"data":...}; another code with a message is
 * an error. It keeps in memory what the app sends and answers from that. This file is the core:
 * listener, routing, query/form parsing, envelope and session lookup. Each app area registers its
 * paths from a routes file of its own (see Backend#standard).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final int OK = 20000;
    /** The code the app reads as "session gone, sign in again". */
    public static final int SESSION_INVALID = 40302;
    public static final String PREFIX = "/api/v5/";

    /** One path's handler: returns the envelope's data (a JsonElement, or an object Gson writes). */
    public interface Route {
        Object handle(Request request);
    }

    /** An answer with another code than 20000, and its message. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed call: the path under /api/v5/, the method and the query and form parameters. */
    public final class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params;

        Request(String path, String method, Map<String, String> params) {
            this.path = path;
            this.method = method;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter the call can't do without; its absence is the app's error 40001. */
        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new ApiError(40001, "缺少参数 " + name);
            return value;
        }

        /** The signed-in user of the call's session key, or the session error. */
        public JsonObject user() {
            String key = params.get("terminal_user_session_key");
            String userId = key == null ? null : sessions.get(key);
            if (userId == null) throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
            return collection("users").get(userId);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Paths outside /api/v5/ answered without the envelope (an upload host's answer). */
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private int port;

    /** A handler outside the envelope: gets the content type and raw body, answers a status and JSON. */
    public interface RawRoute {
        RawAnswer handle(String contentType, byte[] body);
    }

    public static final class RawAnswer {
        final int code;
        final String json;

        public RawAnswer(int code, String json) {
            this.code = code;
            this.json = json;
        }
    }

    public Backend rawRoute(String path, RawRoute route) {
        rawRoutes.put(path, route);
        return this;
    }

    /** Files answered as they are to a GET of their path (what an upload host keeps), by path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The port the backend listens on (0 before start). */
    public int port() {
        return port;
    }
    /** Named collections of records by id; the routes files keep their data here. */
    private final Map<String, Map<String, JsonObject>> data = new ConcurrentHashMap<>();
    /** Session key to user id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Gson gson = new Gson();
    private HttpServer server;

    public Backend route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    /** The handler of a path, for a routes file that adds another method to a path of another area. */
    public Route routeFor(String path) {
        return routes.get(path);
    }

    public Map<String, JsonObject> collection(String name) {
        return data.computeIfAbsent(name, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Starts a new session for a user and returns its key. */
    public String openSession(String userId) {
        String key = "s" + newId() + Long.toHexString(System.nanoTime());
        sessions.put(key, userId);
        return key;
    }

    /** A backend with every area's routes. */
    public static Backend standard() {
        Backend backend = new Backend();
        AppRoutes.register(backend);
        UserRoutes.register(backend);
        ReportRoutes.register(backend);
        MeasureRoutes.register(backend);
        DiscoveryRoutes.register(backend);
        MainRoutes.register(backend);
        MessageRoutes.register(backend);
        WristRoutes.register(backend);
        ChartRoutes.register(backend);
        DietRoutes.register(backend);
        UserRoutes.usePrivateKey(ServerKey.privateKey());
        return backend;
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = port;
        server.createContext("/", this::serve);
        server.start();
        KeepStandIn.install();
        ServiceStatusStandIn.install();
        // Qiniu's upload host (ImageUploader posts with a client of its own, which no stand-in can
        // stand in front of): the app is pointed at this stand-in's upload.
        com.torravel.health.other.image.ImageUploader.QINIU_UPLOAD_URL = "http://127.0.0.1:" + port + DiscoveryRoutes.UPLOAD_PATH;
        return this;
    }

    /** Puts an outside host's stand-in in front of the app's HTTP client. */
    static void inFrontOfApp(okhttp3.Interceptor standIn) {
        com.torravel.health.domain.base.http.ApiConnection connection = com.torravel.health.domain.base.http.ApiConnection.getInstance();
        if (connection == null) return;
        connection.setOkHttpClient(connection.getOkHttpClient().newBuilder().addInterceptor(standIn).build());
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The port that the manifest's URL_HOST meta-data names (host:port). */
    public static int portFromManifest(String manifestPath) throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get(manifestPath)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"URL_HOST\"\\s+android:value=\"[^\":]*:(\\d+)\"").matcher(manifest);
        if (!m.find()) throw new IOException("no URL_HOST host:port in " + manifestPath);
        return Integer.parseInt(m.group(1));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        RawRoute raw = rawRoutes.get(path);
        if (raw != null) {
            RawAnswer answer = raw.handle(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            send(exchange, answer.code, answer.json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = files.get(path);
        if (file != null && "GET".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        if (!path.startsWith(PREFIX)) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(path.substring(PREFIX.length()), exchange.getRequestMethod(), params);
        Route route = routes.get(request.path);
        JsonObject envelope = new JsonObject();
        JsonObject status = new JsonObject();
        envelope.add("status", status);
        if (route == null) {
            status.addProperty("code", 40400);
            status.addProperty("message", "没有该接口：" + request.path);
        } else {
            try {
                Object result = route.handle(request);
                if (result instanceof byte[]) {
                    // A file download: the bytes as they are, without the envelope.
                    send(exchange, 200, (byte[]) result);
                    return;
                }
                status.addProperty("code", OK);
                status.addProperty("message", "success");
                envelope.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
            } catch (ApiError e) {
                status.addProperty("code", e.code);
                status.addProperty("message", e.getMessage());
            }
        }
        send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Records of a collection in the order they were added. */
    public List<JsonObject> list(String name) {
        return new ArrayList<>(collection(name).values());
    }
}
