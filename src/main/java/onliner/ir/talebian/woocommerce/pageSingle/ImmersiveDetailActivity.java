/*
 * Shows one product by posting a getProduct request for the id from the launching intent, then
 * filling the product card, toolbar title and HTML description from the response's data object.
 * All of this happens in the response listener, which first hides the progress bar. The scroll
 * view becomes visible only after every field is filled. A parse or display exception leaves the
 * scroll view hidden and shows the empty-list text view instead.
 */
package onliner.ir.talebian.woocommerce.pageSingle;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryThree.Item;

import org.json.JSONObject;

public class ImmersiveDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        General.setToolbar(this, findViewById(R.id.toolbar), "");

        Map<String, String> prms = General.requestParams("getProduct");
        // A missing id extra becomes the text "null" through the "" + prefix.
        prms.put("id", "" + getIntent().getStringExtra("id"));
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                TextView tv_empty_list_category_2 = findViewById(R.id.tv_empty_list_category_2);
                try {
                    JSONObject answer = new JSONObject(response);
                    // A false status only writes the server's message into the text view, which
                    // becomes visible only if a later step throws, for example when data is
                    // absent.
                    if (!answer.getBoolean("status")) {
                        tv_empty_list_category_2.setText(answer.getJSONObject("error").getString("message"));
                    }
                    JSONObject data = answer.getJSONObject("data");
                    Item item = new Item(data);
                    CategoryThree.showItem(findViewById(R.id.product_card), item);
                    ((TextView) findViewById(R.id.toolbar_title)).setText(item.getTitle());
                    ((TextView) findViewById(R.id.product_description)).setText(Html.fromHtml("" + data.optString("description")));
                    findViewById(R.id.product_scroll).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_empty_list_category_2.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
