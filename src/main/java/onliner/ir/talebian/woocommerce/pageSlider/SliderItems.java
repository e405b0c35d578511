/*
 * Describes one slider entry by an int image value or by image and link addresses; the fields the
 * chosen constructor skips stay null or zero.
 */
package onliner.ir.talebian.woocommerce.pageSlider;

public class SliderItems {
    private int image;
    private String imageAddress;
    private String linkAddress;

    public SliderItems(int image) {
        this.image = image;
    }
    public int getImage() {
        return image;
    }

    public String getImageAddress() {
        return this.imageAddress;
    }

    public String getlinkAddress() {
        return this.linkAddress;
    }

    public SliderItems(String imageAddress, String linkAddress) {
        this.imageAddress = imageAddress;
        this.linkAddress = linkAddress;
    }
}
