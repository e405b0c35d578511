/*
 * Shows a single blog post. It first fills the view from intent extras, then fetches the post by
 * id when no content came with the extras. extra turns a missing extra into "", so showPost and
 * the content-length check never see null. On a getPost response, a true status replaces the shown
 * post with the server's copy. A false status shows the server's error message, and a parse
 * failure shows the message view with whatever text it already holds.
 */
package onliner.ir.talebian.woocommerce.pageBlog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.DataModelNotificationsBlog;

import org.json.JSONObject;

public class ActivitySingleBlog extends AppCompatActivity {

    private TextView blog_title;
    private TextView blog_date;
    private TextView blog_content;
    private TextView blog_message;
    private ImageView blog_image;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_blog);
        General.setToolbar(this, findViewById(R.id.toolbar_blog), getString(R.string.blog_title));
        blog_title = findViewById(R.id.blog_title);
        blog_date = findViewById(R.id.blog_date);
        blog_content = findViewById(R.id.blog_content);
        blog_message = findViewById(R.id.blog_message);
        blog_image = findViewById(R.id.blog_image);
        progressBar = findViewById(R.id.progress_bar);

        // The caller can pass every field in extras, so the post shows at once without a network
        // request.
        DataModelNotificationsBlog post = new DataModelNotificationsBlog();
        post.setId(extra("ID"));
        post.setTitle(extra("TITLE"));
        post.setImage(extra("IMAGE_URI"));
        post.setDate(extra("DATE"));
        post.setExcerpt(extra("EXCERPT"));
        post.setContent(extra("CONTENT"));
        showPost(post);
        // For example, a caller that passes only ID and TITLE gets the title shown immediately,
        // and the rest is filled once getPost returns.
        if (post.getContent().length() < 1) {
            getPost(post.getId());
        }
    }

    /**
     * Returns the named string extra, or "" when it is absent.
     */
    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void showPost(DataModelNotificationsBlog post) {
        blog_title.setText(post.getTitle());
        blog_date.setText(post.getDate());
        // The content is rendered as HTML markup; empty content gives empty text.
        blog_content.setText(Html.fromHtml(post.getContent()));
        try {
            // An image load failure is printed and does not stop the text from showing.
            Glide.with(this).load(post.getImage()).into(blog_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPost(String id) {
        // The progress bar is visible only while this request is pending.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> prms = General.requestParams("getPost");
        prms.put("id", id);
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws if "status" is missing or not a boolean, which sends
                    // control to the catch below.
                    if (jsonObject.getBoolean("status")) {
                        showPost(DataModelNotificationsBlog.fromJson(jsonObject.getJSONObject("data")));
                    } else {
                        blog_message.setVisibility(View.VISIBLE);
                        blog_message.setText(jsonObject.getJSONObject("error").getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The message view becomes visible but keeps whatever text it already had,
                    // because no error text could be read.
                    blog_message.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
