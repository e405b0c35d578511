/*
 * Builds the home screen as a vertical list of mixed sections. Each section is chosen by the type
 * string at its position in rows and drawn with the layout at the same position in layouts.
 * onBindViewHolder dispatches on that string, and on whether the model carries category JSON, to a
 * set method that parses the section's JSON and fills a nested list, grid, pager or banner strip.
 * Product and post boxes take their JSON from static lists on MainActivity, indexed by how many
 * rows of the same type come before them. The inner ProductAdapter draws product cards whose cart
 * button updates the session cart and reports the tap to the QuantityChangeListener.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryThree.Item;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogSectionDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.CategoriesDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.MainDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.ScrooliconDataModel;
import onliner.ir.talebian.woocommerce.pageMain.listener.QuantityChangeListener;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.pageSlider.SliderAdapter;
import onliner.ir.talebian.woocommerce.pageSlider.SliderItems;
import onliner.ir.talebian.woocommerce.widget.SnapUpCountDownTimerView;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Parallel to rows by position. data, rows and layouts each need at least rows.size() entries,
     * because that size is the item count.
     */
    private List<MainDataModel> data;
    private ArrayList<String> rows;
    /**
     * Layout resource ids indexed by position, which is also the view type.
     */
    private ArrayList<Integer> layouts;
    private QuantityChangeListener quantityChangeListener;

    /**
     * The lists are stored by reference, so later changes to them show up in this adapter.
     */
    public MainAdapter(Activity activity, List<MainDataModel> data, ArrayList<String> rows, ArrayList<Integer> layouts, QuantityChangeListener quantityChangeListener) {
        this.activity = activity;
        this.data = data;
        this.rows = rows;
        this.layouts = layouts;
        this.quantityChangeListener = quantityChangeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own layout and its own holder
        // pool, so a holder is reused only for the same row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layouts.get(viewType), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        String row = rows.get(position);
        MainDataModel current = data.get(position);
        // An exception in any section is printed and leaves that row as it was inflated; the other
        // rows still bind.
        try {
            if (row.equals("slider")) {
                setSlider(view, current.getSliderJson());
            } else if (current.getCategoriesJson() != null) {
                setCategories(view, current.getCategoriesJson(), row.equals("categories"));
            } else if (row.equals("scrollBox") || row.equals("scrollAds")) {
                setScrollAds(view, current.getAdsJson());
            } else if (row.startsWith("oneColADV")) {
                String[] groups = {current.getAdsJson(), current.getAdsJson2(), current.getAdsJson3(), current.getAdsJson4(), current.getAdsJson5()};
                // A numeric suffix picks the group. For example, "oneColADV3" has length 10 > 9,
                // so substring(9) is "3" and groups[2], adsJson3, is used. A plain "oneColADV"
                // uses group 0. A suffix outside 1 to 5, or one that is not a number, throws and
                // is caught above.
                setBanners(view, groups[row.length() > 9 ? Integer.parseInt(row.substring(9)) - 1 : 0]);
            } else if (row.equals("postBox")) {
                // countBefore gives this box's index. For example, with rows [slider, productBox,
                // postBox, productBox], position 3 gets index 1, which is the second product box.
                setPostBox(view, countBefore(row, position));
            } else if (row.equals("productBox")) {
                setProductBox(view, countBefore(row, position));
            } else if (row.equals("productBoxColorize")) {
                setColorizeBox(view, current);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Counts rows equal to row at positions before position. This is a linear scan on each bind.
     */
    private int countBefore(String row, int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (rows.get(i).equals(row)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Puts adapter into the section's nested list with a horizontal layout.
     */
    private void setList(View view, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void setSlider(View view, String json) throws Exception {
        JSONArray items = new JSONArray(json);
        List<SliderItems> sliderItems = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // A missing "image" throws and skips the whole slider. A missing link becomes the
            // string "null" through the concatenation.
            sliderItems.add(new SliderItems(item.getString("image"), "" + item.optJSONObject("link")));
        }
        ViewPager2 viewPager2 = view.findViewById(R.id.viewPagerImageSlider);
        viewPager2.setAdapter(new SliderAdapter(sliderItems, viewPager2));
    }

    private void setCategories(View view, String json, boolean scroll) throws Exception {
        JSONArray items = new JSONArray(json);
        List<CategoriesDataModel> categories = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // id and title are required; image and parent default to empty, and archiveBrowse
            // falls back to General.archiveBrowse for each item.
            categories.add(new CategoriesDataModel(item.getString("id"), item.getString("title"), item.optString("image"),
                    item.optString("parent"), item.optString("archiveBrowse", General.archiveBrowse)));
        }
        CategoriesDividerAdapter adapter = new CategoriesDividerAdapter(activity, categories, scroll);
        if (scroll) {
            setList(view, adapter);
        } else {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerView.setAdapter(adapter);
        }
    }

    private void setScrollAds(View view, String json) throws Exception {
        JSONArray items = new JSONArray(json);
        List<ScrooliconDataModel> ads = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ads.add(new ScrooliconDataModel("" + items.getJSONObject(i)));
        }
        setList(view, new AdsScroolImageAdapter(activity, ads));
    }

    private void setBanners(View view, String json) throws Exception {
        LinearLayout layout = view.findViewById(R.id.ads_layout);
        // Clearing first stops a rebind from appending a second set of banners to the strip.
        layout.removeAllViews();
        JSONArray banners = new JSONArray(json);
        for (int i = 0; i < banners.length(); i++) {
            final JSONObject banner = banners.getJSONObject(i);
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            // Width 0 with weight 1 splits the row evenly. For example, two banners each take half
            // the width.
            layout.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            try {
                Glide.with(activity).load(banner.getString("image")).into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The link is read when the banner is tapped; a missing or bad link is
                        // printed and nothing opens.
                        General.openLink(activity, banner.getJSONObject("link"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setPostBox(View view, int box) throws Exception {
        // Each post box reads the JSON, title and id at index box from MainActivity's static
        // lists, so those lists must hold an entry for every postBox row.
        JSONArray posts = new JSONArray(MainActivity.BlogBoxJson.get(box));
        ArrayList<BlogItemDataModel> items = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            items.add(new BlogItemDataModel(post.getString("id"), post.getString("title"), post.optString("image"), post.optString("date")));
        }
        ArrayList<BlogSectionDataModel> sections = new ArrayList<>();
        sections.add(new BlogSectionDataModel(MainActivity.BlogBoxTitle.get(box), MainActivity.BlogBoxID.get(box), items));
        // The box's own title row is hidden; the blog section adapter gets the title and id
        // instead.
        view.findViewById(R.id.layout_prodoct_itemTitle).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new BlogRecyclerViewDataAdapter(activity, sections));
    }

    private void setProductBox(View view, int box) throws Exception {
        final String id = MainActivity.productBoxID.get(box);
        final String title = MainActivity.productBoxTitle.get(box);
        ((TextView) view.findViewById(R.id.itemTitle)).setText(title);
        view.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The More button opens the full product list for this box's id and title.
                Intent intent = new Intent(activity, CategoryThree.class);
                intent.putExtra("id", "" + id);
                intent.putExtra("title", "" + title);
                activity.startActivity(intent);
            }
        });
        setList(view, new ProductAdapter(new JSONArray(MainActivity.productBoxJson.get(box))));
    }

    private void setColorizeBox(View view, MainDataModel current) throws Exception {
        try {
            // The background color is "#" plus the "color" value from the featured icon JSON; a
            // parse failure leaves the background unchanged.
            view.setBackgroundColor(Color.parseColor("#" + new JSONObject(current.getfeaturedIcon()).getString("color")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(activity).load(current.getfeaturedImage()).into((ImageView) view.findViewById(R.id.amazing_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure here throws out of the method, so the list and the timer are both skipped.
        JSONArray products = new JSONArray(current.getFeaturedJson());
        setList(view, new ProductAdapter(products));
        long end = 0;
        for (int i = 0; i < products.length(); i++) {
            long saleEnd = products.getJSONObject(i).optLong("sale_end");
            // Finds the earliest positive sale_end. For example, ends of 5000 and 3000 give 3000;
            // products with no sale_end (0) are ignored.
            if (saleEnd > 0 && (end == 0 || saleEnd < end)) {
                end = saleEnd;
            }
        }
        // sale_end is compared with the current time in seconds. With no positive end, end stays
        // 0, left is negative, and the timer is not started.
        long left = end - System.currentTimeMillis() / 1000;
        if (left > 0) {
            SnapUpCountDownTimerView timer = view.findViewById(R.id.count_down_timer);
            // Splits the seconds into days, hours, minutes and seconds. For example, 90061 gives 1
            // day, 1 hour, 1 minute and 1 second.
            timer.setTime((int) (left / 86400), (int) (left % 86400 / 3600), (int) (left % 3600 / 60), (int) (left % 60));
            timer.start();
        }
    }

    /**
     * Adds one of the product to the cart and starts the fly-to-cart effect. The cart is a JSON
     * object that maps each product id to its quantity.
     */
    private void addToCart(String id, View v, ImageView image) {
        try {
            Session session = new Session(activity);
            JSONObject cart = new JSONObject(session.getCart());
            // optInt gives 0 for an id not yet in the cart, so the first add stores 1.
            cart.put(id, cart.optInt(id) + 1);
            session.setCart("" + cart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cart count and the effect below run even if the cart update above failed.
        General.changeCardCunt();
        try {
            int[] location = new int[2];
            // The tapped view's position in window coordinates is where the effect starts.
            v.getLocationInWindow(location);
            // Bitmap.createBitmap rejects zero sizes, so an image not yet laid out still gets a
            // 1x1 bitmap.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, image.getWidth()), Math.max(1, image.getHeight()), Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(bmp));
            quantityChangeListener.onQuantityChange(location[0], location[1], bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws product cards from a JSONArray, parsing each entry into an Item only when its card is
     * bound.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray products;

        ProductAdapter(JSONArray products) {
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_single_card_blog, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View card = holder.itemView;
            final ImageView image = card.findViewById(R.id.product_image);
            Item product;
            // An entry that cannot be read stops the bind, and the card keeps whatever it showed
            // before.
            try {
                product = new Item(products.getJSONObject(position));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            final String id = product.getId();
            boolean inStock = product.isInStock();
            try {
                ((TextView) card.findViewById(R.id.product_fa_title)).setText(product.getTitle());
                Glide.with(activity).load(product.getImage()).into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sale = product.getSalePrice();
                TextView priceFirst = card.findViewById(R.id.product_pricefirst);
                priceFirst.setText(General.setFormatNumber(product.getPrice()));
                priceFirst.setPaintFlags(priceFirst.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The original price is shown struck through only when a sale price exists; the
                // main price then shows the sale price.
                priceFirst.setVisibility(sale.length() > 0 ? View.VISIBLE : View.GONE);
                ((TextView) card.findViewById(R.id.product_price)).setText(General.setFormatNumber(sale.length() > 0 ? sale : product.getPrice()) + " " + General.currency);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cover is laid over the card when the product is out of stock.
            card.findViewById(R.id.no_stock_cover).setVisibility(inStock ? View.GONE : View.VISIBLE);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImmersiveDetailActivity.class);
                    intent.putExtra("id", "" + id);
                    activity.startActivity(intent);
                }
            });
            View shop = card.findViewById(R.id.shop_icon_layout);
            // The cart button shows only when adding to the cart is allowed and the product is in
            // stock.
            shop.setVisibility(General.addToCartPermission && inStock ? View.VISIBLE : View.GONE);
            shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(id, v, image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.length();
        }
    }
}
