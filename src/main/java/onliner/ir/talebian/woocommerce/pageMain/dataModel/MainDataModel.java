/*
 * Carries the main page's sections as raw, unparsed JSON text: slider, categories, five separate
 * ad slots, and the featured block with its icon and image. Values go in through setters and come
 * back unchanged through getters; nothing here parses, checks or copies them. Every field starts
 * as null, so the getter for a section that was never set returns null.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class MainDataModel {
    private String sliderJson;
    private String categoriesJson;
    private String adsJson;
    /**
     * The five ad fields are independent slots; each keeps only its own string, and none falls
     * back to another when it is unset.
     */
    private String adsJson2;
    private String adsJson3;
    private String adsJson4;
    private String adsJson5;
    private String featuredJson;
    private String featuredIcon;
    private String featuredImage;

    public String getSliderJson() {
        return sliderJson;
    }

    public String getCategoriesJson() {
        return categoriesJson;
    }

    public String getAdsJson() {
        return adsJson;
    }

    public String getAdsJson2() {
        return adsJson2;
    }

    public String getAdsJson3() {
        return adsJson3;
    }

    public String getAdsJson4() {
        return adsJson4;
    }

    public String getAdsJson5() {
        return adsJson5;
    }

    public String getFeaturedJson() {
        return featuredJson;
    }

    public String getfeaturedIcon() {
        return featuredIcon;
    }

    public String getfeaturedImage() {
        return featuredImage;
    }

    public void setSliderJson(String sliderJson) {
        this.sliderJson = sliderJson;
    }

    public void setCategoriesJson(String categoriesJson) {
        this.categoriesJson = categoriesJson;
    }

    public void setAdsJson(String adsJson) {
        this.adsJson = adsJson;
    }

    public void setAdsJson2(String adsJson2) {
        this.adsJson2 = adsJson2;
    }

    public void setAdsJson3(String adsJson3) {
        this.adsJson3 = adsJson3;
    }

    public void setAdsJson4(String adsJson4) {
        this.adsJson4 = adsJson4;
    }

    public void setAdsJson5(String adsJson5) {
        this.adsJson5 = adsJson5;
    }

    public void setFeaturedJson(String featuredJson) {
        this.featuredJson = featuredJson;
    }

    public void setfeaturedIcon(String featuredIcon) {
        this.featuredIcon = featuredIcon;
    }

    public void setfeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }
}
