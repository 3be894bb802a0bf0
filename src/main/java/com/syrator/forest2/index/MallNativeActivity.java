/*
 * Hosts a single MallFragment in fram_mall and copies the intent's "orginal" string into the
 * fragment's isspecialty field before adding it.
 */
package com.syrator.forest2.index;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrator.forest2.MallFragment;
import com.syrator.forest2.R;

/**
 * 特产：商城页面单独打开。首页的特产入口传 "orginal"，作为专区 id 限定商品（并隐藏搜索栏）；
 * 不传时显示整个商城。
 */
public class MallNativeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_native);
        // Runs only on first creation. After a recreate, the fragment manager restores the earlier
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            MallFragment mallFragment = MallFragment.newInstance();
            String orginal = getIntent().getStringExtra("orginal");
            if (orginal != null) {
                // A public field, not an argument bundle, so a fragment restored by the system
                // comes back without this value.
                mallFragment.isspecialty = orginal;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fram_mall, mallFragment).commit();
        }
    }
}
