package onliner.ir.talebian.woocommerce.pageSellerCategory;

import androidx.appcompat.app.AppCompatActivity;

public class SallerCategory extends AppCompatActivity {
}
