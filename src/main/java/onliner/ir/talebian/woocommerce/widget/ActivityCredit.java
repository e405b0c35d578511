package onliner.ir.talebian.woocommerce.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityCredit extends AppCompatActivity {
}
