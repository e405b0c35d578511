/*
 * Binds blog sections into rows, each with a title, a "more" button and a nested horizontal list
 * backed by BlogSectionAdapter. Before each row is inflated, the locale named by General.locale is
 * made the JVM default and applied to General.context's resources. Resources resolved after that
 * follow that locale. A section with no items hides its title layout. A section with items gets a
 * button that opens ActivityBlog with an empty "idBlog" extra.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageBlog.ActivityBlog;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogSectionDataModel;

public class BlogRecyclerViewDataAdapter extends RecyclerView.Adapter<BlogRecyclerViewDataAdapter.ItemRowHolder> {
    private ArrayList<BlogSectionDataModel> dataList;
    private Context mContext;
    private BlogRecyclerViewDataAdapter prv;

    public BlogRecyclerViewDataAdapter(Context context, ArrayList<BlogSectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Runs on every onCreateViewHolder call, not once; any failure in the locale block is
        // swallowed and inflation still goes ahead.
        try {

            String lang = General.locale;
            Locale newLocale = new Locale(lang);
            Locale.setDefault(newLocale);
            Configuration config = new Configuration();
            try {
                // On API 17 and later setLocale is used and createConfigurationContext is called,
                // but the context it returns is not kept, so the change to the shared resources
                // comes from updateConfiguration below.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(newLocale);
                    General.context.createConfigurationContext(config);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setting the locale field directly also covers API levels that lack setLocale;
            // updateConfiguration then applies it to General.context's resources.
            config.locale = newLocale;
            General.context.getResources().updateConfiguration(config,
                    General.context.getResources().getDisplayMetrics());
        } catch (Exception e) {
        }
        // Inflated with a null parent, so the row root's XML layout params are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_product_box, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        // The header title is shown as given, with no JSON parsing.
        final String sectionName = dataList.get(i).getHeaderTitle();

        ArrayList<BlogItemDataModel> singleSectionItems = dataList.get(i).getAllItemsInSection();
        try {
            itemRowHolder.itemTitle.setText(sectionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null or empty section hides the title layout; otherwise a fresh BlogSectionAdapter
            // and horizontal layout manager are set on each bind.
            if (singleSectionItems != null && singleSectionItems.size() > 0) {
                itemRowHolder.layout_prodoct_itemTitle.setVisibility(View.VISIBLE);
                BlogSectionAdapter itemListDataAdapter = new BlogSectionAdapter(mContext, singleSectionItems);
                itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

                itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Started through mContext without FLAG_ACTIVITY_NEW_TASK, so mContext
                            // must be able to start activities on its own, as an activity context
                            // can.
                            Intent intent = new Intent(General.context, ActivityBlog.class);
                            intent.putExtra("idBlog", "");

                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    itemRowHolder.layout_prodoct_itemTitle.setVisibility(View.GONE);
                } catch (Exception t) {
                    t.printStackTrace();
                }

            }

        } catch (Exception e) {
            // Any exception while setting up the nested list also hides the title layout, the same
            // result as an empty section.
            e.printStackTrace();
            try {
                itemRowHolder.layout_prodoct_itemTitle.setVisibility(View.GONE);
            } catch (Exception t) {
                t.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);

    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected View itemTitleV;
        protected LinearLayout layout_prodoct_itemTitle;
        protected RecyclerView recycler_view_list;
        protected TextView btnMore;


        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            // Looks up the same view as itemTitle, held here as a plain View.
            this.itemTitleV = view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.btnMore = (TextView) view.findViewById(R.id.btnMore);
            this.layout_prodoct_itemTitle = (LinearLayout) view.findViewById(R.id.layout_prodoct_itemTitle);
        }

    }

}
