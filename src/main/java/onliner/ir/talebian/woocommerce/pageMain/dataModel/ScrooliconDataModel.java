/*
 * Holds one image string, set by the constructor and read back unchanged.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class ScrooliconDataModel {
    private String image;

    public ScrooliconDataModel(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
