package onliner.ir.talebian.woocommerce.pageCategoryThree;

import androidx.appcompat.app.AppCompatActivity;

public class CategoryThree extends AppCompatActivity {
}
