package shopserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Product categories and products. */
final class CatalogActions {
    private final ShopServer shop;

    CatalogActions(ShopServer shop) {
        this.shop = shop;
    }

    JSONObject category(String id) {
        return shop.find("categories", id);
    }

    List<JSONObject> children(String parentId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : shop.all("categories")) {
            if (c.optString("parent").equals(parentId)) found.add(c);
        }
        return found;
    }

    boolean isIn(String categoryId, String ancestorId) {
        for (JSONObject c = category(categoryId); c != null; c = category(c.optString("parent"))) {
            if (c.optString("id").equals(ancestorId)) return true;
        }
        return false;
    }

    List<JSONObject> productsOf(String categoryId, String vendorId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : shop.all("products")) {
            if ((categoryId.isEmpty() || isIn(p.optString("category"), categoryId))
                    && (vendorId.isEmpty() || p.optString("vendor").equals(vendorId))) found.add(p);
        }
        return found;
    }

    JSONObject product(JSONObject p) throws JSONException {
        String id = p.optString("id");
        String end = p.optString("sale_end");
        JSONObject vendor = shop.find("vendors", p.optString("vendor"));
        return new JSONObject().put("id", id).put("title", p.optString("title"))
                .put("image", shop.img(p.optString("image", "p" + id)))
                .put("price", p.optString("price")).put("sale_price", p.optString("sale_price"))
                .put("in_stock", String.valueOf(p.optBoolean("in_stock", true)))
                .put("currency", shop.currency())
                .put("sale_end", end.isEmpty() ? "" : "" + LocalDate.parse(end).atStartOfDay(ZoneOffset.UTC).toEpochSecond())
                .put("vendor_id", p.optString("vendor"))
                .put("vendor_name", vendor == null ? "" : vendor.optString("name"));
    }

    JSONObject categoryItem(String id) throws JSONException {
        JSONObject c = category(id);
        return new JSONObject().put("id", id).put("title", c.optString("title")).put("image", shop.img("cat" + id))
                .put("parent", c.optString("parent")).put("archiveBrowse", children(id).isEmpty() ? "sub" : "parent");
    }

    private JSONObject child(JSONObject c) throws JSONException {
        String id = c.optString("id");
        return new JSONObject().put("id", id).put("name", c.optString("title"))
                .put("thumbnail", shop.img("cat" + id)).put("count", "" + productsOf(id, "").size());
    }

    String hierarchy() throws JSONException {
        JSONArray entries = new JSONArray();
        for (JSONObject top : children("0")) {
            String id = top.optString("id");
            JSONObject parent = new JSONObject().put("id", id).put("title", top.optString("title"))
                    .put("count", "" + productsOf(id, "").size());
            entries.put(new JSONObject().put("parent", parent)
                    .put("childrens", ShopServer.shaped(children(id), this::child)));
        }
        return ShopServer.ok(entries);
    }

    String subCategories(Map<String, String> form) throws JSONException {
        String id = form.getOrDefault("id", "");
        JSONObject c = category(id);
        if (c == null) return shop.fail("noCategory");
        JSONObject parent = new JSONObject().put("id", id).put("title", c.optString("title"));
        return ShopServer.ok(new JSONObject().put("parent", parent)
                .put("childrens", ShopServer.shaped(children(id), this::child)));
    }

    String products(Map<String, String> form) throws JSONException {
        List<JSONObject> found = productsOf(form.getOrDefault("category_id", ""), form.getOrDefault("vendor_id", ""));
        int perPage = ShopServer.toInt(form.getOrDefault("per_page", ""), ShopServer.PER_PAGE);
        return ShopServer.ok(ShopServer.shaped(ShopServer.page(found, form.get("page"), perPage), this::product));
    }

    String product(Map<String, String> form) throws JSONException {
        String id = form.getOrDefault("id", "");
        JSONObject p = shop.find("products", id);
        if (p == null) return shop.fail("noProduct");
        shop.users.viewed(form.getOrDefault("userToken", ""), id);
        return ShopServer.ok(product(p).put("description", p.optString("description")));
    }

    JSONArray box(String categoryId) throws JSONException {
        return ShopServer.shaped(ShopServer.page(productsOf(categoryId, ""), "1", ShopServer.PER_PAGE), this::product);
    }

    JSONArray onSale() throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : shop.all("products")) {
            if (!p.optString("sale_price").isEmpty() && !p.optString("sale_end").isEmpty()) found.add(p);
        }
        return ShopServer.shaped(ShopServer.page(found, "1", ShopServer.PER_PAGE), this::product);
    }
}
