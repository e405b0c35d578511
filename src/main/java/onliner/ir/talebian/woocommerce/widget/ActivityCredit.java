package onliner.ir.talebian.woocommerce.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivityCredit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.string_lang011);
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + new Session(General.context).getToolbarBg()));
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
        TextView tv_credit_fund = findViewById(R.id.tv_credit_fund);
        tv_credit_fund.setText(General.setFormatNumberZ(getIntent().getStringExtra("fund")) + " " + General.currency);
    }
}
