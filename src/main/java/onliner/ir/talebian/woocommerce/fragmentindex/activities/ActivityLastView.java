/*
 * Shows the signed-in user's recently viewed products in a RecyclerView that can switch between a
 * one-column list and a two-column grid. onCreate finds the views and colours them from Session
 * settings, then listener() wires up the toolbar, builds the layout manager and adapter, and
 * starts a LastView task. That task POSTs a form to General.HOST_ADDRESS on a worker thread. On
 * the UI thread it trims the reply to start at the "status" key and passes it to initRowJson,
 * which fills parallel string lists and copies them into the adapter. A scroll listener collapses
 * or expands the toolbar and slides the scroll-to-top button, depending on the last scroll
 * direction.
 */
package onliner.ir.talebian.woocommerce.fragmentindex.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductDataModel;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.widget.PullRefreshLayout;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State here is shared by the load task, the adapter and the scroll listener, all of which are
 * inner classes reading these fields directly.
 */
public class ActivityLastView extends AppCompatActivity {

    /**
     * Made visible by initRowJson when the server returns an empty data array. The scroll listener
     * also checks it so the up button is not raised over an empty screen.
     */
    public static TextView tv_empty_list_category_2;
    /**
     * Set to true inside doInBackground on the worker thread and cleared in onPostExecute;
     * listener() starts a LastView only while it is false.
     */
    public boolean loadRunning;
    /**
     * Set in listener() to a sixteenth of the screen height and used as the expanded toolbar
     * height (plus 40 px). For example, a 1920 px tall screen gives 120, so the toolbar animates
     * back to 160 px.
     */
    private int actionBarHeight;

    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private LinearLayout category_sort_btn_layout;
    private LinearLayout title_action_bar;
    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;
    private RecentViewProductAdapter itemAdapter;
    private FloatingActionButton up_floating_button;

