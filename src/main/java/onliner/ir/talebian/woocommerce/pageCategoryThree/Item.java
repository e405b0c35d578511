/*
 * Copies one product's fields out of a JSON object as strings, using optString so absent keys
 * become empty strings instead of exceptions.
 */
package onliner.ir.talebian.woocommerce.pageCategoryThree;

import org.json.JSONObject;

public class Item {
    private String id;
    private String title;
    private String image;
    private String price;
    private String salePrice;
    private boolean inStock;

    public Item(JSONObject product) {
        id = product.optString("id");
        title = product.optString("title");
        image = product.optString("image");
        price = product.optString("price");
        salePrice = product.optString("sale_price");
        // A product counts as in stock unless in_stock reads exactly "false". A missing key or a
        // boolean true both count as in stock, and optString turns a boolean false into "false".
        inStock = !product.optString("in_stock").equals("false");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public boolean isInStock() {
        return inStock;
    }
}
