package com.syrator.forest2.mine.set;

import android.os.Bundle;

import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.util.API;

/**
 * About-us screen: the h5 page API.ABOUT_US in the web view screen.
 */
public class AboutUsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the url is already in the intent when the base screen
        // starts.
        getIntent().putExtra("url", API.ABOUT_US);
        super.onCreate(savedInstanceState);
    }
}
