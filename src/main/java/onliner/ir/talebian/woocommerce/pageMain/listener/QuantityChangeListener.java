/*
 * Callback type with one method that takes two ints and a Bitmap.
 */
package onliner.ir.talebian.woocommerce.pageMain.listener;

import android.graphics.Bitmap;

public interface QuantityChangeListener {
    void onQuantityChange(int x, int y, Bitmap bmp);
}
