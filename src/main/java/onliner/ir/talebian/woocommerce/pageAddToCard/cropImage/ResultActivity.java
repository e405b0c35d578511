package onliner.ir.talebian.woocommerce.pageAddToCard.cropImage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class ResultActivity extends AppCompatActivity {

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
