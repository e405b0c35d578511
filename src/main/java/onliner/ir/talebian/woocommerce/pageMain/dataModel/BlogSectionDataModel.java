/*
 * Groups blog items under one header title and id, all fixed at construction; the list passed in
 * is stored itself, not copied, so later changes to it show through getAllItemsInSection.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

import java.util.ArrayList;

public class BlogSectionDataModel {
    private String headerTitle;
    private String id;
    private ArrayList<BlogItemDataModel> allItemsInSection;

    public BlogSectionDataModel(String headerTitle, String id, ArrayList<BlogItemDataModel> allItemsInSection) {
        this.headerTitle = headerTitle;
        this.id = id;
        this.allItemsInSection = allItemsInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getId() {
        return id;
    }

    public ArrayList<BlogItemDataModel> getAllItemsInSection() {
        return allItemsInSection;
    }
}
