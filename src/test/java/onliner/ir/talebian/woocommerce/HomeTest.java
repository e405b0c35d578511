/*
 * Checks that the home page built from General.indexJson shows each row type, and that taps on its
 * banners, category icons, product cards and post cards start the expected activity with the
 * expected extra. Rows are reached by adapter position through row(), and items inside a row's
 * list through item(), which scrolls first because only laid-out holders can be found. expect pops
 * the next activity started from the main activity's shadow. The countdown and adapter tests work
 * on the widgets directly, and shown() turns the timer's digit views back into seconds.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import onliner.ir.talebian.woocommerce.pageBlog.ActivityBlog;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageMain.adapter.BlogRecyclerViewDataAdapter;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogSectionDataModel;
import onliner.ir.talebian.woocommerce.pageSellerCategory.SallerCategory;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.widget.BeautyWeb;
import onliner.ir.talebian.woocommerce.widget.SnapUpCountDownTimerView;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ShopTest {

    // home rows: slider, categories, productBoxColorize, grid, scrollBox, productBox, line,
    // oneColADV, oneColADV2, scrollAds, postBox, space

    @Test
    public void everyRowShowsTheIndexItems() throws Exception {
        MainActivity main = startMain();
        JSONArray home = new JSONObject(General.indexJson).getJSONObject("data").getJSONArray("home");
        // position follows adapter positions while the index is walked: a oneColADV spec takes one
        // row per group in its data, and every other spec takes one row.
        int position = 0;
        for (int r = 0; r < home.length(); r++) {
            JSONObject spec = home.getJSONObject(r);
            JSONArray items = spec.optJSONArray("data");
            if (spec.getString("type").equals("oneColADV")) {
                for (int g = 0; g < items.length(); g++) {
                    int banners = items.getJSONObject(g).getJSONArray("banners").length();
                    // Each oneColADV group row has one child view per banner in that group.
                    assertEquals(banners, ((ViewGroup) row(main, position++)).getChildCount());
                }
                continue;
            }
            View row = row(main, position++);
            if (spec.getString("type").equals("slider")) {
                ViewPager2 pager = row.findViewById(R.id.viewPagerImageSlider);
                // Only a lower bound is checked, because the pager may hold more pages than the
                // spec lists.
                assertTrue(pager.getAdapter().getItemCount() >= items.length());
            } else if (items != null) {
                RecyclerView list = list(row);
                if (spec.getString("type").equals("postBox")) {
                    // A postBox row nests a list of post sections, and the posts sit in the first
                    // section's own list.
                    list = list(list.getChildAt(0));
                    assertTrue(texts(row).contains(spec.getString("title")));
                }
                if (spec.has("category")) {
                    assertTrue(texts(row).contains(spec.getJSONObject("category").getString("title")));
                }
                assertEquals(items.length(), list.getAdapter().getItemCount());
                assertTrue(texts(row).contains(items.getJSONObject(0).getString("title")));
            }
        }
        // For example, one oneColADV spec with two groups adds two to position; the adapter must
        // hold exactly as many rows as the walk consumed.
        assertEquals(position, homeRows(main).getAdapter().getItemCount());
    }

    @Test
    public void bannerAndAdTapsOpenTheirTargets() {
        MainActivity main = startMain();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which item()
        // can then scroll.
        RecyclerView slider = (RecyclerView) ((ViewGroup) row(main, 0).findViewById(R.id.viewPagerImageSlider)).getChildAt(0);
        // Slider items 0, 1 and 2 lead to a web page, a category and a product, so this one row
        // covers three link types.
        item(slider, 0).performClick();
        BeautyWeb web = next(main, BeautyWeb.class);
        assertEquals("https://www.example.com/offers", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        item(slider, 1).performClick();
        expect(main, CategoryTwo.class, "id", "10");
        item(slider, 2).performClick();
        expect(main, ImmersiveDetailActivity.class, "id", "102");
        // Row 4 links to a vendor, a single post and a blog archive, and each target reads a
        // different extra key: VENDOR_ID, ID or idBlog.
        RecyclerView box = list(row(main, 4));
        item(box, 0).performClick();
        expect(main, SallerCategory.class, "VENDOR_ID", "3");
        item(box, 1).performClick();
        expect(main, ActivitySingleBlog.class, "ID", "1");
        item(box, 2).performClick();
        expect(main, ActivityBlog.class, "idBlog", "72");
        ((ViewGroup) row(main, 7)).getChildAt(0).performClick();
        expect(main, CategoryThree.class, "id", "11");
        item(list(row(main, 9)), 1).performClick();
        expect(main, CategoryThree.class, "id", "40");
    }

    @Test
    public void categoryIconOpensThePageItsArchiveBrowseNames() {
        MainActivity main = startMain();
        // The icons in row 1 and row 3 open different pages, CategoryTwo for 10 and CategoryThree
        // for 11.
        item(list(row(main, 1)), 0).findViewById(R.id.layout_catimage).performClick();
        expect(main, CategoryTwo.class, "id", "10");
        item(list(row(main, 3)), 0).findViewById(R.id.layout_catimage).performClick();
        expect(main, CategoryThree.class, "id", "11");
    }

    @Test
    public void postCardAndMoreOpenTheirPages() {
        MainActivity main = startMain();
        View section = list(row(main, 10)).getChildAt(0);
        item(list(section), 0).findViewById(R.id.card_layout).performClick();
        expect(main, ActivitySingleBlog.class, "ID", "1");
        // The section's more button opens ActivityBlog with idBlog as an empty string.
        section.findViewById(R.id.btnMore).performClick();
        expect(main, ActivityBlog.class, "idBlog", "");
    }

    @Test
    public void productCardOpensTheProductAndItsCartIconFillsTheBadge() {
        MainActivity main = startMain();
        View card = item(list(row(main, 2)), 0);
        // Both prices go through General.setFormatNumber. The sale price carries the currency; the
        // first price has none but is struck through.
        assertEquals(General.setFormatNumber("9900000") + " " + General.currency, text(card, R.id.product_price));
        TextView first = card.findViewById(R.id.product_pricefirst);
        assertEquals(General.setFormatNumber("11200000"), first.getText().toString());
        assertTrue((first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Item 6 of row 5 is out of stock, so its cover shows and its cart icon is hidden.
        View noStock = item(list(row(main, 5)), 6);
        assertEquals(View.VISIBLE, noStock.findViewById(R.id.no_stock_cover).getVisibility());
        assertEquals(View.GONE, noStock.findViewById(R.id.shop_icon_layout).getVisibility());

        row(main, 5).findViewById(R.id.btnMore).performClick();
        expect(main, CategoryThree.class, "id", "10");
        // The card is looked up again because item(…, 6) scrolled the list, and the old view may
        // now be bound to another position.
        card = item(list(row(main, 5)), 0);
        card.performClick();
        expect(main, ImmersiveDetailActivity.class, "id", "101");
        // Two taps add the same product twice: the badge reads 2, and Session stores the cart as
        // JSON mapping product id to quantity, {"101":2}.
        card.findViewById(R.id.shop_icon_layout).performClick();
        card.findViewById(R.id.shop_icon_layout).performClick();
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.badge_text_layout));
        assertEquals("{\"101\":2}", new Session(main).getCart());
        assertEquals(View.VISIBLE, MainActivity.mDummyImgView.getVisibility());
        assertTrue(MainActivity.mDummyImgView.getDrawable() != null);
    }

    @Test
    public void countdownShowsTheTimeLeftTicksDownAndStopsAtZero() throws Exception {
        MainActivity main = startMain();
        // end is the earliest sale_end among row 2's items, in seconds since the epoch. The timer
        // must show end minus the current second to within 5 s.
        long end = Long.MAX_VALUE;
        JSONArray home = new JSONObject(General.indexJson).getJSONObject("data").getJSONArray("home");
        JSONArray sale = home.getJSONObject(2).getJSONArray("data");
        for (int i = 0; i < sale.length(); i++) {
            end = Math.min(end, sale.getJSONObject(i).getLong("sale_end"));
        }
        final SnapUpCountDownTimerView timer = row(main, 2).findViewById(R.id.count_down_timer);
        assertTrue(Math.abs(end - System.currentTimeMillis() / 1000 - shown(timer)) < 5);

        // One minute and five seconds is 65 s on the digits; the test waits for the next tick to
        // 64.
        timer.setTime(0, 0, 1, 5);
        idleUntil(() -> shown(timer) == 64);
        assertEquals(64, shown(timer));
        // Starting from one second, the timer reaches 0 and still shows 0 1.5 s later, so it
        // neither goes below zero nor wraps.
        timer.setTime(0, 0, 0, 1);
        idleUntil(() -> shown(timer) == 0);
        long later = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > later);
        assertEquals(0, shown(timer));
        // A value of 60 in any of the last three setTime fields throws RuntimeException.
        assertThrows(RuntimeException.class, () -> timer.setTime(0, 60, 0, 0));
        assertThrows(RuntimeException.class, () -> timer.setTime(0, 0, 60, 0));
        assertThrows(RuntimeException.class, () -> timer.setTime(0, 0, 0, 60));
        // One day is 86400 s; after start() the first change must be a single tick to 86399, and
        // stop() ends the ticking before the test returns.
        timer.setTime(1, 0, 0, 0);
        timer.start();
        idleUntil(() -> shown(timer) != 86400);
        assertEquals(86399, shown(timer));
        timer.stop();
    }

    @Test
    public void aPostSectionRowReboundFromAnEmptySectionShowsItsTitle() {
        ArrayList<BlogItemDataModel> posts = new ArrayList<>();
        posts.add(new BlogItemDataModel("1", "p", "", ""));
        ArrayList<BlogSectionDataModel> sections = new ArrayList<>();
        sections.add(new BlogSectionDataModel("empty", "1", new ArrayList<>()));
        sections.add(new BlogSectionDataModel("full", "2", posts));
        BlogRecyclerViewDataAdapter adapter = new BlogRecyclerViewDataAdapter(General.context, sections);
        // One holder is bound first to an empty section and then to a full one. The first bind
        // hides the title layout, and the rebind must show it again.
        BlogRecyclerViewDataAdapter.ItemRowHolder holder = adapter.createViewHolder(new FrameLayout(General.context), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layout_prodoct_itemTitle).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_prodoct_itemTitle).getVisibility());
    }

    @Test
    public void beautyWebFinishesOnAShortUrl() {
        // A URL extra this short makes BeautyWeb finish during setup.
        Intent intent = new Intent().putExtra("URL_NAME", "http://a");
        assertTrue(Robolectric.buildActivity(BeautyWeb.class, intent).setup().get().isFinishing());
    }

    /**
     * Returns the laid-out view at that adapter position of the home list, or null if that row is
     * not laid out.
     */
    private static View row(MainActivity main, int position) {
        return homeRows(main).getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView list(View row) {
        return row.findViewById(R.id.recycler_view_list);
    }

    // the list's item at that position, scrolled into view
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void expect(Activity from, Class<?> type, String key, String value) {
        // Pops the next activity started from this activity, then checks its class and one string
        // extra.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    // the seconds the timer shows
    private static int shown(View timer) {
        int[] ids = {R.id.tv_day_unit, R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};
        int[] seconds = {86400, 36000, 3600, 600, 60, 10, 1};
        int total = 0;
        // The weights are per digit, from day unit 86400 down to second unit 1. The day unit
        // counts only when the day decade card is visible; otherwise the loop starts at 1, and the
        // day decade itself is never counted. For example, hour-to-second digits 0,0,0,1,0,5 give
        // 60+5 = 65.
        for (int i = timer.findViewById(R.id.card_day_decade).getVisibility() == View.VISIBLE ? 0 : 1; i < ids.length; i++) {
            total += seconds[i] * Integer.parseInt(text(timer, ids[i]));
        }
        return total;
    }
}