    /**
     * Overwritten in listener() with the "id" intent extra; the "-1" value comes back only if
     * reading the extra throws.
     */
    private String id_category = "-1";
    /**
     * Evaluated when the activity object is constructed, before onCreate, so General.context must
     * already be set by then.
     */
    private String title_category = General.context.getString(R.string.string_lang125);
    private boolean newCommentsCheck;
    private int page = 1;
    private int postPerPage = 8;
    /**
     * Parallel lists: index i of each list describes the same product, in the order of the
     * server's data array; initRowJson fills them and addPosts copies them into the adapter.
     */
    public ArrayList<String> imgResIdS = new ArrayList<String>();
    public ArrayList<String> titleFAS = new ArrayList<String>();
    public ArrayList<String> titleENS = new ArrayList<String>();
    public ArrayList<String> salePriceS = new ArrayList<String>();
    public ArrayList<String> regularPriceS = new ArrayList<String>();
    public ArrayList<String> idS = new ArrayList<String>();
    public ArrayList<String> pishnahadVijeS = new ArrayList<String>();
    public ArrayList<String> inStock = new ArrayList<String>();
    public ArrayList<String> currencyS = new ArrayList<String>();
    private PullRefreshLayout mPullToRefreshView;
    private Session session;
    /**
     * True means the single-column list (span count 1); the layout button flips it together with
     * the span count.
     */
    private boolean layoutStatus;
    private boolean isViewShown = false;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.fragment_bf);

        // Converts the theme's actionBarSize into pixels for the up button's slide distance. If
        // the attribute does not resolve, the field keeps its initial value of 80.
        try {
            TypedValue tv = new TypedValue();
            if (General.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionbarheight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            actionbarheight = 80;
            e.printStackTrace();
        }

        session = new Session(General.context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        try {
            // The basket area is hidden only when General.hidenBasket is set, while the shop icon
            // itself is always made invisible on this screen.
            RelativeLayout toolbar_shop_layout = (RelativeLayout) toolbar.findViewById(R.id.toolbar_shop_layout);
            if (General.hidenBasket) toolbar_shop_layout.setVisibility(View.GONE);
            ImageView toolbar_shop_icon = (ImageView) toolbar.findViewById(R.id.toolbar_shop_icon);
            toolbar_shop_icon.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_empty_list_category_2 = (TextView) findViewById(R.id.tv_empty_list_category_2);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        up_floating_button = (FloatingActionButton) findViewById(R.id.up_floating_button);

        try {
            // Session stores colours as hex digits without the leading '#'. A malformed value
            // makes Color.parseColor throw, which the catch absorbs, so the default tint stays.
            up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            ImageViewCompat.setImageTintList(up_floating_button, ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The button starts hidden; the scroll listener shows it once the list holds more than
            // 8 items.
            up_floating_button.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mPullToRefreshView = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        try {
            // listener() dereferences toolbar, recyclerView, progressBar and mPullToRefreshView,
            // so it must run after all of them have been looked up above.
            listener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final ImageView change_icon = (ImageView) toolbar.findViewById(R.id.change_icon);
            LinearLayout category_change_btn_layout = (LinearLayout) toolbar.findViewById(R.id.category_change_btn_layout);
            ImageViewCompat.setImageTintList(change_icon, ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
            // Starts at true to match the span count of 1 that listener() gives the layout
            // manager.
            layoutStatus = true;
            // Each click flips between span counts 1 and 2 and swaps the icon. Notifying every
            // item as changed makes the adapter rebind them all. Because getItemViewType reads the
            // span count, the rows come back in the big or small layout to match. The outer catch
            // also covers the case where listener() failed before creating gridLayoutManager or
            // itemAdapter.
            category_change_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (layoutStatus) {
                            try {
                                change_icon.setImageResource(R.drawable.ic_view_modulee_blog);
                            } catch (Exception e) {
                            }
                            gridLayoutManager.setSpanCount(2);
                            layoutStatus = false;
                        } else {
                            try {
                                change_icon.setImageResource(R.drawable.ic_view_listt_blog);
                            } catch (Exception e) {
                            }
                            gridLayoutManager.setSpanCount(1);
                            layoutStatus = true;
                        }
                        itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount());
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the Session colour scheme to the toolbar and bars, sets up the toolbar buttons and
     * title, creates the layout manager and adapter, and triggers the first load.
     */
    private void listener() {
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            General.changeStatusBarColor("#" + session.getStatusBarBg(), getWindow());
            General.setNavigationColor("#" + session.getNavigationBg(), getWindow());
        } catch (Exception e) {
        }

        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_arrow_back), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_home), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_person), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
        }

        // The back arrow behaves like the system back key; the home and person icons are removed
        // from this screen's toolbar.
        toolbar.findViewById(R.id.toolbar_ic_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.toolbar_ic_home).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_ic_person).setVisibility(View.GONE);

        try {
            title_category = General.context.getString(R.string.string_lang125);
            // getStringExtra returns null rather than throwing when the extra is absent, so in
            // that case id_category becomes null, not "-1".
            id_category = getIntent().getStringExtra("id");
        } catch (Exception e) {
            id_category = "-1";
        }

        toolbar.setTitle("" + title_category);
        toolbar_title.setText("" + title_category);
        try {
            toolbar_title.setTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
        }

        // Example: on a 1280 px tall display this gives 80, so the expanded toolbar target in the
        // scroll listener is 120 px.
        actionBarHeight = getResources().getDisplayMetrics().heightPixels / 16;
        // The adapter keeps the same layout manager instance so that its view type can follow the
        // span count chosen by the toggle button.
        gridLayoutManager = new GridLayoutManager(General.context, 1);
        itemAdapter = new RecentViewProductAdapter(gridLayoutManager);
        // A 700 ms change animation applies to the rebinds fired by the layout toggle.
        recyclerView.getItemAnimator().setChangeDuration(700L);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setOnScrollListener(onScrollListener);

        // Pull-to-refresh only stops the spinner; it does not start another LastView.
        mPullToRefreshView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    mPullToRefreshView.setRefreshing(false);
                } catch (Exception e) {
                }
            }
        });

        // setIndeterminateTintList exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
            up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
        }

        // Slides the button below its resting place by its own height plus 110 px. Before the
        // first layout pass getHeight() returns 0, so the offset is then just 110 px.
        up_floating_button.animate().translationY(up_floating_button.getHeight() + 110).setInterpolator(new LinearInterpolator()).start();
        up_floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Avoids starting a second request while one is still between doInBackground and
        // onPostExecute.
        if (!loadRunning) {
            try {
                new LastView().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pixel height resolved from the theme in onCreate; the scroll listener uses it as the up
     * button's translation distance. The initializer runs before onCreate, so 80 is the value
     * whenever the attribute does not resolve.
     */
    private int actionbarheight = 80;


    /**
     * Takes its row count from mItems, but each row's text, image, id and stock flag come from its
     * own parallel string lists, which addPosts copies at the same indexes.
     */
    public class RecentViewProductAdapter extends RecyclerView.Adapter<RecentViewProductAdapter.ItemViewHolder> {
        /**
         * Big is used for the one-column list and small for the two-column grid; see
         * getItemViewType.
         */
        private static final int VIEW_TYPE_SMALL = 1;
        private static final int VIEW_TYPE_BIG = 2;
        public static final int SPAN_COUNT_ONE = 1;
        public static final int SPAN_COUNT_TWO = 2;



        public List<FavoriteProductDataModel> mItems;
        public ArrayList<String> imgResIdS = new ArrayList<String>();
        public ArrayList<String> titleFAS = new ArrayList<String>();
        public ArrayList<String> titleENS = new ArrayList<String>();
        public ArrayList<String> salePriceS = new ArrayList<String>();
        public ArrayList<String> regularPriceS = new ArrayList<String>();
        public ArrayList<String> idS = new ArrayList<String>();
        public ArrayList<String> pishnahadVijeS = new ArrayList<String>();
        public ArrayList<String> inStock = new ArrayList<String>();
        public ArrayList<String> currencyS = new ArrayList<String>();
        public List<String> mItemsS;
        private Activity getActivity;
        private String sale;
        private int positionProduct;
        /**
         * Captured from the inflated view in onCreateViewHolder and used in binding for Glide,
         * Session and starting the detail screen.
         */
        private Context context;
        private GridLayoutManager mLayoutManager;
        private Session session;


        /**
         * Keeps the caller's list object itself as mItems, so a later addPosts clears and refills
         * that caller-owned list.
         */
        public RecentViewProductAdapter(List<FavoriteProductDataModel> mItems, GridLayoutManager mLayoutManager) {
            this.mItems = new ArrayList<>();
            this.mItemsS = new ArrayList<>();
            this.mItems = mItems;
            this.mLayoutManager = mLayoutManager;
        }
        public RecentViewProductAdapter(GridLayoutManager mLayoutManager) {
            this.mItems = new ArrayList<>();
            this.mItemsS = new ArrayList<>();
            this.mLayoutManager = mLayoutManager;
        }

        /**
         * Replaces the whole data set rather than appending: each own list is cleared, then filled
         * from the matching argument, so all lists should have the same length and order as
         * newPosts. Passing the adapter's own lists back in would leave them empty, since they are
         * cleared before being copied. No notify call is made here; initRowJson re-sets the
         * adapter afterwards to force a redraw.
         */
        public void addPosts(List<FavoriteProductDataModel> newPosts,
                             ArrayList<String> imgResIdSS,
                             ArrayList<String> titleFASS,
                             ArrayList<String> titleENSS,
                             ArrayList<String> salePriceSS,
                             ArrayList<String> regularPriceSS,
                             ArrayList<String> idSS,
                             ArrayList<String> pishnahadVijeSS,
                             ArrayList<String> currencySS,
                             ArrayList<String> inStockSS) {

            imgResIdS.clear();
            titleFAS.clear();
            titleENS.clear();
            salePriceS.clear();
            regularPriceS.clear();
            idS.clear();
            pishnahadVijeS.clear();
            currencyS.clear();
            inStock.clear();

            mItems.clear();

            this.imgResIdS.addAll(imgResIdSS);
            this.titleFAS.addAll(titleFASS);
            this.titleENS.addAll(titleENSS);
            this.salePriceS.addAll(salePriceSS);
            this.regularPriceS.addAll(regularPriceSS);
            this.idS.addAll(idSS);
            this.pishnahadVijeS.addAll(pishnahadVijeSS);
            this.currencyS.addAll(currencySS);

            this.mItems.addAll(newPosts);
            this.inStock.addAll(inStockSS);
        }


        @Override
        public int getItemViewType(int position) {
            if (mLayoutManager.getSpanCount() == 1) {
                return VIEW_TYPE_BIG;
            } else {
                return VIEW_TYPE_SMALL;
            }
        }

        @Override
        public RecentViewProductAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View itemView;
            // Picks item_big_fav or item_small_fav to match the view type and records the context
            // for later binding.
            if (viewType == VIEW_TYPE_BIG) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_big_fav, parent, false);
                context = itemView.getContext();
                return new RecentViewProductAdapter.ItemViewHolder(itemView, VIEW_TYPE_BIG);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_small_fav, parent, false);
                context = itemView.getContext();
                return new RecentViewProductAdapter.ItemViewHolder(itemView, VIEW_TYPE_SMALL);
            }
        }

        @Override
        public void onBindViewHolder(final RecentViewProductAdapter.ItemViewHolder holder, final int position) {
            // Get element from your dataset at this position and replace the contents of the view with that element
            final FavoriteProductDataModel item = mItems.get(position);
            this.positionProduct = position;
            session = new Session(context);



            try {
                // Glide shows the placeholder while loading and the error drawable if the image
                // URL fails.
                Glide.with(context).load(imgResIdS.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.booked_circle)).into(holder.imageProduct);
            } catch (Exception e) {
            }

            try {
                holder.titleProductEN.setText("" + titleENS.get(position));
                holder.titleProductEN.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.titleProductFA.setText("" + titleFAS.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Holders are recycled, so both prices are made visible again here before the
                // stock check below may hide them.
                holder.price.setVisibility(View.VISIBLE);
                holder.discountPrice.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // An empty sale price shows only the regular price. Otherwise the sale price is the
            // main text and the regular price is struck through. Example: sale "80", price "100"
            // gives "80 <currency>" and a struck "100 <currency>". The two parses only succeed for
            // numeric strings; a non-numeric price throws before either text is set.
            try {
                if (salePriceS.get(position).length() < 1) {
                    holder.price.setText(General.setFormatNumber(regularPriceS.get(position)) + " " + General.currency);
                    holder.discountPrice.setText("");
                } else {
                    long regularPriceLongS = (long) Double.parseDouble("" + regularPriceS.get(position));
                    long salePriceLongS = (long) Double.parseDouble("" + salePriceS.get(position));
                    holder.price.setText(General.setFormatNumber("" + salePriceS.get(position)) + " " + General.currency);
                    holder.discountPrice.setText(General.setFormatNumber("" + regularPriceS.get(position)) + " " + General.currency);
                    holder.discountPrice.setPaintFlags(holder.discountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The click captures the position at bind time and opens ImmersiveDetailActivity
                // with that product's id as the "id" extra.
                holder.layout_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImmersiveDetailActivity.class);
                        intent.putExtra("id", "" + idS.get(position));
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Only the exact string "false" counts as out of stock. Any other value, such as
                // "true" or "0", shows the prices.
                if(inStock.get(position).equals("false")){
                    holder.tv_no_stock.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.INVISIBLE);
                    holder.discountPrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_no_stock.setVisibility(View.GONE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.discountPrice.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Rows exist only for parsed FavoriteProductDataModel items, whatever the lengths of
            // the string lists.
            return mItems.size();
        }

        /**
         * Both view types look up the same ids, so each item layout must contain them all; a
         * missing tv_delete makes the constructor throw on setVisibility. The delete label is
         * hidden because this screen does not remove entries.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {


            ImageView imageProduct;
            TextView titleProductEN;
            TextView discountPrice;
            TextView price;
            LinearLayout layout_content;
            TextView titleProductFA;
            TextView delete;
            TextView tv_no_stock;

            ItemViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == VIEW_TYPE_BIG) {
                    imageProduct = (ImageView) itemView.findViewById(R.id.product_image);
                    titleProductEN = (TextView) itemView.findViewById(R.id.product_en_title);
                    titleProductFA = (TextView) itemView.findViewById(R.id.product_fa_title);
                    price = (TextView) itemView.findViewById(R.id.product_price);
                    discountPrice = (TextView) itemView.findViewById(R.id.product_discount_price);
                    delete = (TextView) itemView.findViewById(R.id.tv_delete);
                    delete.setVisibility(View.GONE);
                    layout_content = (LinearLayout) itemView.findViewById(R.id.layout_content);
                    tv_no_stock = (TextView) itemView.findViewById(R.id.tv_no_stock);
                } else {
                    imageProduct = (ImageView) itemView.findViewById(R.id.product_image);
                    titleProductEN = (TextView) itemView.findViewById(R.id.product_en_title);
                    titleProductFA = (TextView) itemView.findViewById(R.id.product_fa_title);
                    price = (TextView) itemView.findViewById(R.id.product_price);
                    discountPrice = (TextView) itemView.findViewById(R.id.product_discount_price);
                    delete = (TextView) itemView.findViewById(R.id.tv_delete);
                    delete.setVisibility(View.GONE);
                    layout_content = (LinearLayout) itemView.findViewById(R.id.layout_content);
                    tv_no_stock = (TextView) itemView.findViewById(R.id.tv_no_stock);
                }

            }
        }


    }


    /**
     * Expects a body like
     * {"status":true,"data":[{"title","image","id","sale_price","price","in_stock","currency"},...]}.
     * Status true with an empty array shows the empty label. Status false hides the label and
     * leaves the adapter as it was. A null result does nothing. Every key must be present in each
     * entry: getString throws on a missing one, and since addPosts runs only after the loop, no
     * entries from that response reach the adapter.
     */
    public void initRowJson(String result) {
        if (result != null) {
            try {
                // The lists are cleared first so a second response replaces, rather than extends,
                // the previous one.
                imgResIdS.clear();
                titleFAS.clear();
                titleENS.clear();
                salePriceS.clear();
                regularPriceS.clear();
                idS.clear();
                pishnahadVijeS.clear();
                currencyS.clear();
                inStock.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() < 1) {
                            tv_empty_list_category_2.setVisibility(View.VISIBLE);
                        } else {
                            tv_empty_list_category_2.setVisibility(View.GONE);

                            List<FavoriteProductDataModel> items = new ArrayList<>();
                            items.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FavoriteProductDataModel dataModel = new FavoriteProductDataModel();
                                JSONObject jsonInOJ = jsonArray.getJSONObject(i);


                                dataModel.setTitleProductFA(jsonInOJ.getString("title") + "");
                                titleFAS.add("" + jsonInOJ.getString("title"));

                                dataModel.setImgRes(jsonInOJ.getString("image") + "");
                                imgResIdS.add("" + jsonInOJ.getString("image"));


                                dataModel.setId(jsonInOJ.getString("id") + "");
                                idS.add("" + jsonInOJ.getString("id"));

                                dataModel.setSalePrice(jsonInOJ.getString("sale_price") + "");
                                salePriceS.add("" + jsonInOJ.getString("sale_price"));

                                dataModel.setReqularPrice(jsonInOJ.getString("price") + "");
                                regularPriceS.add("" + jsonInOJ.getString("price"));

                                inStock.add("" + jsonInOJ.getString("in_stock"));


                                dataModel.setCurrency(jsonInOJ.getString("currency") + "");
                                currencyS.add("" + jsonInOJ.getString("currency"));


                                items.add(dataModel);
                            }
                            itemAdapter.addPosts(items, imgResIdS, titleFAS, titleENS, salePriceS, regularPriceS, idS, pishnahadVijeS, currencyS, inStock);
                            // Setting the adapter again makes the RecyclerView drop its views and
                            // rebind from scratch, which shows the data just copied by addPosts.
                            recyclerView.setAdapter(itemAdapter);
                        }
                    } else {
                        tv_empty_list_category_2.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * A raw AsyncTask; a fresh instance is created for each load because an AsyncTask can execute
     * only once.
     */
    public class LastView extends AsyncTask {
        private String result;
        private String linkcon = General.HOST_ADDRESS;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request: shows the spinner and empties the
            // activity's lists.
            try {
                progressBar.setVisibility(View.VISIBLE);
                imgResIdS.clear();
                titleFAS.clear();
                titleENS.clear();
                salePriceS.clear();
                regularPriceS.clear();
                idS.clear();
                pishnahadVijeS.clear();
                inStock.clear();
                currencyS.clear();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Object[] params) {
            // Written from the worker thread; it is read and cleared on the UI thread.
            loadRunning = true;
            try {
                // Builds an application/x-www-form-urlencoded body with every key and value
                // URL-encoded and joined by '&'. The server is asked for at most 40 entries.
                String data = URLEncoder.encode("action", "utf8") + "=" + URLEncoder.encode("lastViewed", "utf8");
                data += "&" + URLEncoder.encode("googleID", "utf8") + "=" + URLEncoder.encode("" + session.getUserEmail(), "utf8");
                data += "&" + URLEncoder.encode("userToken", "utf8") + "=" + URLEncoder.encode(session.getUserToken(), "utf8");
                data += "&" + URLEncoder.encode("osa_lang", "utf8") + "=" + URLEncoder.encode("" + General.setLocalLang(), "utf8");
                data += "&" + URLEncoder.encode("count", "utf8") + "=" + URLEncoder.encode("40", "utf8");
                data += "&" + URLEncoder.encode("client_type", "utf8") + "=" + URLEncoder.encode("android", "utf8");
                // Concatenating with "" turns a null city into "null", which the contains check
                // then blanks. Example: "none" or null gives an empty vendor_town. The town is
                // also sent empty whenever General.vendor_grouping is off.
                String vendor_town = "" + session.getUserCity();
                if (vendor_town.contains("none") || vendor_town.contains("null")) {
                    vendor_town = "";
                }
                if (General.vendor_grouping == false)
                    vendor_town = "";
                data += "&" + URLEncoder.encode("vendor_town", "utf8") + "=" + URLEncoder.encode("" + vendor_town, "utf8");
                data += "&" + URLEncoder.encode("master_vendor_id", "utf8") + "=" + URLEncoder.encode("" + General.master_vendor_id, "utf8");
                URL url = new URL(linkcon + "");
                // setDoOutput(true) makes the HTTP connection send the body as a POST.
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("User-agent", "Storefront");
                conn.setConnectTimeout(12000);
                OutputStreamWriter wr = new OutputStreamWriter(
                        conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
                // Lines are appended without separators, so the response arrives as one string
                // with its line breaks removed.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(),
                                "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                result = sb + "";
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays null if any step above threw, which onPostExecute reports as no answer.
            return result;
        }

        @Override
        protected void onPostExecute(Object r) {
            super.onPostExecute(r);
            loadRunning = false;
            progressBar.setVisibility(View.INVISIBLE);
            try {
                // split with limit 2 keeps everything after the first "status": key. Example:
                // text{"status":true,"data":[]} becomes {"status":true,"data":[]}. If the key is
                // absent, index 1 throws, the catch absorbs it, and the untrimmed text goes to
                // initRowJson.
                if (r != null) {
                    result = "" + r;
                    // drop anything the server printed before the JSON body
                    result = "{\"status\":" + result.split("\"status\":", 2)[1];
                } else {
                    Toast.makeText(ActivityLastView.this, General.context.getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }

            // Called even when the task failed; a null result makes initRowJson return without
            // touching the list.
            initRowJson(result);

            try {
                mPullToRefreshView.setRefreshing(false);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Animates the view's layout height from StartHeight to EndHeight pixels over speed
     * milliseconds, writing new LayoutParams on every frame. The target must already have
     * LayoutParams, so it has to be attached to a parent.
     */
    public void animateHeight(final View target, final int StartHeight, int EndHeight, int speed) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(StartHeight, EndHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = animatedValue;
                target.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(speed);
        valueAnimator.start();
    }

    /**
     * onScrolled records the direction of the latest scroll, and onScrollStateChanged acts on it
     * whenever the scroll state changes.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean hideToolBar = false;

        //scroll to hide toolbar
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                final int itemCount = itemAdapter.getItemCount();
                // Nothing moves for lists of 3 or fewer items; the up button is shown only for
                // more than 8.
                if (itemCount > 3) {

                    if (itemCount > 8) {
                        try {
                            up_floating_button.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After scrolling down, the toolbar collapses to 0 px and the up button slides
                    // down by its height plus actionbarheight. After scrolling up, the toolbar
                    // grows to actionBarHeight + 40 and the button rises by actionbarheight,
                    // unless the empty-list label is showing.
                    if (hideToolBar) {
                        animateHeight(toolbar, toolbar.getHeight(), 0, 300);
                        up_floating_button.animate().translationY(up_floating_button.getHeight() + actionbarheight).setInterpolator(new LinearInterpolator()).start();

                    } else {
                        animateHeight(toolbar, toolbar.getHeight(), actionBarHeight + 40, 300);
                        if (tv_empty_list_category_2.getVisibility() != View.VISIBLE)
                            up_floating_button.animate().translationY(-actionbarheight).setInterpolator(new LinearInterpolator()).start();

                    }
                    // When the first item is fully visible the list is at the top, so the button
                    // is pushed back down whatever the direction.
                    if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        up_floating_button.animate().translationY(up_floating_button.getHeight() + actionbarheight).setInterpolator(new LinearInterpolator()).start();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A 10 px dead zone ignores small jitters. For example, dy = 5 leaves hideToolBar
            // unchanged, while dy = 12 sets it and dy = -12 clears it.
            if (dy > 10) {
                hideToolBar = true;
            } else if (dy < -10)
                hideToolBar = false;
        }


    };


}
