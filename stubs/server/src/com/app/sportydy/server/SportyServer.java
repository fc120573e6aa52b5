/*
 * Stand-in for the app's backend: a small HTTP server (the JDK's com.sun.net.httpserver, loopback only)
 * that answers the SportyDyApi endpoints from in-memory data seeded from stubs/server/seed.json.
 * Every answer is computed from the request and the current state (search, filter, sort, paging, carts,
 * orders, wallet, travellers, addresses, coupons, flights, hotels). Alipay/WeChat are billing services:
 * their stand-in answers unpaid. Start: SportyServer.start(port) in process.
 */
package com.app.sportydy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class SportyServer {

    /** One request: query, form and JSON body values, with the calling user resolved from the token. */
    public static final class Req {
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String token;

        Req(String method, String path) { this.method = method; this.path = path; }

        /** A value by name from the query string, the form, or a JSON object body. */
        String str(String name) {
            String v = params.get(name);
            if (v == null && body.isJsonObject()) {
                JsonElement e = body.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String str(String name, String def) { String v = str(name); return v == null || v.isEmpty() ? def : v; }

        int integer(String name, int def) {
            String v = str(name);
            try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        double number(String name, double def) {
            String v = str(name);
            try { return v == null || v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        JsonObject obj() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

        /** The logged-in user: by token (header/param), else by a userId parameter; null if neither. */
        JsonObject user() {
            JsonObject u = token == null ? null : state.sessions.get(token);
            if (u == null && str("userId") != null) u = state.userById(integer("userId", -1));
            return u;
        }

        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new Fail(501, "请先登录");
            return u;
        }
    }

    /** A refused request: becomes the failure envelope. */
    public static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(1, msg); }
    }

    /** A finished answer: the payload and the key it goes under. */
    static final class Answer {
        final String key; final JsonElement payload;
        Answer(String key, JsonElement payload) { this.key = key; this.payload = payload; }
    }

    interface Route { Object handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Route> routes = new HashMap<>();
    static volatile State state;
    private static HttpServer server;
    private static ExecutorService pool;
    static int port;

    static {
        ShopRoutes.register();
        TravelRoutes.register();
        UserRoutes.register();
    }

    static void route(String path, Route r) { routes.put(path, r); }

    /** Starts the server on the loopback address (0 = a free port) with a fresh copy of the seed; returns the port. */
    public static synchronized int start(int wanted) throws IOException {
        stop();
        state = new State(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("sportydy.server.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject());
        History.replay();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        server.createContext("/", SportyServer::exchange);
        server.setExecutor(pool = Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "sporty-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; pool.shutdownNow(); }
    }

    /** The SMS code last sent to a mobile (tests read it; a person reads the printed line). */
    public static String smsCode(String mobile) { return state.smsCodes.get(mobile); }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("img/")) { send(ex, "image/png", Assets.png(path)); return; }
            if (path.startsWith("download/")) { send(ex, "application/vnd.android.package-archive", Assets.apk(path)); return; }
            if (path.startsWith("h5/")) {
                send(ex, "text/html; charset=utf-8", Assets.html(path, ex.getRequestURI().getRawQuery()));
                return;
            }
            HOST.set(ex.getRequestHeaders().getFirst("Host"));
            Req r = new Req(ex.getRequestMethod(), path);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] raw = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (ct.contains("form-urlencoded")) parseForm(text, r.params);
            else if (!text.isEmpty()) r.body = JsonParser.parseString(text);
            r.token = ex.getRequestHeaders().getFirst("token");
            if (r.token == null) r.token = r.str("token");
            send(ex, "application/json; charset=utf-8", answer(r).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", envelope(false, 1, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the route of a request and wraps its result in the envelope; usable without HTTP. */
    static String answer(Req r) {
        Route route = routes.get(r.path);
        if (route == null) return envelope(false, 404, "no such endpoint: " + r.path, null).toString();
        try {
            synchronized (SportyServer.class) {
                Object out = route.handle(r);
                Answer a = out instanceof Answer ? (Answer) out
                        : new Answer(r.path.startsWith("api/shop/") ? "data" : "result", GSON.toJsonTree(out));
                return envelope(true, 0, "成功", a).toString();
            }
        } catch (Fail f) {
            return envelope(false, f.code, f.getMessage(), null).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(false, 1, String.valueOf(e), null).toString();
        }
    }

    static JsonObject envelope(boolean ok, int code, String msg, Answer a) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", ok ? 0 : code);
        o.addProperty("errmsg", msg);
        o.addProperty("success", ok);
        o.addProperty("code", ok ? 200 : code == 501 ? 501 : 500);
        o.addProperty("message", msg);
        if (a != null && a.key != null) o.add(a.key, a.payload == null ? JsonNull.INSTANCE : a.payload);
        return o;
    }

    static Answer as(String key, Object payload) { return new Answer(key, GSON.toJsonTree(payload)); }

    /** An answer with no payload (the envelope flags alone). */
    static Answer done() { return new Answer(null, null); }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        if (bytes == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers shared by the routes ----

    /** The server's own root, for image and download links in answers. */
    static String root() { return HOST.get() != null ? "http://" + HOST.get() + "/" : url(); }

    /** The server's base URL on the loopback address, e.g. for sportydy.api.root in tests. */
    public static String url() {
        String h = InetAddress.getLoopbackAddress().getHostAddress();
        return "http://" + (h.contains(":") ? "[" + h + "]" : h) + ":" + port + "/";
    }

    /** The Host the current request came to, so links in answers point back the way the client reached us. */
    static final ThreadLocal<String> HOST = new ThreadLocal<>();

    /** Absolute URL of a seed image path ("img/x.png"). */
    static String img(String p) { return p == null || p.startsWith("http") ? p : root() + p; }

    /** The image JSON string the app's ImageBean parses ({url,w,h}). */
    static String imgJson(String p) {
        JsonObject o = new JsonObject();
        o.addProperty("url", img(p)); o.addProperty("w", 750); o.addProperty("h", 500);
        return o.toString();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray arr(List<? extends JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    static <T> List<T> filter(List<T> l, Predicate<T> p) { List<T> o = new ArrayList<>(); for (T t : l) if (p.test(t)) o.add(t); return o; }

    static <T> List<T> page(List<T> l, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min(l.size(), (page - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** {items,total,page,limit,pages} for a list paged by the request's page and limit/size/pageSize. */
    static JsonObject paged(List<? extends JsonElement> all, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("items", arr(page(all, page, size)));
        o.addProperty("total", all.size());
        o.addProperty("page", Math.max(page, 1));
        o.addProperty("limit", size);
        o.addProperty("pages", size < 1 ? 1 : (all.size() + size - 1) / size);
        return o;
    }

    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static double d(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() || s(o, k).isEmpty() ? 0 : e.getAsDouble(); }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static boolean has(String text, String kw) { return kw == null || kw.isEmpty() || (text != null && text.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT))); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    static String price(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** Great-circle distance in km between two lon/lat points. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sorts by a numeric key, descending when order is "desc". */
    static <T> void sort(List<T> l, Function<T, Double> key, String order) {
        Comparator<T> c = Comparator.comparing(key);
        l.sort("desc".equalsIgnoreCase(order) ? c.reversed() : c);
    }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()); }

    static String fmt(String pattern, long ms) { return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(ms)); }

    static String day(int offset) { return fmt("yyyy-MM-dd", System.currentTimeMillis() + offset * 86400000L); }

    static final Random RANDOM = new Random();

    static String serial(String prefix) { return prefix + fmt("yyyyMMddHHmmss", System.currentTimeMillis()) + (1000 + state.nextId() % 9000); }

    static JsonPrimitive str(Object v) { return new JsonPrimitive(String.valueOf(v)); }
}
