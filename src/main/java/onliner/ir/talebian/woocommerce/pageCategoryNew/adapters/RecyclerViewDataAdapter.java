/*
 * Binds each section to a row with a title, a "more" button and a nested horizontal list of that
 * section's items. Each section's header string is parsed as JSON for a title and an id. The item
 * count decides whether the button is active and whether the nested list, driven by a
 * SectionListDataAdapter, is shown. Tapping the button opens CategoryTwo or CategoryThree
 * depending on General.archiveBrowse. The hasCat flag is kept across binds, so how the last row
 * looks can depend on rows bound before it.
 */
package onliner.ir.talebian.woocommerce.pageCategoryNew.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SectionDataModel;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SingleItemModel;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {
    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    /**
     * Becomes true once any bound section has more than two items and is not set back to false in
     * this class; it is read only when binding the last row of an empty section.
     */
    private boolean hasCat;
    private Activity activity;

    public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList, Activity activity) {
        this.dataList = dataList;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row root's XML layout params are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_new, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {
        // If the header is not valid JSON or a key is absent, parsing stops at the failing
        // getString: a missing "title" leaves both values empty, while a missing "id" keeps the
        // title and leaves the id empty.
        String idTemp = "";
        final String sectionName = dataList.get(i).getHeaderTitle();

        ArrayList<SingleItemModel> singleSectionItems = dataList.get(i).getAllItemsInSection();
        String titleTemp = "";
        try {
            JSONObject jsonObj = new JSONObject(sectionName);
            titleTemp = jsonObj.getString("title");
            idTemp = jsonObj.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        itemRowHolder.itemTitle.setText(titleTemp);
        // More than two items enables the button: three items give it text and a click handler,
        // while two or fewer clear the text and remove the handler so a recycled row drops the
        // previous section's listener.
        if (singleSectionItems.size() > 2) {
            hasCat = true;
            itemRowHolder.btnMore.setText(General.context.getString(R.string.string_lang216));
            // idTemp and titleTemp are reassigned above, so final copies are needed for the
            // anonymous listener to capture them.
            final String finalIdTemp = idTemp;
            final String finalTitleTemp = titleTemp;
            itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any value other than "parent" leads to CategoryThree, which also gets the
                    // title; CategoryTwo gets only the id. Starting from General.context requires
                    // FLAG_ACTIVITY_NEW_TASK when that context is not an activity.
                    if (General.archiveBrowse.equals("parent")) {
                        Intent inn = new Intent(General.context, CategoryTwo.class);
                        inn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inn.putExtra("id", "" + finalIdTemp);
                        General.context.startActivity(inn);
                    } else {
                        Intent inn = new Intent(General.context, CategoryThree.class);
                        inn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inn.putExtra("id", "" + finalIdTemp);
                        inn.putExtra("title", finalTitleTemp);
                        General.context.startActivity(inn);
                    }

                }
            });
        } else {
            itemRowHolder.btnMore.setText("");
            itemRowHolder.btnMore.setOnClickListener(null);
        }
        // Both views are hidden first so a recycled row starts from a known state; only the
        // branches below show them again.
        itemRowHolder.recycler_view_list.setVisibility(View.GONE);
        itemRowHolder.layout_new_cat_title.setVisibility(View.GONE);
        // A non-empty section gets a fresh SectionListDataAdapter and horizontal layout manager on
        // every bind, and nested scrolling is turned off for the inner list.
        if (singleSectionItems.size() > 0) {
            itemRowHolder.itemTitle.setText(titleTemp);
            itemRowHolder.itemTitle.setTextColor(Color.parseColor("#000000"));
            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE);
            itemRowHolder.layout_new_cat_title.setVisibility(View.VISIBLE);

            SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleSectionItems, activity);
            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
            itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);

        } else if (i == dataList.size() - 1 && hasCat) {
            itemRowHolder.layout_new_cat_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);

    }

    /**
     * Looks up the four views once per inflated row so binding does not search the layout again.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected TextView btnMore;
        protected LinearLayout layout_new_cat_title;


        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.layout_new_cat_title = (LinearLayout) view.findViewById(R.id.layout_new_cat_title);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.btnMore = (TextView) view.findViewById(R.id.btnMore);
        }

    }

}
