package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Blog posts and announcements. */
final class BlogActions {
    private final ShopServer shop;

    BlogActions(ShopServer shop) {
        this.shop = shop;
    }

    private JSONObject post(JSONObject p, String imagePrefix) throws JSONException {
        return new JSONObject().put("id", p.optInt("id")).put("title", p.optString("title"))
                .put("excerpt", p.optString("excerpt")).put("content", p.optString("content"))
                .put("image", shop.img(imagePrefix + p.optString("id"))).put("date", p.optString("date"));
    }

    private List<JSONObject> postsIn(String categoryId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : shop.all("posts")) {
            if (categoryId.isEmpty() || p.optString("category").equals(categoryId)) found.add(p);
        }
        return found;
    }

    String posts(Map<String, String> form) throws JSONException {
        List<JSONObject> found = postsIn(form.getOrDefault("category_id", ""));
        return ShopServer.ok(ShopServer.shaped(ShopServer.page(found, form.get("page"), ShopServer.PER_PAGE),
                p -> post(p, "post")));
    }

    String post(Map<String, String> form) throws JSONException {
        JSONObject p = shop.find("posts", form.getOrDefault("id", ""));
        return p == null ? shop.fail("noPost") : ShopServer.ok(post(p, "post"));
    }

    String announcements(Map<String, String> form) throws JSONException {
        return ShopServer.ok(ShopServer.shaped(ShopServer.page(shop.all("announcements"), form.get("page"),
                ShopServer.PER_PAGE), p -> post(p, "notice")));
    }

    JSONArray box(String categoryId) throws JSONException {
        return ShopServer.shaped(ShopServer.page(postsIn(categoryId), "1", ShopServer.PER_PAGE),
                p -> ShopServer.pick(post(p, "post"), "id", "title", "image", "date", "excerpt"));
    }
}
