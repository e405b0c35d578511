/*
 * Robolectric tests of the announcement and blog screens against a local ShopServer whose content
 * comes from the store.json fixture. They cover the notifications tab, the paged announcements
 * page with its back-to-top button and card-size switch, opening a single post from a card or by
 * id, an unknown id, one category's post list, and an empty announcement list. Expected titles,
 * dates and messages are read back from the same fixture, so the tests follow its content. Helpers
 * such as startMain, next, idleUntil, texts and server come from ShopTest.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.fragmentindex.AllNotifFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.activities.ActivityEtelaeye;
import onliner.ir.talebian.woocommerce.pageBlog.ActivityBlog;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

public class BlogTest extends ShopTest {

    private static JSONObject store() throws Exception {
        // Rereads the fixture on every call, from a path relative to the working directory, so a
        // test can change its own copy freely.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/store.json")), StandardCharsets.UTF_8));
    }

    private static View notifTab(MainActivity main) {
        // Selecting the item runs MainActivity's listener. Idling the main looper lets the
        // asynchronous commit attach the fragment before its view is read.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_notif);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllNotifFrag) return fragment.getView();
        }
        throw new AssertionError("no notifications tab");
    }

    private static <T extends Activity> T open(Class<T> type, String name, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(name, value);
        // setup takes the activity through create, start and resume, with the single extra given.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theTabListsTheFirstPageOfAnnouncements() throws Exception {
        // Kept before start-up and compared afterwards: the test expects that starting the app
        // replaces the static Typeface.SERIF.
        Typeface serif = Typeface.SERIF;
        View tab = notifTab(startMain());
        assertNotSame(serif, Typeface.SERIF);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        JSONArray all = store().getJSONArray("announcements");
        // The first page holds 8 announcements, and each of the fixture's first 8 titles must be
        // on screen.
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            assertTrue(texts(list).contains(all.getJSONObject(i).getString("title")));
        }
        assertEquals(View.GONE, tab.findViewById(R.id.loading_lay).getVisibility());
    }

    @Test
    public void announcementsPageLoadsPage2OnScrollGoesUpAndTogglesCardSize() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_announcements).performClick();
        ActivityEtelaeye page = next(main, ActivityEtelaeye.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        // A 10000 px scroll reaches the end and should fetch the second page, which brings the
        // total to 11.
        list.scrollBy(0, 10000);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // Goes back to the top, then the card-size button swaps the layout. The wait compares
        // against the old first view because the cards are rebuilt.
        page.findViewById(R.id.up_floating_button).performClick();
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View big = list.findViewHolderForAdapterPosition(0).itemView;
        page.findViewById(R.id.category_change_btn_layout).performClick();
        idleUntil(() -> list.findViewHolderForAdapterPosition(0).itemView != big);
        View small = list.findViewHolderForAdapterPosition(0).itemView;
        // Small cards sit two to a row, so each is half the list's width, give or take 1 px.
        assertEquals(list.getWidth() / 2, small.getWidth(), 1);
        assertTrue(small.findViewById(R.id.blog_image).getHeight() < big.findViewById(R.id.blog_image).getHeight());
    }

    @Test
    public void aCardOpensTheSinglePostWithItsExtras() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = notifTab(main).findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ActivitySingleBlog single = next(main, ActivitySingleBlog.class);
        JSONObject first = store().getJSONArray("announcements").getJSONObject(0);
        Intent intent = single.getIntent();
        // ID and IMAGE_URI come from the served list, with the image address built on the stub
        // server's url. The other extras use the fixture keys in upper case, so title becomes
        // TITLE.
        assertEquals("51", intent.getStringExtra("ID"));
        assertEquals(server.url() + "img/notice51.png", intent.getStringExtra("IMAGE_URI"));
        for (String key : new String[]{"title", "date", "excerpt", "content"}) {
            assertEquals(first.getString(key), intent.getStringExtra(key.toUpperCase()));
        }
        assertEquals(first.getString("title"), text(single, R.id.blog_title));
        assertEquals(first.getString("date"), text(single, R.id.blog_date));
        // The screen shows the content with HTML tags removed, so <p>Hi</p> becomes Hi.
        assertEquals(first.getString("content").replaceAll("<[^>]+>", ""), text(single, R.id.blog_content));
    }

    @Test
    public void theSinglePostFetchedByIdAloneShowsItsContent() throws Exception {
        // Only ID is given, so the page must fetch the post itself. Post 3 is checked against
        // index 2 of the fixture's posts.
        ActivitySingleBlog single = open(ActivitySingleBlog.class, "ID", "3");
        idleUntil(() -> text(single, R.id.blog_content).length() > 0);
        JSONObject post = store().getJSONArray("posts").getJSONObject(2);
        assertEquals(post.getString("title"), text(single, R.id.blog_title));
        assertEquals(post.getString("date"), text(single, R.id.blog_date));
        assertEquals(post.getString("content").replaceAll("<[^>]+>", ""), text(single, R.id.blog_content));
    }

    @Test
    public void anUnknownPostShowsTheMessage() throws Exception {
        // An id that the fixture lacks should show the fixture's noPost message.
        ActivitySingleBlog single = open(ActivitySingleBlog.class, "ID", "999");
        idleUntil(() -> single.findViewById(R.id.blog_message).getVisibility() == View.VISIBLE);
        assertEquals(store().getJSONObject("messages").getString("noPost"), text(single, R.id.blog_message));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void blogListsOneCategorysPostsOnly() throws Exception {
        // The expected items are the fixture posts whose category is "72". The tall screen set by
        // Config gives the list room to lay out many cards at once.
        ActivityBlog blog = open(ActivityBlog.class, "idBlog", "72");
        RecyclerView list = blog.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        JSONArray posts = store().getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("category").equals("72")) titles.add(posts.getJSONObject(i).getString("title"));
        }
        assertEquals(titles.size(), list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(titles));
    }

    @Test
    public void noAnnouncementsShowTheEmptyState() throws Exception {
        // A copy of the fixture with an empty announcements array is served by a second server.
        // The shop.store property is set only around ShopServer.start and cleared right after, so
        // later servers use the default file.
        Path file = Files.createTempFile("store", ".json");
        Files.write(file, store().put("announcements", new JSONArray()).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("shop.store", file.toString());
        ShopServer empty = ShopServer.start();
        System.clearProperty("shop.store");
        // Points the app at this server; the finally block stops it even when an assertion fails.
        General.HOST_ADDRESS = empty.url();
        try {
            View tab = notifTab(startMain());
            // Waits for the spinner to go, then expects the empty-state text to be visible and the
            // list to have no adapter.
            idleUntil(() -> tab.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
            assertEquals(View.VISIBLE, tab.findViewById(R.id.loading_lay).getVisibility());
            assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_empty_chat).getVisibility());
            assertNull(((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter());
        } finally {
            empty.stop();
        }
    }
}
