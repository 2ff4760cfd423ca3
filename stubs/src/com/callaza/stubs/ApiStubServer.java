/*
 * Serves the app's HTTP requests from JSON files loaded once in the constructor, which also puts
 * products, galleries, videos and calculators into one id map, so a repeated id resolves to the
 * kind read last in KINDS. startShared builds the server from a daemon thread and keeps its URL in
 * a static field, so later calls in the same class loader return the same address without starting
 * another server. handle trims one trailing slash, answers image and document paths from files,
 * and passes every other path to answer, where most endpoints first turn the zip into a region,
 * keep only items offered there, and cut lists down with page. A JSON reply whose status is
 * "error" goes out as 404, any other JSON reply as 200, and a RuntimeException thrown while
 * building a reply as 500.
 */
package com.callaza.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A replacement for the app's web API, for tests and the start. It answers the app's /api/...
 * requests from a small catalogue (stubs/data/*.json: regions with their zip codes and brand
 * info, product categories and products, idea galleries, videos, the seven calculators, and the
 * planner's product lines), computing every answer from that data and the query. It also serves
 * the placeholder images (/img/NAME.png) and video thumbnails (/vi/ID/hqdefault.jpg), and one
 * placeholder PDF for every document the products list (/docs/NAME.pdf).
 * The app reaches it because AppController puts the system property "api.base" in place of the
 * scheme and host of every request URL. Unknown ids and zip codes get HTTP 404, so the app takes
 * its error branch.
 * Data is read from the class path under "stubs/", else from the folder named by the system
 * property "stubs.data" (default "stubs/data").
 */
public final class ApiStubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int DEFAULT_PAGE = 10;
    private static final String[] KINDS = {"product", "gallery", "video", "calculator"};

    private static String shared;

    private final JsonArray regions;
    private final JsonArray categories;
    private final JsonArray applications;
    private final JsonArray calculators;
    private final JsonArray lines;
    private final JsonObject extras;
    /** Items of the one id space by kind, in catalogue order. */
    private final Map<String, JsonArray> items = new HashMap<>();
    private final Map<Integer, JsonObject> byId = new HashMap<>();
    private final Map<Integer, String> kindOf = new HashMap<>();

    private ApiStubServer() throws IOException {
        regions = load("regions.json").getAsJsonArray("regions");
        JsonObject products = load("products.json");
        categories = products.getAsJsonArray("categories");
        applications = products.getAsJsonArray("applications");
        JsonObject media = load("media.json");
        calculators = load("calculators.json").getAsJsonArray("calculators");
        JsonObject planner = load("planner.json");
        lines = planner.getAsJsonArray("lines");
        extras = planner.getAsJsonObject("extras");
        items.put("product", products.getAsJsonArray("products"));
        items.put("gallery", media.getAsJsonArray("galleries"));
        items.put("video", media.getAsJsonArray("videos"));
        items.put("calculator", calculators);
        for (String kind : KINDS) {
            for (JsonElement e : items.get(kind)) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                byId.put(id, e.getAsJsonObject());
                kindOf.put(id, kind);
            }
        }
    }

    /** Starts one server per class loader on a free loopback port; returns its base URL. */
    public static synchronized String startShared() {
        if (shared == null) {
            final Object[] out = new Object[1];
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(() -> {
                try {
                    out[0] = start(new InetSocketAddress("127.0.0.1", 0));
                } catch (Exception e) {
                    out[0] = e;
                }
            }, "api-stub-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (!(out[0] instanceof HttpServer)) {
                throw new IllegalStateException("stub server did not start", (Throwable) out[0]);
            }
            shared = "http://127.0.0.1:" + ((HttpServer) out[0]).getAddress().getPort();
        }
        return shared;
    }

    /** Runs the server alone: {@code ApiStubServer PORT}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(new InetSocketAddress("127.0.0.1", port));
        System.out.println("API stub server on http://127.0.0.1:" + port);
    }

    private static HttpServer start(InetSocketAddress address) throws IOException {
        ApiStubServer api = new ApiStubServer();
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/img/") || path.startsWith("/vi/")) {
                byte[] png = image(path);
                send(ex, png == null ? 404 : 200, png == null ? "text/plain" : "image/png",
                        png == null ? "not found".getBytes(StandardCharsets.UTF_8) : png);
                return;
            }
            if (path.startsWith("/docs/")) {
                boolean listed = GSON.toJson(items.get("product")).contains(path + "\"");
                send(ex, listed ? 200 : 404, listed ? "application/pdf" : "text/plain",
                        listed ? read("document.pdf") : "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = answer(path, query(ex.getRequestURI().getRawQuery()));
            int code = body.has("status") && "error".equals(body.get("status").getAsString()) ? 404 : 200;
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "/api/getBrandInfo": {
                JsonObject region = region(q.get("zipcode"));
                if (region == null) return error("no region serves zip " + q.get("zipcode"));
                JsonObject o = brand(region);
                o.addProperty("status", "success");
                return o;
            }
            case "/api/productCategories":
                return wrap(categories.deepCopy());
            case "/api/productList": {
                JsonObject region = region(q.get("zip"));
                if (region == null) return error("no region serves zip " + q.get("zip"));
                String cat = q.get("cat");
                if (cat != null && !cat.isEmpty() && find(categories, cat) == null) return error("unknown category " + cat);
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : items.get("product")) {
                    JsonObject p = e.getAsJsonObject();
                    if (available(p, region) && (cat == null || cat.isEmpty() || p.get("cat").getAsString().equals(cat))) {
                        found.add(productListItem(p));
                    }
                }
                return page(found, q);
            }
            case "/api/productDetails":
                return details("product", q);
            case "/api/galleryList":
            case "/api/videoList": {
                JsonObject region = region(q.get("zip"));
                if (region == null) return error("no region serves zip " + q.get("zip"));
                String kind = path.equals("/api/galleryList") ? "gallery" : "video";
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : items.get(kind)) {
                    JsonObject g = e.getAsJsonObject();
                    if (available(g, region)) {
                        JsonObject o = brief(g, kind);
                        o.add("region", regionsOf(g));
                        found.add(o);
                    }
                }
                return page(found, q);
            }
            case "/api/galleryDetails":
                return details("gallery", q);
            case "/api/videoDetails":
                return details("video", q);
            case "/api/calculatorDetails":
                return details("calculator", q);
            case "/api/searchKeyword": {
                String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                List<String> types = new ArrayList<>();
                for (String t : (q.containsKey("types") ? q.get("types") : String.join(",", KINDS)).split(",")) {
                    types.add(t.trim());
                }
                List<JsonObject> found = new ArrayList<>();
                for (String kind : KINDS) {
                    if (!types.contains(kind)) continue;
                    for (JsonElement e : items.get(kind)) {
                        JsonObject o = brief(e.getAsJsonObject(), kind);
                        String title = o.get("title").getAsString().replace("&amp;", "&").toLowerCase(Locale.ROOT);
                        if (title.contains(keyword)) {
                            o.addProperty("type", kind);
                            found.add(o);
                        }
                    }
                }
                return page(found, q);
            }
            case "/api/favList": {
                List<JsonObject> found = new ArrayList<>();
                for (String s : q.getOrDefault("list", "").split(",")) {
                    Integer id = toInt(s.trim());
                    if (id == null || !byId.containsKey(id)) continue;
                    JsonObject o = brief(byId.get(id), kindOf.get(id));
                    o.addProperty("type", kindOf.get(id));
                    found.add(o);
                }
                JsonObject result = new JsonObject();
                result.addProperty("count", String.valueOf(found.size()));
                result.add("list", GSON.toJsonTree(found));
                return wrap(result);
            }
            case "/api/productLines": {
                JsonObject region = region(q.get("zip"));
                if (region == null) return error("no region serves zip " + q.get("zip"));
                String type = q.get("type");
                if (type == null || !extras.has(type)) return error("unknown product line type " + type);
                JsonObject result = extras.getAsJsonObject(type).deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    if (l.get("type").getAsString().equals(type) && available(l, region)) {
                        list.add(pick(l, "id", "title", "image"));
                    }
                }
                result.add("list", list);
                return wrap(result);
            }
            case "/api/getProductlineDetails": {
                JsonObject region = region(q.get("zip"));
                JsonObject line = find(lines, q.get("id"));
                if (region == null || line == null || !available(line, region)) {
                    return error("no product line " + q.get("id") + " for zip " + q.get("zip"));
                }
                return wrap(pick(line, "patterns", "colorfinish_variations"));
            }
            default:
                return error("no such endpoint " + path);
        }
    }

    /** Details of one item of the id space, for a zip whose region offers it. */
    private JsonObject details(String kind, Map<String, String> q) {
        JsonObject region = region(q.get("zip"));
        Integer id = toInt(q.get("id"));
        JsonObject item = id == null ? null : byId.get(id);
        if (region == null || item == null || !kind.equals(kindOf.get(id)) || !available(item, region)) {
            return error("no " + kind + " " + q.get("id") + " for zip " + q.get("zip"));
        }
        JsonObject o;
        switch (kind) {
            case "product":
                o = pick(item, "id", "title", "image", "content", "pallet_specs", "colorfinish_variations");
                o.addProperty("status", "publish");
                JsonArray sizes = new JsonArray();
                for (JsonElement e : item.getAsJsonArray("size_variations")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("thumbnail", item.get("image").getAsString());
                    sizes.add(s);
                }
                o.add("size_variations", sizes);
                o.add("technical_docs", array(item, "technical_docs"));
                o.add("howto_guides", array(item, "howto_guides"));
                break;
            case "gallery":
                o = pick(item, "description", "images");
                break;
            case "video":
                o = pick(item, "video_id", "description");
                o.addProperty("youtube_url", "https://www.youtube.com/watch?v=" + item.get("video_id").getAsString());
                break;
            default:
                o = pick(item, "notes", "products");
                if (item.has("secondary_products")) o.add("secondary_products", item.get("secondary_products"));
        }
        o.add("related", related(item, region));
        return o;
    }

    /** Resolves an item's related ids to the objects the detail screens show, within the region. */
    private JsonObject related(JsonObject item, JsonObject region) {
        JsonObject rel = item.getAsJsonObject("related");
        JsonObject o = new JsonObject();
        for (String kind : KINDS) {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(rel, kind)) {
                JsonObject r = byId.get(e.getAsInt());
                if (r == null || !available(r, region)) continue;
                JsonObject b = brief(r, kind);
                if (kind.equals("calculator")) b.remove("image");
                out.add(b);
            }
            o.add(kind, out);
        }
        JsonArray cats = new JsonArray();
        JsonArray ids = array(item, "categories");
        if (item.has("cat")) ids.add(item.get("cat"));
        for (JsonElement e : ids) {
            JsonObject c = find(categories, e.getAsString());
            if (c != null) cats.add(c.deepCopy());
        }
        o.add("product_categories", cats);
        return o;
    }

    // ---------------------------------------------------------------- shapes

    /** {id, title, image} of any item of the id space. */
    private JsonObject brief(JsonObject item, String kind) {
        JsonObject o = pick(item, "id", "title", "image");
        if (kind.equals("video")) {
            o.addProperty("image", "https://img.youtube.com/vi/" + item.get("video_id").getAsString() + "/hqdefault.jpg");
        }
        return o;
    }

    private JsonObject productListItem(JsonObject p) {
        JsonObject o = pick(p, "id", "title", "image");
        JsonArray sizes = new JsonArray();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("size_variations")) {
            JsonObject s = pick(e.getAsJsonObject(), "length", "width", "height");
            s.addProperty("thumbnail", p.get("id").getAsInt() * 10 + ++n);
            sizes.add(s);
        }
        o.add("size_variations", sizes);
        o.add("region", regionsOf(p));
        JsonArray apps = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("application")) {
            JsonObject a = find(applications, e.getAsString());
            if (a != null) apps.add(a.deepCopy());
        }
        o.add("application", apps);
        return o;
    }

    private JsonArray regionsOf(JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("regions")) {
            JsonObject r = find(regions, e.getAsString());
            JsonObject o = brand(r);
            o.add("id", r.get("id"));
            o.add("name", r.get("name"));
            o.add("branded", r.get("branded"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject brand(JsonObject region) {
        return pick(region, "phone_logo", "tablet_sized_logo", "brand_color");
    }

    /** {"result":{"count":"N","list":[offset .. offset+posts_per_page)}} */
    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        Integer offset = toInt(q.get("offset"));
        Integer size = toInt(q.get("posts_per_page"));
        int from = Math.min(all.size(), offset == null || offset < 0 ? 0 : offset);
        int to = Math.min(all.size(), from + (size == null || size <= 0 ? DEFAULT_PAGE : size));
        JsonObject result = new JsonObject();
        result.addProperty("count", String.valueOf(all.size()));
        result.add("list", GSON.toJsonTree(all.subList(from, to)));
        return wrap(result);
    }

    // ---------------------------------------------------------------- data helpers

    private JsonObject region(String zip) {
        if (zip == null) return null;
        for (JsonElement e : regions) {
            for (JsonElement z : e.getAsJsonObject().getAsJsonArray("zips")) {
                if (z.getAsString().equals(zip.trim())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean available(JsonObject item, JsonObject region) {
        return !item.has("regions") || item.getAsJsonArray("regions").contains(region.get("id"));
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    private static JsonArray array(JsonObject from, String key) {
        return from != null && from.has(key) ? from.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static JsonObject wrap(JsonElement result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- I/O

    private byte[] image(String path) throws IOException {
        String[] parts = path.split("/");
        if (path.startsWith("/img/") && parts.length == 3 && parts[2].matches("[a-z_]+\\.png")) {
            return read("img/" + parts[2]);
        }
        if (parts.length == 4 && parts[3].equals("hqdefault.jpg")) {
            for (JsonElement e : items.get("video")) {
                if (e.getAsJsonObject().get("video_id").getAsString().equals(parts[2])) return read("img/blue.png");
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    private static JsonObject load(String name) throws IOException {
        byte[] data = read(name);
        if (data == null) throw new IOException("stub data not found: " + name);
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/stubs/" + name);
        if (in == null) {
            File f = new File(System.getProperty("stubs.data", "stubs/data"), name);
            if (!f.isFile()) return null;
            in = new FileInputStream(f);
        }
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
