/*
 * Lists blog posts for an optional category id in a one-column grid and fetches further pages as
 * the user scrolls. onCreate sets up the adapter and an EndlessRecyclerViewScrollListener whose
 * onLoadMore calls getPosts with the next page number, then requests page 1 itself. getPosts sends
 * a getPosts request through General.post. On the response it parses the "data" array into post
 * models and appends them to the adapter. An empty first page shows the empty-list message
 * instead.
 */
package onliner.ir.talebian.woocommerce.pageBlog;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryThree.EndlessRecyclerViewScrollListener;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.DataModelNotificationsBlog;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.NotificationaBlogAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBlog extends AppCompatActivity {

    private String idBlog;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tv_empty_list_category_2;
    private NotificationaBlogAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogf);
        General.setToolbar(this, findViewById(R.id.toolbar_blog), getString(R.string.blog_title));
        // Concatenating with "" turns a missing extra into the string "null", which the check
        // below maps to an empty category_id.
        idBlog = "" + getIntent().getStringExtra("idBlog");
        if (idBlog.equals("null")) {
            idBlog = "";
        }
        progressBar = findViewById(R.id.progress_bar);
        tv_empty_list_category_2 = findViewById(R.id.tv_empty_list_category_2);
        // Pull-to-refresh is switched off; new content arrives only through scroll paging.
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        recyclerView = findViewById(R.id.recyclerView);
        // A one-column GridLayoutManager is still a LinearLayoutManager, which is the type the
        // scroll listener needs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        itemAdapter = new NotificationaBlogAdapter(gridLayoutManager);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getPosts(page);
            }
        });
        findViewById(R.id.up_floating_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // The listener starts counting at page 1 and first asks for page 2, so page 1 has to be
        // requested here.
        getPosts(1);
    }

    private void getPosts(final int page) {
        Map<String, String> prms = General.requestParams("getPosts");
        prms.put("category_id", idBlog);
        prms.put("page", "" + page);
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // The progress bar is hidden on every response, including ones that fail to parse.
                progressBar.setVisibility(View.INVISIBLE);
                ArrayList<DataModelNotificationsBlog> posts = new ArrayList<>();
                // If parsing fails partway, the error is printed and the posts read before the
                // failure are still added.
                try {
                    JSONArray data = new JSONObject(json).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        posts.add(DataModelNotificationsBlog.fromJson(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The empty message appears only for page 1. An empty later page, for example page
                // 3 returning [], adds nothing and shows nothing.
                if (posts.size() > 0) {
                    itemAdapter.addPosts(posts);
                } else if (page < 2) {
                    tv_empty_list_category_2.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
