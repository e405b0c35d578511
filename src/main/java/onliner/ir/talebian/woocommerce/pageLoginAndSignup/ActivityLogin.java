package onliner.ir.talebian.woocommerce.pageLoginAndSignup;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLogin extends AppCompatActivity {
}
