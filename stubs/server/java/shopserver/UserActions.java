package shopserver;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Sign-in, profiles and the last viewed products of each token. */
final class UserActions {
    private final ShopServer shop;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, LinkedList<String>> viewed = new HashMap<>();

    UserActions(ShopServer shop) {
        this.shop = shop;
    }

    JSONObject find(String username) {
        for (JSONObject u : shop.all("users")) {
            if (u.optString("username").equals(username) || u.optString("mobile").equals(username)) return u;
        }
        return null;
    }

    private JSONObject byToken(Map<String, String> form) {
        String username = tokens.get(form.getOrDefault("userToken", ""));
        return username == null ? null : find(username);
    }

    void viewed(String token, String productId) {
        if (!tokens.containsKey(token)) return;
        LinkedList<String> ids = viewed.computeIfAbsent(token, t -> new LinkedList<>());
        ids.remove(productId);
        ids.addFirst(productId);
    }

    String login(Map<String, String> form) throws JSONException {
        JSONObject u = find(form.getOrDefault("username", ""));
        if (u == null || !u.optString("password").equals(form.get("password"))) return shop.fail("badLogin");
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, u.optString("username"));
        return ShopServer.ok(new JSONObject().put("token", token).put("username", u.optString("username"))
                .put("name", u.optString("name")).put("email", u.optString("email"))
                .put("avatar", shop.img(u.optString("avatar"))));
    }

    String profile(Map<String, String> form) throws JSONException {
        JSONObject u = byToken(form);
        if (u == null) return shop.fail("badToken");
        JSONObject data = new JSONObject().put("username", u.optString("username"))
                .put("name", u.optString("name")).put("email", u.optString("email"));
        if (u.has("woo_ballance")) data.put("woo_ballance", u.optInt("woo_ballance"));
        data.put("OSA_avatar", shop.img(u.optString("avatar")));
        return ShopServer.ok(new JSONObject().put("userData", data));
    }

    String setProfile(Map<String, String> form) throws JSONException {
        JSONObject u = byToken(form);
        if (u == null) return shop.fail("badToken");
        if (form.containsKey("name")) u.put("name", form.get("name"));
        else if (form.containsKey("first_name")) {
            u.put("name", (form.get("first_name") + " " + form.getOrDefault("last_name", "")).trim());
        }
        if (form.containsKey("email")) u.put("email", form.get("email"));
        String avatar = form.getOrDefault("avatar", "");
        if (!avatar.isEmpty()) u.put("avatar", avatar);
        String pass = form.getOrDefault("pass", "");
        if (!pass.isEmpty() && pass.equals(form.get("verifyPass"))) u.put("password", pass);
        return ShopServer.ok(new JSONObject().put("name", u.optString("name")));
    }

    String lastViewed(Map<String, String> form) throws JSONException {
        List<String> ids = viewed.getOrDefault(form.getOrDefault("userToken", ""), new LinkedList<>());
        int count = Math.min(ShopServer.toInt(form.getOrDefault("count", ""), ids.size()), ids.size());
        JSONArray data = new JSONArray();
        for (String id : ids.subList(0, Math.max(count, 0))) {
            data.put(ShopServer.pick(shop.catalog.product(shop.find("products", id)),
                    "id", "title", "image", "price", "sale_price", "in_stock", "currency"));
        }
        return ShopServer.ok(data);
    }
}
