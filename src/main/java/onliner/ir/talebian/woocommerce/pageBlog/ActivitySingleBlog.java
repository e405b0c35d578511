package onliner.ir.talebian.woocommerce.pageBlog;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySingleBlog extends AppCompatActivity {
}
