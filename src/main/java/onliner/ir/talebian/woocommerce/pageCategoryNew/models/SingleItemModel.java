/*
 * A read-only holder for one subcategory entry: its id, name, thumbnail and count, all as strings
 * and set once in the constructor.
 */
package onliner.ir.talebian.woocommerce.pageCategoryNew.models;

public class SingleItemModel {
    private String id;
    private String name;
    private String thumbnail;
    private String count;

    /**
     * Values are stored as given. CategoryTwo passes optString results, so absent keys arrive as
     * empty strings.
     */
    public SingleItemModel(String id, String name, String thumbnail, String count) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCount() {
        return count;
    }
}
