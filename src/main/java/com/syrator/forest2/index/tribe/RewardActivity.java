package com.syrator.forest2.index.tribe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrator.forest2.R;

/**
 * Shows only the activity_reward layout. It has no logic of its own.
 */
public class RewardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first; no views are looked up after the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
    }
}
