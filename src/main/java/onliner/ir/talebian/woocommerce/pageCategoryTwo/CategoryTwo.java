/*
 * Shows a category's subcategories in a three-column grid, or goes straight to the product list
 * when the category has none. onCreate sends getSubCategories for the id extra and, on the
 * response, reads the parent title and the "childrens" array. When the array is empty it starts
 * CategoryThree with the same id and the parent title, then finishes itself. Otherwise it sets the
 * toolbar title and binds SingleItemModel entries to SectionListDataAdapter. Any parse failure
 * shows the empty-list message.
 */
package onliner.ir.talebian.woocommerce.pageCategoryTwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryNew.adapters.SectionListDataAdapter;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SingleItemModel;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryTwo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // A missing extra becomes the string "null" through the concatenation, and that string is
        // sent as the id.
        final String id = "" + getIntent().getStringExtra("id");
        // This title from the intent is only provisional; the server's parent title replaces it on
        // success.
        General.setToolbar(this, findViewById(R.id.toolbar), getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "");

        Map<String, String> prms = General.requestParams("getSubCategories");
        prms.put("id", id);
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress bar is hidden before parsing, so it goes away on failure as well.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    String title = data.getJSONObject("parent").getString("title");
                    JSONArray childrens = data.getJSONArray("childrens");
                    if (childrens.length() == 0) {
                        Intent intent = new Intent(CategoryTwo.this, CategoryThree.class);
                        intent.putExtra("id", id);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        // Finishing means the Back button skips this empty screen and returns to
                        // the one before it.
                        finish();
                        return;
                    }
                    ((TextView) findViewById(R.id.toolbar_title)).setText(title);
                    ArrayList<SingleItemModel> items = new ArrayList<SingleItemModel>();
                    for (int i = 0; i < childrens.length(); i++) {
                        JSONObject c = childrens.getJSONObject(i);
                        // optString turns any missing child field into an empty string, so one
                        // incomplete child does not abort the whole list.
                        items.add(new SingleItemModel(c.optString("id"), c.optString("name"), c.optString("thumbnail"), c.optString("count")));
                    }
                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    // The layout manager and adapter get the app-wide General.context, while the
                    // activity itself is passed separately to the adapter.
                    recyclerView.setLayoutManager(new GridLayoutManager(General.context, 3));
                    recyclerView.setAdapter(new SectionListDataAdapter(General.context, items, CategoryTwo.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.tv_empty_list_category_2).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
