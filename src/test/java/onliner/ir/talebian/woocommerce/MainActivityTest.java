package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

public class MainActivityTest extends ShopTest {

    @Test
    public void startShowsTheHomePageOfTheServersIndex() throws Exception {
        MainActivity main = startMain();
        RecyclerView rows = homeRows(main);
        JSONObject index = new JSONObject(General.indexJson);
        assertTrue(rows.getAdapter().getItemCount() >= index.getJSONObject("data").getJSONArray("home").length());
        assertTrue(rows.getChildCount() > 0);
        JSONObject logos = index.getJSONObject("data").getJSONObject("logos");
        Session session = new Session(main);
        assertEquals(logos.getString("masterColor"), session.getToolbarBg());
        assertEquals(logos.getString("secondColor"), session.getStatusBarBg());
        assertEquals(index.getJSONObject("data").getJSONObject("appSetting").getString("archiveBrowse"), General.archiveBrowse);
    }

    @Test
    public void withTheServerDownTheAppStaysUpWithNoRows() {
        ShopServer down = ShopServer.start();
        down.stop();
        General.HOST_ADDRESS = down.url();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> false);
        assertFalse(main.isFinishing());
        assertNull(homeRows(main).getAdapter());
    }
}
