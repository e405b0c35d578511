/*
 * Shared base for the Robolectric tests. Before each test it starts one ShopServer if none is
 * running yet, points `General.HOST_ADDRESS` at it, and resets the `General` statics that an
 * earlier test may have changed. Subclasses open screens through `startMain` and `next`, wait for
 * answers from background threads with `idleUntil`, and read what a view shows with `texts`.
 */
package onliner.ir.talebian.woocommerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

// Base of the app's tests: the shop's server stand-in on this machine, the app pointed at it
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    /**
     * Static, so the server is started once and reused by every later test that sees this field.
     * Nothing here stops it.
     */
    protected static ShopServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = ShopServer.start();
        }
        // This is set on every test because `pointAtAStoppedServer` replaces it with the address
        // of a closed port.
        General.HOST_ADDRESS = server.url();
        // The cached answers are emptied so that a test sees a non-empty value only after the app
        // has stored a fresh answer.
        General.newcategoryOneJson = "";
        General.indexJson = "";
        General.GetDataFromServerAgain = false;
        General.ResumeMain = false;
        General.archiveBrowse = "sub";
        General.activityVerifyLogin = null;
    }

    protected static void pointAtAStoppedServer() {
        // This second server is started only to get a port and is stopped at once, so requests to
        // that address find nothing listening, as if the shop were down.
        ShopServer down = ShopServer.start();
        down.stop();
        General.HOST_ADDRESS = down.url();
    }

    // runs the main looper until the condition holds (answers arrive on other threads)
    protected static void idleUntil(BooleanSupplier condition) {
        // It runs at most 400 rounds of 25 ms, about 10 seconds. On timeout it returns without
        // failing and leaves the caller's assertions to report.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs the callbacks that were queued in the round where the condition
        // became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity startMain() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // It returns only once `recycler_view` exists and has an adapter.
        idleUntil(() -> homeRows(main) != null && homeRows(main).getAdapter() != null);
        return main;
    }

    protected static RecyclerView homeRows(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    // starts, as the system would, the activity the given one asked for last
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // `getNextStartedActivity` takes the intent off the shadow's queue, so a second call sees
        // the next one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        // The activity is built from the same intent, so its extras reach it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, even children that are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
