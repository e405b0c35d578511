/*
 * Drives the category tab and the category, vendor and product pages end to end against the shop
 * test server, and compares what the screens show with what the server answers to the same
 * actions. Each UI test starts the main activity through openTab or openCategoryTen, taps views,
 * and checks the activity started next through Robolectric's shadows. Meanwhile ask posts the same
 * form fields straight to server.url(), so expected values come from the server's replies rather
 * than from constants. General.archiveBrowse is static state shared with the app: setting it to
 * "parent" before a tap changes which page a category opens. The last tests feed edge cases
 * directly into the adapter, or seed General state before the tab opens.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.pageCategoryNew.adapters.RecyclerViewDataAdapter;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SectionDataModel;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SingleItemModel;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageSellerCategory.SallerCategory;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CatalogTest extends ShopTest {

    /**
     * The qualifiers give a tall screen so that every hierarchy section is laid out, because
     * section() only searches rows that are attached.
     */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void theTabShowsTheHierarchyAndTapsOpenThePageArchiveBrowseNames() throws Exception {
        MainActivity main = openTab();
        JSONArray hierarchy = ask("action", "categoryHierarchy").getJSONArray("data");
        for (int i = 0; i < hierarchy.length(); i++) {
            String title = hierarchy.getJSONObject(i).getJSONObject("parent").getString("title");
            JSONArray childrens = hierarchy.getJSONObject(i).getJSONArray("childrens");
            // A parent with children must have its own section row; one without children is looked
            // for inside scrol_colorlayout instead.
            List<String> shown = texts(childrens.length() > 0 ? section(main, title) : main.findViewById(R.id.scrol_colorlayout));
            assertTrue(shown.contains(title));
            // The more label string_lang216 must appear exactly when a parent has more than two
            // children: three children expect it, two do not.
            assertEquals(childrens.length() > 2, shown.contains(main.getString(R.string.string_lang216)));
            for (int j = 0; j < childrens.length(); j++) {
                assertTrue(shown.contains(childrens.getJSONObject(j).getString("name")));
            }
        }
        // The cat_text2 chip, tapped with archiveBrowse as loaded from the index, must start
        // CategoryThree with id 40.
        TextView chip = main.findViewById(R.id.cat_text2);
        assertEquals("پوشاک", chip.getText().toString());
        chip.performClick();
        assertEquals("40", started(CategoryThree.class).getStringExtra("id"));
        // With archiveBrowse switched to "parent", the first child of the same section starts
        // CategoryTwo for id 11 instead.
        General.archiveBrowse = "parent";
        ((RecyclerView) section(main, "موبایل و تبلت").findViewById(R.id.recycler_view_list)).getChildAt(0).performClick();
        assertEquals("11", started(CategoryTwo.class).getStringExtra("id"));
    }

    @Test
    public void categoryTwoListsTheSubCategoriesAndOneWithoutAnyLeadsToItsProducts() throws Exception {
        MainActivity main = openTab();
        General.archiveBrowse = "parent";
        // With archiveBrowse "parent", btnMore opens CategoryTwo for category 10, whose rows must
        // match getSubCategories for that id in count and order.
        section(main, "موبایل و تبلت").findViewById(R.id.btnMore).performClick();
        CategoryTwo two = next(main, CategoryTwo.class);
        RecyclerView list = two.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the rows are read only after at least one is attached.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals("موبایل و تبلت", title(two));
        JSONArray childrens = ask("action", "getSubCategories", "id", "10").getJSONObject("data").getJSONArray("childrens");
        assertEquals(childrens.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < childrens.length(); i++) {
            assertEquals(childrens.getJSONObject(i).getString("name"), texts(list.getChildAt(i)).get(0));
        }
        // Tapping the first child (id 11) opens a second CategoryTwo that finishes itself and
        // starts CategoryThree, which then shows a first page of eight products.
        list.getChildAt(0).performClick();
        CategoryTwo eleven = next(two, CategoryTwo.class);
        idleUntil(eleven::isFinishing);
        CategoryThree three = next(eleven, CategoryThree.class);
        idleUntil(() -> products(three).getChildCount() > 0);
        assertEquals("گوشی موبایل", title(three));
        assertEquals(8, products(three).getAdapter().getItemCount());
    }

    @Test
    public void categoryThreeLoadsPageAfterPageAsTheListReachesItsEndAndStops() {
        CategoryThree three = openCategoryTen();
        RecyclerView list = products(three);
        assertEquals(8, list.getAdapter().getItemCount());
        // Each scrollToEnd loads one more page: 8 after opening, 16 after the second page, and 22
        // after a third page brings only six. A further scroll stays at 22.
        assertEquals(16, scrollToEnd(three));
        assertEquals(22, scrollToEnd(three));
        assertEquals(22, scrollToEnd(three));
        // Scrolling back to the top and down to the last item (position 21) again must not start
        // another load, so the progress bar stays GONE.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, three.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aVendorPageListsOnlyThatVendorsProducts() throws Exception {
        MainActivity main = startMain();
        // openLink with type VendorPage and data "3" opens the vendor page the same way a home
        // link would. Its list must equal getProducts for vendor_id 3 in count and order; per_page
        // 50 keeps the expected list from being cut at a smaller page.
        General.openLink(main, new JSONObject().put("type", "VendorPage").put("data", "3"));
        SallerCategory vendor = next(main, SallerCategory.class);
        RecyclerView list = products(vendor);
        idleUntil(() -> list.getChildCount() > 0);
        JSONArray expected = ask("action", "getProducts", "vendor_id", "3", "per_page", "50").getJSONArray("data");
        assertEquals(expected.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length(); i++) {
            assertEquals(expected.getJSONObject(i).getString("title"), texts(list.getChildAt(i)).get(0));
        }
        assertEquals("خانه و سبک زندگی", title(vendor));
    }

    @Test
    public void theProductPageShowsTheProductAndTheServerListsItAsLastViewed() throws Exception {
        // The fixture user's token is stored in Session before the product page opens. Afterwards,
        // lastViewed for the same token must list id 102, the second card of category 10, first.
        String token = ask("action", "login", "username", "ali", "password", "ali1234").getJSONObject("data").getString("token");
        new Session(General.context).setUserToken(token);
        CategoryThree three = openCategoryTen();
        products(three).getChildAt(1).performClick();
        ImmersiveDetailActivity product = next(three, ImmersiveDetailActivity.class);
        idleUntil(() -> product.findViewById(R.id.product_scroll).getVisibility() == View.VISIBLE);
        assertEquals("گوشی شیائومی ردمی نوت ۱۳", title(product));
        // product_scroll must show exactly these texts in this order: title, regular price, sale
        // price, stock state and one feature line. Both prices are formatted by
        // General.setFormatNumber and followed by General.currency.
        assertEquals(List.of("گوشی شیائومی ردمی نوت ۱۳", General.setFormatNumber("11200000") + " " + General.currency,
                General.setFormatNumber("9900000") + " " + General.currency, "موجود", "دوربین ۱۰۸ مگاپیکسل"),
                texts(product.findViewById(R.id.product_scroll)));
        JSONArray viewed = ask("action", "lastViewed", "userToken", token, "count", "10").getJSONArray("data");
        assertEquals("102", viewed.getJSONObject(0).getString("id"));
    }

    @Test
    public void anUnknownProductShowsTheMessage() {
        // Product id 9999 is built directly into the intent, with no list tap, and the page must
        // end with the message visible and product_scroll GONE.
        Intent intent = new Intent(General.context, ImmersiveDetailActivity.class).putExtra("id", "9999");
        ImmersiveDetailActivity product = Robolectric.buildActivity(ImmersiveDetailActivity.class, intent).setup().get();
        TextView message = product.findViewById(R.id.tv_empty_list_category_2);
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("محصول پیدا نشد", message.getText().toString());
        assertEquals(View.GONE, product.findViewById(R.id.product_scroll).getVisibility());
    }

    @Test
    public void anEntryWithoutAParentLeavesTheOtherSectionsShown() throws Exception {
        JSONObject hierarchy = ask("action", "categoryHierarchy");
        // An entry holding only an empty childrens array and no parent key is appended to a real
        // hierarchy reply.
        hierarchy.getJSONArray("data").put(new JSONObject().put("childrens", new JSONArray()));
        // The altered hierarchy is placed in General.newcategoryOneJson before the tab opens. The
        // tab must still stop its spinner and render the other sections.
        General.newcategoryOneJson = hierarchy.toString();
        MainActivity main = openTab();
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertTrue(texts(section(main, "موبایل و تبلت")).contains("گوشی موبایل"));
    }

    @Test
    public void withTheServerDownTheTabStopsItsSpinnerAndSaysSo() {
        // The server is stopped before the activity is built, so the tab's first request already
        // has no answer; the spinner must end GONE and the latest toast must carry no_answer.
        pointAtAStoppedServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.navigation.setSelectedItemId(R.id.navigation_category);
        shadowOf(Looper.getMainLooper()).idle();
        View progress = main.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(main.getString(R.string.no_answer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledSectionRowTakesTheNewSectionsButtonAndLists() {
        ArrayList<SectionDataModel> sections = new ArrayList<>();
        // Builds four sections of 3, 2, 0 and 1 items. Each header title is itself a JSON string
        // built by concatenation, e.g. {"id":"2","title":"s2"}.
        for (int count : new int[]{3, 2, 0, 1}) {
            SectionDataModel section = new SectionDataModel();
            section.setHeaderTitle("{\"id\":\"" + count + "\",\"title\":\"s" + count + "\"}");
            section.setAllItemsInSection(new ArrayList<>());
            for (int i = 0; i < count; i++) {
                section.getAllItemsInSection().add(new SingleItemModel("" + i, "c" + i, "", "1"));
            }
            sections.add(section);
        }
        // One holder is bound to positions 0, 1 and 2 in turn, the way a recycled row is rebound,
        // so whatever an earlier bind set must be reset by later ones.
        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(General.context, sections, null);
        RecyclerViewDataAdapter.ItemRowHolder holder = adapter.createViewHolder(new FrameLayout(General.context), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        TextView more = holder.itemView.findViewById(R.id.btnMore);
        // Section 1 has two items, so the more label is empty and tapping it starts nothing,
        // matching the more-than-two rule above.
        assertEquals("", more.getText().toString());
        more.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Binding the empty section must hide both the item list and the title layout.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.recycler_view_list).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layout_new_cat_title).getVisibility());
    }

    /**
     * Starts the main activity and switches the static bottom navigation to the category tab. It
     * then drains the main looper so the switch runs, and waits until the sections list has
     * attached a row.
     */
    private static MainActivity openTab() {
        MainActivity main = startMain();
        MainActivity.navigation.setSelectedItemId(R.id.navigation_category);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = main.findViewById(R.id.my_recycler_view);
        idleUntil(() -> sections.getChildCount() > 0);
        return main;
    }

    /**
     * Returns the first attached section row whose texts contain the title. A section that is
     * absent or scrolled off fails with an AssertionError instead of returning null.
     */
    private static View section(MainActivity main, String title) {
        RecyclerView sections = main.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (texts(sections.getChildAt(i)).contains(title)) return sections.getChildAt(i);
        }
        throw new AssertionError("no section " + title);
    }

    /**
     * Taps btnMore on the section and expects CategoryThree with that section's title and at least
     * one product attached; callers rely on its first page holding eight items.
     */
    private static CategoryThree openCategoryTen() {
        MainActivity main = openTab();
        section(main, "موبایل و تبلت").findViewById(R.id.btnMore).performClick();
        CategoryThree three = next(main, CategoryThree.class);
        idleUntil(() -> products(three).getChildCount() > 0);
        assertEquals("موبایل و تبلت", title(three));
        return three;
    }

    /**
     * Pops the next activity the application started, so each call consumes one intent. It fails
     * on a different class, and throws a NullPointerException if nothing was started.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Scrolls to the last adapter position to trigger the next page, drains the looper, and waits
     * until the progress bar is no longer visible. It returns the new item count.
     */
    private static int scrollToEnd(CategoryThree three) {
        RecyclerView list = products(three);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> three.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return list.getAdapter().getItemCount();
    }

    private static RecyclerView products(Activity page) {
        return page.findViewById(R.id.recycler_view);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Arguments alternate name and value; values are URL-encoded in UTF-8 and the pairs are joined
     * with &. For example, ("action","getSubCategories","id","10") becomes
     * action=getSubCategories&id=10. An odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject ask(String... fields) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(fields[i] + "=" + URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body as a POST; the reply must parse
        // as a JSON object.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(String.join("&", pairs).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
