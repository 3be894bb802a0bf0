/*
 * Shows the hostel layout and at once starts RoomChoiceActivity on top of it; since finish() is
 * never called here, pressing back from that screen returns to this one.
 */
package com.syrator.forest2.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrator.forest2.R;
import com.syrator.forest2.index.hotel.RoomChoiceActivity;

public class FroestHostelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froest_hostel);
        Intent mIntent = new Intent(this, RoomChoiceActivity.class);
        startActivity(mIntent);
    }
}
