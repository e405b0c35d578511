package onliner.ir.talebian.woocommerce.pageSingle;

import androidx.appcompat.app.AppCompatActivity;

public class ImmersiveDetailActivity extends AppCompatActivity {
}
