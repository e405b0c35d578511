/*
 * A mutable holder for a favorite product's id, title, image, sale price, regular price and
 * currency. It has setters only, so values are set one field at a time after it is constructed
 * with no arguments.
 */
package onliner.ir.talebian.woocommerce.pageFavoriteProduct;

public class FavoriteProductDataModel {
    private String id;
    private String titleProductFA;
    private String imgRes;
    private String salePrice;
    private String reqularPrice;
    private String currency;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitleProductFA(String titleProductFA) {
        this.titleProductFA = titleProductFA;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setReqularPrice(String reqularPrice) {
        this.reqularPrice = reqularPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
