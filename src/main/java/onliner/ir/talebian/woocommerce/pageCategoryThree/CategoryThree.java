/*
 * Pages through the products of one category, or of whatever request field a subclass sets, and
 * shows each product as a card that opens the product detail screen. onCreate reads the extras,
 * builds an inline adapter over the items list, and hooks an EndlessRecyclerViewScrollListener so
 * that scrolling near the end calls getProducts with the next page; it fetches page 1 itself.
 * getProducts sends field, id and page through General.post, appends the parsed Items, tells the
 * adapter which range was inserted and toggles the empty message. showItem is static and fills any
 * card view that holds the same view ids.
 */
package onliner.ir.talebian.woocommerce.pageCategoryThree;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryThree extends AppCompatActivity {

    /**
     * Name of the request parameter that carries id; a subclass can change it to query by
     * something other than category.
     */
    protected String field = "category_id";
    /**
     * Key in the first returned product whose value becomes the toolbar title when no title came
     * in the intent.
     */
    protected String titleKey = "";
    protected String id = "";
    protected String title = "";
    /**
     * Shared by the adapter and getProducts. It is only ever appended to, so the positions of
     * existing cards stay fixed.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> itemAdapter;
    private ProgressBar progressBar;
    private TextView tv_empty_list_category_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // This must run before setToolbar, which shows the title read here.
        readExtras();
        General.setToolbar(this, findViewById(R.id.toolbar), title);
        progressBar = findViewById(R.id.progress_bar);
        tv_empty_list_category_2 = findViewById(R.id.tv_empty_list_category_2);

        itemAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated card.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_card, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Item item = items.get(position);
                showItem(holder.itemView, item);
                // The listener is set again on each bind so it captures the item now at this
                // position, not one from a recycled holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategoryThree.this, ImmersiveDetailActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getProducts(page);
            }
        });
        getProducts(1);
    }

    /**
     * A protected hook; a subclass can override it to read other extras into id, title or field.
     */
    protected void readExtras() {
        id = extra("id");
        title = extra("title");
    }

    /**
     * Returns the named string extra, or "" when it is absent, so id and title are never null.
     */
    protected String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void getProducts(int page) {
        // The progress bar is shown for every page request, not only the first one.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> prms = General.requestParams("getProducts");
        prms.put(field, "" + id);
        prms.put("page", "" + page);
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        items.add(new Item(data.getJSONObject(i)));
                    }
                    // The toolbar title is filled from the first product only when the intent gave
                    // no title and the page is not empty.
                    if (title.length() < 1 && data.length() > 0) {
                        title = data.getJSONObject(0).optString(titleKey);
                        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
                    }
                    // The inserted range starts where the new items begin. For example, 20 items
                    // plus a page of 10 gives 30, so the range starts at 30 - 10 = 20 and covers
                    // 10 items.
                    itemAdapter.notifyItemRangeInserted(items.size() - data.length(), data.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The empty message depends on the total, so an empty later page does not show it
                // while earlier items remain.
                tv_empty_list_category_2.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    // a product's card: title, image, prices, stock
    public static void showItem(View card, Item item) {
        ((TextView) card.findViewById(R.id.product_fa_title)).setText("" + item.getTitle());
        // A product counts as on sale when sale_price is non-empty. For example, price 100 and
        // sale 80 shows 80 as the main price and 100 struck through.
        boolean onSale = item.getSalePrice().length() > 0;
        ((TextView) card.findViewById(R.id.product_price)).setText(General.setFormatNumber(onSale ? item.getSalePrice() : item.getPrice()) + " " + General.currency);
        TextView product_discount_price = card.findViewById(R.id.product_discount_price);
        product_discount_price.setText(General.setFormatNumber(item.getPrice()) + " " + General.currency);
        // The strike-through flag is ORed onto the existing flags; the view is then shown only for
        // sale items.
        product_discount_price.setPaintFlags(product_discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        product_discount_price.setVisibility(onSale ? View.VISIBLE : View.GONE);
        ((TextView) card.findViewById(R.id.product_stock)).setText(item.isInStock() ? R.string.catalog_in_stock : R.string.lay_no_stock);
        try {
            // The app-wide General.context is used here instead of the card's context. While
            // loading the card shows a placeholder, on error a fallback drawable, and any
            // exception is printed.
            Glide.with(General.context)
                    .load(item.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.no_pic_onliner)
                            .error(R.drawable.booked_circle))
                    .into((ImageView) card.findViewById(R.id.product_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
