package onliner.ir.talebian.woocommerce.pageAddToCard.cropImage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ResultActivity extends AppCompatActivity {

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Session session = new Session(General.context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.user_picture);
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int id : new int[]{R.id.toolbar_ic_home, R.id.toolbar_ic_person, R.id.category_change_btn_layout, R.id.toolbar_shop_layout}) {
            toolbar.findViewById(id).setVisibility(View.GONE);
        }
        toolbar.findViewById(R.id.toolbar_ic_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Uri uri = getIntent().getData();
        try {
            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into((ImageView) findViewById(R.id.result_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
        session.setUserProfile("" + uri);
    }
}
