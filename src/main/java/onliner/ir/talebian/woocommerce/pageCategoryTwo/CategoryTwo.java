package onliner.ir.talebian.woocommerce.pageCategoryTwo;

import androidx.appcompat.app.AppCompatActivity;

public class CategoryTwo extends AppCompatActivity {
}
