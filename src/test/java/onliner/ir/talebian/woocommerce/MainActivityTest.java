/*
 * Checks the main activity as a whole. It renders the server's index and copies its colours and
 * browse setting into Session and General. It also stays up when the server is stopped, keeps its
 * tabs across recreation, and sends General.post requests through the same Volley dispatcher
 * threads.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ShopTest {

    @Test
    public void startShowsTheHomePageOfTheServersIndex() throws Exception {
        MainActivity main = startMain();
        RecyclerView rows = homeRows(main);
        JSONObject index = new JSONObject(General.indexJson);
        // A lower bound is used because a oneColADV spec can expand into several rows.
        assertTrue(rows.getAdapter().getItemCount() >= index.getJSONObject("data").getJSONArray("home").length());
        assertTrue(rows.getChildCount() > 0);
        JSONObject logos = index.getJSONObject("data").getJSONObject("logos");
        Session session = new Session(main);
        // masterColor and secondColor from the index logos must be stored as the toolbar and
        // status bar colours.
        assertEquals(logos.getString("masterColor"), session.getToolbarBg());
        assertEquals(logos.getString("secondColor"), session.getStatusBarBg());
        assertEquals(index.getJSONObject("data").getJSONObject("appSetting").getString("archiveBrowse"), General.archiveBrowse);
    }

    @Test
    public void withTheServerDownTheAppStaysUpWithNoRows() {
        pointAtAStoppedServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so the wait lasts as long as idleUntil allows; the activity
        // must then still be alive, with no adapter set on the home list.
        idleUntil(() -> false);
        assertFalse(main.isFinishing());
        assertNull(homeRows(main).getAdapter());
    }

    @Test
    public void aRecreatedMainKeepsOneOfEachTabAndTheTabShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for indexJson to be filled ensures the index has arrived before the tab switch
        // and recreation.
        idleUntil(() -> General.indexJson.length() > 0);
        MainActivity.navigation.setSelectedItemId(R.id.navigation_category);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = controller.get().findViewById(R.id.main_container);
        // After recreation the container holds exactly two children, home hidden and category
        // shown, so no tab was duplicated and the shown tab was kept.
        assertEquals(2, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(1).getVisibility());
        assertTrue(controller.get().findViewById(R.id.my_recycler_view).isShown());
    }

    @Test
    public void requestsToTheShopShareOneQueue() {
        startMain();
        // The NetworkDispatcher thread count is taken before and after three posts, and an equal
        // count means no new request queue was started. answers is a one-element array so that the
        // lambdas can increment it.
        long dispatchers = dispatchers();
        int[] answers = {0};
        for (int i = 0; i < 3; i++) {
            General.post(General.requestParams("getIndex"), answer -> answers[0]++);
        }
        idleUntil(() -> answers[0] == 3);
        assertEquals(3, answers[0]);
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
