/*
 * Holds one category's id, title, image, parent and archiveBrowse values as strings, all set once
 * by the constructor; with no setters, changing any of them means building a new object.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class CategoriesDataModel {
    private String id;
    private String title;
    private String image;
    private String parent;
    private String archiveBrowse;

    public CategoriesDataModel(String id, String title, String image, String parent, String archiveBrowse) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.parent = parent;
        this.archiveBrowse = archiveBrowse;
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

    public String getParent() {
        return parent;
    }

    public String getArchiveBrowse() {
        return archiveBrowse;
    }
}
