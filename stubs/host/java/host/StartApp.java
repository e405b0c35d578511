// The start: Robolectric stands in for the Android device that hosts the app. This starts the
// shop's server stand-in, launches MainActivity against it and prints what the home screen shows.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.fragmentindex.HomeFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        General.HOST_ADDRESS = server.url();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < 400 && (rows.getAdapter() == null || rows.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field names = HomeFrag.class.getDeclaredField("nameOfRows");
        names.setAccessible(true);
        HomeFrag home = (HomeFrag) main.getSupportFragmentManager().getFragments().get(0);
        List<?> nameOfRows = (List<?>) names.get(home);
        System.out.println("Home screen of " + main.getString(R.string.app_name) + " (" + server.url() + "):");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            StringBuilder line = new StringBuilder();
            appendTexts(row, line);
            System.out.println("  " + nameOfRows.get(rows.getChildAdapterPosition(row)) + ":" + line);
        }
        server.stop();
    }

    private static void appendTexts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
