/*
 * Shows one image, given by URI, on its own screen and stores that URI as the user's profile
 * picture in the session. startWithUri puts the URI in the intent's data and launches the
 * activity. onCreate reads the URI back, loads it into the result view with Glide, then saves it.
 */
package onliner.ir.talebian.woocommerce.pageAddToCard.cropImage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ResultActivity extends AppCompatActivity {

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.setData(uri);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Session session = new Session(General.context);
        General.setToolbar(this, findViewById(R.id.toolbar), getString(R.string.user_picture));
        Uri uri = getIntent().getData();
        try {
            // Disk and memory caching are both off, so a new image written to the same URI is read
            // again instead of served from a cache.
            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into((ImageView) findViewById(R.id.result_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if the load failed. A null URI becomes the string "null" through the
        // concatenation and is saved as that.
        session.setUserProfile("" + uri);
    }
}
