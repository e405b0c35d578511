/*
 * Shows a category tree in two parts: a vertical list with one section for each parent category
 * that has children, and a horizontal row of up to thirty tappable chips for parent categories
 * whose children list is empty. onCreateView inflates the layout. When General.newcategoryOneJson
 * already holds enough text it calls showCat at once; otherwise it calls getcategoryHierarchy.
 * That method posts a form request, trims the response, stores it in the same static field and
 * then calls showCat, which is also called on a request error. showCat is the only place that
 * parses the hierarchy and fills the views. Because the parsed text lives in General, a later
 * instance of this fragment can render without a new request. Tapping a chip opens CategoryTwo or
 * CategoryThree, chosen by General.archiveBrowse at the moment of the tap.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryNew.adapters.RecyclerViewDataAdapter;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SectionDataModel;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SingleItemModel;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads no fragment arguments. Its inputs are the static fields in General, the Session
 * preferences and the network response, and its only output besides the views is the shared cache
 * field written by getcategoryHierarchy.
 */
public class CategoryNewFrag extends Fragment {

    /**
     * Created in onCreateView from General.context before anything else reads it. It supplies the
     * two colour values used for tinting and borders, and the token, city and grouping settings
     * sent with the request.
     */
    private Session session;
    /**
     * Holds the parent sections. Its layout manager and adapter are set only inside showCat, so it
     * stays empty until a parse reaches that point.
     */
    private RecyclerView my_recycler_view;
    /**
     * Visible while the hierarchy loads. showCat hides it both after a successful read of the data
     * array and in its outer catch, so a parse failure does not leave it spinning.
     */
    private ProgressBar progressBar;
    /**
     * Copy of General.newcategoryOneJson taken at the start of showCat, so one parse works on the
     * text that was cached at that moment even if the field changes later.
     */
    private String result;
    /**
     * Main content container. It becomes visible only once the data array has been read, after the
     * adapter step.
     */
    private LinearLayout activity_main_layout;
    /**
     * Sections built by showCat, one for each parent that has at least one child, in reverse order
     * of the data array. Each showCat call replaces it with a new list rather than appending.
     */
    private ArrayList<SectionDataModel> allSampleData;
    /**
     * JSON text of each parent whose childrens array is empty, kept in the same reverse order;
     * entry k feeds chip cat_text(k+1). The initializer means the size check in showCat never sees
     * null, even when parsing fails before the list is reset.
     */
    private ArrayList<String> allItemsnoChild = new ArrayList<>();
    /**
     * Root of the inflated layout. It is kept so showCat can find the thirty chip views long after
     * onCreateView has returned.
     */
    private View viewHome;
    /**
     * Vertical scroll container whose scroll direction is forwarded to
     * MainActivity.animateSearchBar.
     */
    private NestedScrollView nested_content;
    /**
     * Horizontal row that holds the chip TextViews. showCat makes it visible only when at least
     * one childless parent was found.
     */
    private HorizontalScrollView scrol_colorlayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; attaching here as well would add it twice.
        viewHome = inflater.inflate(R.layout.category_one_new_lay, container, false);
        // The session has to exist before the tint just below and before any request is built,
        // since both read values from it.
        session = new Session(General.context);
        progressBar = viewHome.findViewById(R.id.progressBar);
        activity_main_layout = viewHome.findViewById(R.id.activity_main_layout);
        my_recycler_view = viewHome.findViewById(R.id.my_recycler_view);
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // spinner colour. The stored status bar value is prefixed with a hash sign and must then
        // form a colour string that Color.parseColor accepts; otherwise its
        // IllegalArgumentException leaves onCreateView, because this call is outside every try
        // here.
        if (android.os.Build.VERSION.SDK_INT >= 21)
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));


        // Looked up now but left as the layout defines it. showCat decides later whether the row
        // is shown.
        scrol_colorlayout = viewHome.findViewById(R.id.scrol_colorlayout);

        // The lookup and listener share one try, so a layout without this id, where findViewById
        // returns null, only loses the search bar animation instead of failing the whole view.
        try {
            nested_content = viewHome.findViewById(R.id.nested_scroll_view);
            // The listener is registered once per created view and lives as long as that view
            // does.
            nested_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int ox, int oy) {
                    // y is the new vertical offset and oy the previous one. Scrolling from 300 to
                    // 250 calls animateSearchBar(false), from 250 to 300 calls it with true, and
                    // an unchanged offset calls neither.
                    if (y < oy) {
                        MainActivity.animateSearchBar(false);
                    }
                    if (y > oy) {
                        MainActivity.animateSearchBar(true);
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Cached text shorter than two characters counts as absent. Null, an empty string or a
        // single character starts a request, while anything longer is rendered at once from the
        // shared field. Any exception from either path is dropped here, so the view is still
        // returned, in its loading state.
        try {
            if (General.newcategoryOneJson == null || General.newcategoryOneJson.length() <= 1)
                getcategoryHierarchy();
            else
                showCat();
        } catch (Exception ee) {

        }
        // Returned before any request finishes. When a request is sent, showCat fills this view
        // later, when Volley delivers the response or error on the main thread.
        return viewHome;
    }

    /**
     * Parses the cached hierarchy, builds the section list for the RecyclerView and then fills the
     * chip row. It expects a JSON object with a data array whose elements carry a parent object
     * and a childrens array. It is called from onCreateView or from either request callback, and
     * each run starts from fresh lists, so repeated calls do not stack old entries.
     */
    public void showCat() {

        // Reads the shared cache rather than a parameter, so the caller must store the text in
        // General.newcategoryOneJson before calling.
        result = General.newcategoryOneJson;

        try {
            // A null or malformed cache throws here, before either list is reset, and control
            // jumps to the outer catch with the chip list still holding its previous contents.
            JSONObject hierarchy_object = new JSONObject(result);
            // getJSONArray throws when data is missing or not an array, which also ends in the
            // outer catch with the toast.
            JSONArray hierarchy_array = hierarchy_object.getJSONArray("data");
            allSampleData = new ArrayList<>();
            // Cleared here so a second render, for example from a retried request, does not repeat
            // chips from the first one.
            allItemsnoChild = new ArrayList<>();
            // Walks the array from the last element to the first, so sections and chips come out
            // in reverse data order: elements A, B, C in the data give sections C, B, A.
            for (int i = hierarchy_array.length() - 1; i > -1; i--) {
                // This read is outside the element's own try, so an element that is not an object
                // stops the whole parse in the outer catch instead of being skipped.
                JSONObject active_object = hierarchy_array.getJSONObject(i);
                // optJSONObject returns null instead of throwing when parent is missing or is not
                // an object, which the check below turns into a skip.
                JSONObject parent = active_object.optJSONObject("parent");
                // A parent that is missing, or has zero or one key, produces neither a section nor
                // a chip: a parent of just {"id":5} is skipped.
                if (parent == null || parent.length() <= 1)
                    continue;

                // Each element has its own try, so one unreadable element is dropped and the loop
                // goes on with the next lower index.
                try {
                    // Concatenation with an empty string turns the parent object into its JSON
                    // text. That whole text, not just a title, becomes both the section header and
                    // the chip source.
                    String parentJson = "" + parent;

                    // getJSONArray throws when childrens is missing or not an array. That lands in
                    // the element's catch and drops the element, even one that would otherwise
                    // have become a chip.
                    JSONArray childrens = active_object.getJSONArray("childrens");
                    SectionDataModel dm = new SectionDataModel();
                    ArrayList<SingleItemModel> singleItem = new ArrayList<>();
                    // The header receives the full parent JSON text; reading a title out of it is
                    // left to whatever consumes the section model.
                    dm.setHeaderTitle("" + parentJson);

                    int len = childrens.length();
                    // A parent with an empty childrens array becomes a chip instead of a section.
                    // continue skips the section building, so no empty section reaches the
                    // adapter.
                    if (len <= 0) {
                        // Stored as text and parsed again in the chip loop, which needs title and
                        // id keys in it.
                        allItemsnoChild.add("" + parentJson);
                        continue;
                    }

                    // Each child becomes one item. Its four fields are read in separate tries, so
                    // one unreadable field keeps its default while the others are still read.
                    for (int j = 0; j < len; j++) {
                        // getJSONObject throws for a child that is not an object. That aborts this
                        // section in the element's catch before the section is added, dropping its
                        // other children too.
                        JSONObject child = childrens.getJSONObject(j);
                        String id = "";
                        String name = "";
                        String thumbnail = "";
                        // count defaults to the text 0 rather than an empty string, so a child
                        // without a count still carries a numeric string.
                        String count = "0";
                        try {
                            // has guards against a missing key; getString turns a number into
                            // text, so an id of 42 is stored as "42".
                            id = child.has("id") ? child.getString("id") : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            name = child.has("name") ? child.getString("name") : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            thumbnail = child.has("thumbnail") ? child.getString("thumbnail") : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A missing count keeps the default 0, and a present one such as 7 is
                            // kept as the text 7.
                            count = child.has("count") ? child.getString("count") : "0";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Items keep the order of the childrens array; only the sections are
                        // reversed.
                        singleItem.add(new SingleItemModel(id, name, thumbnail, count));
                    }
                    // The section is added only after all of its children were read, so a section
                    // never reaches the adapter half filled.
                    dm.setAllItemsInSection(singleItem);
                    allSampleData.add(dm);

                } catch (Exception e) {
                    // a section whose children can't be read is left out
                }
            }
            // The adapter step has its own try, so a failure there still lets the progress bar
            // hide and the content appear below.
            try {
                // The adapter receives the collected sections, the shared context and the hosting
                // Activity. getActivity returns null if the fragment is no longer attached when a
                // late response arrives.
                RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(General.context, allSampleData, getActivity());
                // A vertical, non-reversed layout manager: the reverse order of sections comes
                // from the loop, not from here.
                my_recycler_view.setLayoutManager(new LinearLayoutManager(General.context, LinearLayoutManager.VERTICAL, false));
                my_recycler_view.setAdapter(adapter);
            } catch (Exception e) {

            }

            // Reached once the data array was read. The content appears even when every element
            // was skipped and the list is empty.
            progressBar.setVisibility(View.GONE);
            activity_main_layout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // unreadable category data stops the list here
            progressBar.setVisibility(View.GONE);
            // A null cache left by a failed request, or text that is not an object with a data
            // array, ends here with a short toast. The chip code below still runs on whatever the
            // chip list holds at that point.
            Toast.makeText(General.context, General.context.getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
        }


        // With no childless parent the chip row keeps the visibility set in the layout, and no
        // scroll is posted.
        if (allItemsnoChild.size() > 0) {
            scrol_colorlayout.setVisibility(View.VISIBLE);
            // Each index from 0 to 29 has its own branch bound to chip cat_text(k+1). Entries from
            // index 30 on match no branch and are not shown, so at most thirty chips appear.
            for (int k = 0; k < allItemsnoChild.size(); k++) {
                // Only one branch runs per index, and chips with no matching entry keep their
                // layout state, as nothing here hides them.
                if (k == 0) {
                    // Every branch reads title and id from the stored parent text. getString
                    // throws if either key is missing; the catch prints the trace and that chip
                    // stays in its layout state, while later chips are still filled.
                    try {
                        // Index 0 holds the last childless parent in data order, because the list
                        // was filled while walking backwards.
                        final TextView n = viewHome.findViewById(R.id.cat_text1);
                        // The text was produced from a JSONObject, so it parses back into an
                        // object with the same keys.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        // title and id are final so the click listener created below can capture
                        // them.
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        // The chip text is set before it is made visible, so it never shows its
                        // placeholder from the layout.
                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        // The target screen is chosen at tap time, so a change to
                        // General.archiveBrowse after rendering still takes effect.
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any value other than parent opens CategoryThree with both id and
                                // title; the value parent opens CategoryTwo with only the id.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    // The launch goes through General.context instead of the
                                    // fragment's Activity. If that context is not an Activity,
                                    // Android requires FLAG_ACTIVITY_NEW_TASK to start one from
                                    // it.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    General.context.startActivity(i);

                                } else {
                                    // This path passes no title extra, so the opened screen has
                                    // only the id to work with.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.putExtra("id", "" + idTemp);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    General.context.startActivity(i);
                                }
                            }
                        });

                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));


                    } catch (Exception e) {
                        // Also reached when the background is not a GradientDrawable, or when the
                        // border colour string is rejected by Color.parseColor. By then the text,
                        // visibility and listener are already set, so the chip works without its
                        // one-pixel border.
                        e.printStackTrace();
                    }
                } else if (k == 1) {
                    // Second chip. With five childless parents it holds the fourth one in data
                    // order, counted from zero as 5 - 1 - 1 = 3.
                    try {
                        // Each branch looks up its own fixed view id; the ids are separate layout
                        // entries and are not derived from k at run time.
                        final TextView n = viewHome.findViewById(R.id.cat_text2);
                        // The stored text is the parent's complete JSON. Keys other than title and
                        // id are parsed but not used by the chip.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        // A title that is a number in the data is still accepted, because
                        // getString returns it as text.
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        // A new listener replaces any listener set on this view by an earlier
                        // showCat run, so a second render does not make one tap open two screens.
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same routing rule is repeated in every branch, so a change
                                // to where a chip leads has to be made in all thirty listeners.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    General.context.startActivity(i);

                                } else {
                                    // Each tap builds a fresh Intent, so the extras always reflect
                                    // this chip's captured values.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.putExtra("id", "" + idTemp);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    General.context.startActivity(i);
                                }
                            }
                        });

                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A failure in this branch affects only the second chip; the loop
                        // continues with index 2.
                        e.printStackTrace();
                    }
                } else if (k == 2) {
                    // Third chip. With three childless parents A, B and C in data order, the chips
                    // read C, B, A, so this one shows A.
                    try {
                        // If the layout lacked this id, findViewById would return null and the
                        // first call on it would throw into this branch's catch.
                        final TextView n = viewHome.findViewById(R.id.cat_text3);
                        // Parsing happens per branch, so one malformed stored entry cannot affect
                        // any other chip.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        n.setVisibility(View.VISIBLE);
                        // Here the chip is already visible when title and id are read.
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        // The displayed text is exactly the title value, with no trimming or
                        // length limit applied here.
                        n.setText(titleTemp);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // archiveBrowse is read through General on each tap, not stored in
                                // the fragment.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The id extra is a String, because idTemp was read with
                                    // getString.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });

                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // After a failure here the loop simply moves on to index 3.
                        e.printStackTrace();
                    }
                } else if (k == 3) {
                    // Fourth chip. It is reached only when at least four childless parents exist,
                    // since the loop runs up to the list size.
                    try {
                        // cat_text4 pairs with index 3: the view id suffix is always the index
                        // plus one.
                        final TextView n = viewHome.findViewById(R.id.cat_text4);
                        // The entry read here is the fourth from the end of the childless parents
                        // in data order.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The captured title and id belong to this branch alone, so this
                                // chip opens its own category.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id is passed on the CategoryTwo path, the same as
                                    // in every other branch.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A thrown exception leaves cat_text4 exactly as the layout defined it.
                        e.printStackTrace();
                    }
                } else if (k == 4) {
                    // Fifth chip, cat_text5. Its listener captures this branch's own idTemp and
                    // titleTemp, so it never opens another chip's category.
                    try {
                        // The lookup goes through viewHome, so this runs only on a view that
                        // onCreateView has already inflated.
                        final TextView n = viewHome.findViewById(R.id.cat_text5);
                        // With seven childless parents, index 4 is the third in data order, since
                        // 7 - 1 - 4 = 2 counting from zero.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        // The text is set before the chip is shown, so no placeholder flashes.
                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An archiveBrowse value of parent sends this chip to CategoryTwo;
                                // any other value sends it to CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Every tap starts a new screen with the id as a String extra.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Only this chip is left unset after a failure; later indexes are still
                        // processed.
                        e.printStackTrace();
                    }
                } else if (k == 5) {
                    // Sixth chip, cat_text6. A stored parent without an id throws from getString
                    // and leaves this chip unchanged, while later chips are still filled.
                    try {
                        // The id is fixed in the layout; this branch never touches any other
                        // chip's view.
                        final TextView n = viewHome.findViewById(R.id.cat_text6);
                        // Parses the sixth entry of the reversed childless list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The routing decision reads the shared flag at tap time, not at
                                // render time.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives no title from this chip.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Printing the trace is the only reaction; no toast or retry follows a bad
                        // chip.
                        e.printStackTrace();
                    }
                } else if (k == 6) {
                    // Seventh chip, cat_text7. The text shown is exactly the title field, while
                    // the id is kept only for the Intent.
                    try {
                        // This view exists only in the inflated layout, so the lookup must run on
                        // viewHome and not on the Activity.
                        final TextView n = viewHome.findViewById(R.id.cat_text7);
                        // Index 6 requires at least seven childless parents, and with exactly
                        // seven it is the first one in data order.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        // Long or empty titles are shown as given; an empty title still produces a
                        // visible chip.
                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree receives both id and title extras from this chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The CategoryTwo path sends only the captured id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The chip row is still scrolled afterwards, even if this branch failed.
                        e.printStackTrace();
                    }
                } else if (k == 7) {
                    // Eighth chip, cat_text8. All branches differ only in view id and index, so
                    // any change to chip behaviour has to be repeated in each of them.
                    try {
                        // Looked up by its fixed id; the suffix 8 corresponds to index 7.
                        final TextView n = viewHome.findViewById(R.id.cat_text8);
                        // The eighth entry from the start of the reversed list, that is the eighth
                        // from the end in data order.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        // The title value is displayed without any formatting applied here.
                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any value other than parent in archiveBrowse leads to
                                // CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The same new-task launch through General.context is used in
                                    // both paths.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A missing title or id key ends here, before the listener is attached.
                        e.printStackTrace();
                    }
                } else if (k == 8) {
                    // Ninth chip, cat_text9. With ten childless parents it holds the second one in
                    // data order, since 10 - 1 - 8 = 1.
                    try {
                        // The view lookup cannot fail for a layout that defines cat_text9; for one
                        // that does not, the next call throws into the catch.
                        final TextView n = viewHome.findViewById(R.id.cat_text9);
                        // This parse cannot disturb the section list, which was already handed to
                        // the adapter.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Routing is identical to the other chips, decided by the shared
                                // archiveBrowse flag.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id travels to CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The remaining indexes are still handled after an exception here.
                        e.printStackTrace();
                    }
                } else if (k == 9) {
                    // Tenth chip, cat_text10: the view id suffix is the index plus one, here 9 + 1
                    // = 10.
                    try {
                        // A fixed id lookup. Chips beyond the number of childless parents are
                        // never looked up at all.
                        final TextView n = viewHome.findViewById(R.id.cat_text10);
                        // Reads the tenth entry of the reversed childless list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens CategoryThree unless archiveBrowse equals parent.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The CategoryTwo Intent carries the id alone.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The chip keeps its layout state when reading or styling throws before
                        // visibility is set.
                        e.printStackTrace();
                    }
                } else if (k == 10) {
                    // Eleventh chip, cat_text11. CategoryThree receives the title because it is
                    // given both extras, while the CategoryTwo path passes only the id.
                    try {
                        // The lookup depends on the layout containing cat_text11.
                        final TextView n = viewHome.findViewById(R.id.cat_text11);
                        // Index 10 corresponds to the eleventh childless parent counted from the
                        // end of the data array.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The branch is chosen again on every tap, not cached.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Opening CategoryTwo uses the new-task flag like the other
                                    // path.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A failure here does not stop the scroll that is posted after the loop.
                        e.printStackTrace();
                    }
                } else if (k == 11) {
                    // Twelfth chip, cat_text12. It is filled only when the list holds at least
                    // twelve entries.
                    try {
                        // Each chip view is found separately; no array of views is kept in the
                        // fragment.
                        final TextView n = viewHome.findViewById(R.id.cat_text12);
                        // The stored text is parsed again rather than reused as an object, because
                        // the list holds strings.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any archiveBrowse value other than parent routes to
                                // CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id is passed when routing to CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // An exception leaves cat_text12 untouched and the loop continues.
                        e.printStackTrace();
                    }
                } else if (k == 12) {
                    // Thirteenth chip, cat_text13, at index 12.
                    try {
                        // Looked up through the root view kept from onCreateView.
                        final TextView n = viewHome.findViewById(R.id.cat_text13);
                        // With fifteen childless parents, index 12 is the third in data order,
                        // since 15 - 1 - 12 = 2.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Routing follows the shared flag at the moment of the tap.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives the captured id only.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Only this chip is affected by a failure here.
                        e.printStackTrace();
                    }
                } else if (k == 13) {
                    // Fourteenth chip, cat_text14. Its title and id are captured for its own
                    // listener.
                    try {
                        // A fixed layout id; the suffix 14 matches index 13.
                        final TextView n = viewHome.findViewById(R.id.cat_text14);
                        // Reads the fourteenth entry of the reversed list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree receives id and title from this chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The CategoryTwo launch carries only the id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A missing key or a failed border leads here; earlier chips are not
                        // affected.
                        e.printStackTrace();
                    }
                } else if (k == 14) {
                    // Fifteenth chip, cat_text15, reached only with at least fifteen childless
                    // parents.
                    try {
                        // The lookup targets the fifteenth chip view in the row.
                        final TextView n = viewHome.findViewById(R.id.cat_text15);
                        // Index 14 of the childless list, filled from the end of the data array.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree is the default destination for every archiveBrowse
                                // value except parent.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo is opened with the id only.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The exception is printed and the chip stays as the layout made it.
                        e.printStackTrace();
                    }
                } else if (k == 15) {
                    // Sixteenth chip, cat_text16, for index 15.
                    try {
                        // A fixed id; the loop never creates chip views, it only fills existing
                        // ones.
                        final TextView n = viewHome.findViewById(R.id.cat_text16);
                        // With twenty childless parents, index 15 is the fifth in data order,
                        // since 20 - 1 - 15 = 4.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same tap-time routing as every other chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id is sent to CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Failure here leaves later chips unaffected.
                        e.printStackTrace();
                    }
                } else if (k == 16) {
                    // Seventeenth chip, cat_text17, at index 16.
                    try {
                        // The view comes from viewHome, the layout inflated for this fragment.
                        final TextView n = viewHome.findViewById(R.id.cat_text17);
                        // Reads the seventeenth entry of the reversed childless list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title extra is added only for CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives the id and no title.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A bad entry for this index is reported only through the printed trace.
                        e.printStackTrace();
                    }
                } else if (k == 17) {
                    // Eighteenth chip, cat_text18, filled only when at least eighteen childless
                    // parents exist.
                    try {
                        // The suffix 18 is the index 17 plus one.
                        final TextView n = viewHome.findViewById(R.id.cat_text18);
                        // Parsing the stored parent text again gives back its title and id keys.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Routing depends on the shared archiveBrowse value at the moment
                                // of the tap.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The id is the only extra on this path.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The chip keeps its layout state after an exception here.
                        e.printStackTrace();
                    }
                } else if (k == 18) {
                    // Nineteenth chip, cat_text19, at index 18.
                    try {
                        // Looked up by its fixed id in the inflated layout.
                        final TextView n = viewHome.findViewById(R.id.cat_text19);
                        // With nineteen childless parents, index 18 is the first one in data
                        // order, since 19 - 1 - 18 = 0.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any value other than parent leads to CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo gets the id alone.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Later chips are still processed after a failure here.
                        e.printStackTrace();
                    }
                } else if (k == 19) {
                    // Twentieth chip, cat_text20, for index 19.
                    try {
                        // The view id suffix is 19 + 1 = 20.
                        final TextView n = viewHome.findViewById(R.id.cat_text20);
                        // Reads the twentieth entry of the reversed list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The routing rule is the same as for every other chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The id is the only value passed to CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Only this chip is affected by the caught exception.
                        e.printStackTrace();
                    }
                } else if (k == 20) {
                    // Twenty-first chip, cat_text21, at index 20.
                    try {
                        // A fixed lookup for the twenty-first chip view.
                        final TextView n = viewHome.findViewById(R.id.cat_text21);
                        // With twenty-five childless parents, index 20 is the fifth in data order,
                        // since 25 - 1 - 20 = 4.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree receives both extras from this chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives only the id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A failure leaves cat_text21 in its layout state.
                        e.printStackTrace();
                    }

                } else if (k == 21) {
                    // Twenty-second chip, cat_text22, filled only with at least twenty-two
                    // entries.
                    try {
                        // The suffix 22 corresponds to index 21.
                        final TextView n = viewHome.findViewById(R.id.cat_text22);
                        // Reads the twenty-second entry of the reversed childless list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The destination is chosen from the shared archiveBrowse flag on
                                // each tap.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo gets only the captured id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The exception is printed and the loop moves on.
                        e.printStackTrace();
                    }

                } else if (k == 22) {
                    // Twenty-third chip, cat_text23, at index 22.
                    try {
                        // Looked up in the root view kept by onCreateView.
                        final TextView n = viewHome.findViewById(R.id.cat_text23);
                        // Index 22 of the childless list, which was built from the end of the data
                        // array.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any archiveBrowse value other than parent routes to
                                // CategoryThree.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id reaches CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // This chip alone stays unset after a failure.
                        e.printStackTrace();
                    }

                } else if (k == 23) {
                    // Twenty-fourth chip, cat_text24, for index 23.
                    try {
                        // The suffix 24 is the index 23 plus one.
                        final TextView n = viewHome.findViewById(R.id.cat_text24);
                        // With thirty childless parents, index 23 is the seventh in data order,
                        // since 30 - 1 - 23 = 6.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Routing is decided at tap time, as in the other chips.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo is opened with the id extra only.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Later chips are still filled after a failure here.
                        e.printStackTrace();
                    }

                } else if (k == 24) {
                    // Twenty-fifth chip, cat_text25, at index 24.
                    try {
                        // A fixed lookup for the twenty-fifth chip view.
                        final TextView n = viewHome.findViewById(R.id.cat_text25);
                        // Reads the twenty-fifth entry of the reversed list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree receives both the id and the title.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives only the id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A failure here leaves this chip as the layout defined it.
                        e.printStackTrace();
                    }

                } else if (k == 25) {
                    // Twenty-sixth chip, cat_text26, filled only with at least twenty-six entries.
                    try {
                        // The suffix 26 matches index 25.
                        final TextView n = viewHome.findViewById(R.id.cat_text26);
                        // Index 25 of the reversed childless list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same archiveBrowse check as every other chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id is sent on the CategoryTwo path.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The exception is printed and the remaining indexes continue.
                        e.printStackTrace();
                    }

                } else if (k == 26) {
                    // Twenty-seventh chip, cat_text27, at index 26.
                    try {
                        // Looked up by its fixed id in viewHome.
                        final TextView n = viewHome.findViewById(R.id.cat_text27);
                        // With twenty-seven childless parents, index 26 is the first in data
                        // order, since 27 - 1 - 26 = 0.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens CategoryThree unless archiveBrowse equals parent.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo receives the id alone.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // Only this chip is affected by the failure.
                        e.printStackTrace();
                    }

                } else if (k == 27) {
                    // Twenty-eighth chip, cat_text28, for index 27.
                    try {
                        // The suffix 28 is 27 + 1.
                        final TextView n = viewHome.findViewById(R.id.cat_text28);
                        // Reads the twenty-eighth entry of the reversed list.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The routing is the same as for the other chips.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // The CategoryTwo path passes only the id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // The chip keeps its layout state after an exception.
                        e.printStackTrace();
                    }

                } else if (k == 28) {
                    // Twenty-ninth chip, cat_text29, at index 28.
                    try {
                        // A fixed lookup for the twenty-ninth chip view.
                        final TextView n = viewHome.findViewById(R.id.cat_text29);
                        // With thirty childless parents, index 28 is the second in data order,
                        // since 30 - 1 - 28 = 1.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CategoryThree gets both extras; CategoryTwo gets only the id.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // Only the id is passed to CategoryTwo.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // A failure here still lets the last branch run.
                        e.printStackTrace();
                    }

                } else if (k == 29) {
                    // Thirtieth and last chip, cat_text30, at index 29. No branch exists for any
                    // later index.
                    try {
                        // The highest chip id the loop fills.
                        final TextView n = viewHome.findViewById(R.id.cat_text30);
                        // With exactly thirty childless parents this is the first in data order;
                        // with more, the earliest ones in data order get no chip.
                        final JSONObject parents_object = new JSONObject(allItemsnoChild.get(k));
                        final String titleTemp = parents_object.getString("title");
                        final String idTemp = parents_object.getString("id");

                        n.setText(titleTemp);
                        n.setVisibility(View.VISIBLE);
                        n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same tap-time routing as every earlier chip.
                                if (!General.archiveBrowse.equals("parent")) {
                                    Intent i = new Intent(General.context, CategoryThree.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    i.putExtra("title", titleTemp);
                                    General.context.startActivity(i);
                                } else {
                                    // CategoryTwo is opened with just the id.
                                    Intent i = new Intent(General.context, CategoryTwo.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("id", "" + idTemp);
                                    General.context.startActivity(i);
                                }

                            }
                        });
                        ((GradientDrawable) n.getBackground()).setStroke(1, Color.parseColor("#95" + session.getNavigationBg()));
                    } catch (Exception e) {
                        // After this branch the loop ends, and only the posted scroll remains.
                        e.printStackTrace();
                    }


                }
            }

            // Posted so the scroll runs after the newly visible chips are laid out; scrolling at
            // once would measure the row before their widths are known.
            scrol_colorlayout.post(new Runnable() {
                public void run() {
                    // FOCUS_RIGHT moves to the right end of the row, so the chips at that end are
                    // in view first.
                    scrol_colorlayout.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });


        }


    }

    /**
     * Posts the categoryHierarchy action as form fields to General.HOST_ADDRESS through the queue
     * held by General. The response is stored in General.newcategoryOneJson and rendered with
     * showCat. Nothing is returned; results arrive through the listeners on the main thread.
     */
    private void getcategoryHierarchy() {

        // Volley encodes the map from getParams into the POST body, so no body is built here.
        StringRequest postRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is already a String, so toString returns the same text.
                        String resultResponse = response.toString();
                        if (resultResponse != null) {
                            try {
                                // Splits once at the first status key and rebuilds the object from
                                // there: for abc{"status":1,"data":[]} the second part is
                                // 1,"data":[]} and the cache becomes {"status":1,"data":[]}. Any
                                // text or keys before that key are dropped.
                                String[] parts = resultResponse.split("\"status\":", 2);
                                // Without a status key, split returns a single part and reading
                                // the second one throws. The catch drops that, and the cache keeps
                                // its previous value.
                                General.newcategoryOneJson = "{\"status\":" + parts[1];
                            } catch (Exception ae) {

                            }

                            // Rendering runs even when the split failed, so an earlier cache, or
                            // null, reaches showCat.
                            try {
                                // Called on the main thread, where Volley delivers responses, so
                                // showCat can touch the views directly.
                                showCat();
                            } catch (Exception aee) {
                                // Trace printing is itself wrapped, so nothing from this listener
                                // escapes into Volley.
                                try {
                                    aee.printStackTrace();
                                } catch (Exception aeee) {

                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Called after the retry policy below gives up. The cache is not touched, so
                    // text kept from an earlier successful load is rendered instead.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // nothing came: showCat finds no category data and says so
                        showCat();
                    }
                }
        ) {
            // Volley calls this when it builds the body, so session values are read at send time,
            // not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                // A fresh map on each call, so no value carries over between requests.
                Map<String, String> prms = new HashMap<String, String>();
                // This entry travels as an ordinary form field in the body, not as an HTTP header.
                prms.put("Content-Type", "application/json; charset=utf-8");
                // The action name tells the endpoint at HOST_ADDRESS which data to return.
                prms.put("action", "categoryHierarchy");
                // Concatenation with an empty string turns a null return into the text null
                // instead of throwing.
                prms.put("osa_lang", "" + General.setLocalLang());
                // A fixed client type sent with every request.
                prms.put("client_type", "android");
                // The vendor id from General, turned into text the same way.
                prms.put("master_vendor_id", "" + General.master_vendor_id);
                // A missing token is sent as the text null rather than left out.
                prms.put("userToken", "" + session.getUserToken());
                // A null city becomes the text null here, which the check below clears, so
                // vendor_town is sent empty.
                String vendor_town = "" + session.getUserCity();
                // Also refreshes the shared General.vendor_grouping flag from the session each
                // time the body is built.
                General.vendor_grouping = session.getvendor_grouping();
                // The town is sent only when grouping is on and the city text contains neither
                // none nor null. For example, grouping off with any city still sends an empty
                // value, and so does a city text containing null.
                if (vendor_town.contains("none") || vendor_town.contains("null") || !General.vendor_grouping) vendor_town = "";
                // The parameter is always sent, even when empty.
                prms.put("vendor_town", "" + vendor_town);


                // Volley URL-encodes these pairs into the request body.
                return prms;
            }

            /**
             * Passing some request headers
             * */
            public Map<String, String> getHeaders() {
                // These headers are added to the request. The form Content-Type matches the
                // URL-encoded body that Volley builds from getParams.
                HashMap<String, String> headers = new HashMap<String, String>();
                // This is the real header, separate from the form field of the same name.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Sends a fixed User-agent string in place of the client default.
                headers.put("User-agent", "Talebian");
                return headers;
            }
        };

        // Uses the queue held by General instead of creating a new queue for each call.
        RequestQueue requestQueue = General.getRequestQueue();

        // The timeout is in milliseconds, here 40 seconds for the first attempt.
        int socketTimeout = 40000;
        // One retry with backoff multiplier 1: Volley grows the timeout by itself times the
        // multiplier, so the retry waits up to 80000 ms before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        // The policy has to be set before the request is added, since the queue uses it from then
        // on.
        postRequest.setRetryPolicy(policy);
        // Volley's response cache is skipped, so each call goes to the network; reuse across
        // screens comes from General.newcategoryOneJson instead.
        postRequest.setShouldCache(false);
        // Adding to the queue starts the request in the background, and getcategoryHierarchy
        // returns at once.
        requestQueue.add(postRequest);

    }
}
