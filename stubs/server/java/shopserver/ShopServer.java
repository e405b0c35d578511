package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the shop's server: answers the app's form POSTs from store.json. */
public class ShopServer {
    static final int PER_PAGE = 8;

    interface Shape {
        JSONObject of(JSONObject item) throws JSONException;
    }

    final JSONObject store;
    private final Path images;
    final CatalogActions catalog = new CatalogActions(this);
    final BlogActions blog = new BlogActions(this);
    final UserActions users = new UserActions(this);
    private final HttpServer http;

    private ShopServer(JSONObject store, Path images, HttpServer http) {
        this.store = store;
        this.images = images;
        this.http = http;
    }

    public static ShopServer start() {
        try {
            String path = System.getProperty("shop.store", "stubs/server/store.json");
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ShopServer server = new ShopServer(new JSONObject(text), Paths.get(path).resolveSibling("img"), http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JSONObject user(String username) {
        return users.find(username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body;
            if (exchange.getRequestURI().getPath().startsWith("/img/")) {
                body = picture(exchange.getRequestURI().getPath().substring(5).replace(".png", ""));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = escape(answer(parseForm(form))).getBytes(StandardCharsets.US_ASCII);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String answer(Map<String, String> form) {
        try {
            switch (form.getOrDefault("action", "")) {
                case "getIndex": return ok(index());
                case "categoryHierarchy": return catalog.hierarchy();
                case "getSubCategories": return catalog.subCategories(form);
                case "getProducts": return catalog.products(form);
                case "getProduct": return catalog.product(form);
                case "getPosts": return blog.posts(form);
                case "getPost": return blog.post(form);
                case "Announcements": return blog.announcements(form);
                case "login": return users.login(form);
                case "getProfile": return users.profile(form);
                case "setProfile": return users.setProfile(form);
                case "lastViewed": return users.lastViewed(form);
                default: return fail("badAction");
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return "{\"status\":false,\"error\":{\"message\":\"" + store.optJSONObject("messages").optString("badAction") + "\"}}";
        }
    }

    private JSONObject index() throws JSONException {
        JSONObject logos = new JSONObject(store.optJSONObject("logos").toString());
        for (String key : new String[]{"app_icon", "splashLogo", "indexLogo"}) {
            logos.put(key, img(logos.optString(key)));
        }
        JSONArray home = new JSONArray();
        for (JSONObject spec : all("home")) {
            home.put(row(spec));
        }
        return new JSONObject().put("appInfo", store.opt("appInfo")).put("appSetting", store.opt("appSetting"))
                .put("home", home).put("logos", logos).put("states", store.opt("states"));
    }

    private JSONObject row(JSONObject spec) throws JSONException {
        String type = spec.optString("type");
        JSONObject row = new JSONObject().put("type", type);
        switch (type) {
            case "slider":
                return row.put("data", shaped(list(spec.optJSONArray("banners")), this::banner));
            case "categories":
                JSONArray cats = new JSONArray();
                JSONArray ids = spec.optJSONArray("ids");
                for (int i = 0; i < ids.length(); i++) {
                    cats.put(catalog.categoryItem(ids.optString(i)));
                }
                return row.put("showtype", spec.optString("showtype")).put("data", cats);
            case "scrollBox":
            case "scrollAds":
                return row.put("data", shaped(list(spec.optJSONArray("ads")), ad -> new JSONObject()
                        .put("icon_link", img(ad.optString("icon"))).put("title", ad.optString("title"))
                        .put("link", ad.optJSONObject("link"))));
            case "oneColADV":
                JSONArray groups = new JSONArray();
                JSONArray from = spec.optJSONArray("groups");
                for (int i = 0; i < from.length(); i++) {
                    groups.put(new JSONObject().put("banners", shaped(list(from.optJSONArray(i)), this::banner)));
                }
                return row.put("data", groups);
            case "postBox":
                String blogCategory = spec.optString("category_id");
                return row.put("title", spec.optString("title")).put("category_id", blogCategory)
                        .put("data", blog.box(blogCategory));
            case "productBox":
                String category = spec.optString("category_id");
                JSONObject c = catalog.category(category);
                return row.put("category", new JSONObject().put("id", category).put("title", c.optString("title")))
                        .put("data", catalog.box(category));
            case "productBoxColorize":
                return row.put("background", new JSONObject().put("color", spec.optString("color")))
                        .put("icon", img(spec.optString("icon"))).put("data", catalog.onSale());
            default:
                return row;
        }
    }

    private JSONObject banner(JSONObject banner) throws JSONException {
        return new JSONObject().put("image", img(banner.optString("image"))).put("link", banner.optJSONObject("link"));
    }

    String img(String name) {
        return name.matches("[\\w-]+") ? url() + "img/" + name + ".png" : name;
    }

    // a placeholder picture of one colour: wide for banners, a bar for logos, square for the rest,
    // the colour picked by the number in the name so that neighbours differ
    private byte[] picture(String name) throws IOException {
        String kind = name.matches("(banner|adv)\\d*") ? "wide" : name.matches("index_logo|splash|app_icon") ? "logo" : "square";
        File[] files = images.toFile().listFiles((dir, file) -> file.startsWith(kind));
        Arrays.sort(files);
        String digits = name.replaceAll("\\D", "");
        int number = digits.isEmpty() ? name.hashCode() : toInt(digits.substring(Math.max(0, digits.length() - 6)), 0);
        return Files.readAllBytes(files[Math.floorMod(number, files.length)].toPath());
    }

    String currency() {
        return store.optJSONObject("appSetting").optString("currency");
    }

    List<JSONObject> all(String key) {
        return list(store.optJSONArray(key));
    }

    JSONObject find(String key, String id) {
        for (JSONObject item : all(key)) {
            if (item.optString("id").equals(id)) return item;
        }
        return null;
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    static JSONArray shaped(List<JSONObject> items, Shape shape) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            out.put(shape.of(item));
        }
        return out;
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, from.opt(key));
        }
        return out;
    }

    static <T> List<T> page(List<T> items, String page, int perPage) {
        int from = Math.max(toInt(page, 1) - 1, 0) * perPage;
        return items.subList(Math.min(from, items.size()), Math.min(from + perPage, items.size()));
    }

    static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String ok(Object data) {
        return "{\"status\":true,\"data\":" + data + "}";
    }

    String fail(String key) throws JSONException {
        String message = store.optJSONObject("messages").optString(key, key);
        return "{\"status\":false,\"error\":" + new JSONObject().put("message", message) + "}";
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c > 0x7e) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
