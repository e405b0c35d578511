/*
 * Replaces a static field of Typeface, chosen by its name, with a font loaded from the app's
 * assets, so later reads of that field return the asset font.
 */
package onliner.ir.talebian.woocommerce.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypeFaceUtil {

    // Replaces one of Typeface's default faces (DEFAULT, SERIF, SANS_SERIF, MONOSPACE) with an asset font
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            // getDeclaredField throws if the name is not a field declared on Typeface itself; the
            // catch below handles it.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The target object is null because the field is static.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unknown field, is printed and swallowed,
            // and the earlier typeface stays in place.
            e.printStackTrace();
        }
    }
}
