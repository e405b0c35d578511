/*
 * Holds one item's id, title, thumbnail address and price as strings; the four-argument
 * constructor fills all of them, and only title and thumbnail can change afterwards.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class BlogItemDataModel {
    private String id;
    private String thumbnail;
    private String title;
    private String regular_price;


    /**
     * Leaves every field null, and id and price have no setters, so they stay null.
     */
    public BlogItemDataModel() {

    }

    /**
     * The name argument is stored as title and url as thumbnail.
     */
    public BlogItemDataModel(String id, String name, String url, String regular_price) {
        this.id = id;
        this.title = name;
        this.thumbnail = url;
        this.regular_price = regular_price;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return thumbnail;
    }

    public void setUrl(String url) {
        this.thumbnail = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getRegular_price() {
        return regular_price;
    }
}
