/*
 * Shows the credit balance passed in the "fund" extra, formatted by General.setFormatNumberZ and
 * followed by a space and General.currency, under a toolbar titled from string_lang011.
 */
package onliner.ir.talebian.woocommerce.widget;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;

public class ActivityCredit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        General.setToolbar(this, findViewById(R.id.toolbar), getString(R.string.string_lang011));
        TextView tv_credit_fund = findViewById(R.id.tv_credit_fund);
        tv_credit_fund.setText(General.setFormatNumberZ(getIntent().getStringExtra("fund")) + " " + General.currency);
    }
}
