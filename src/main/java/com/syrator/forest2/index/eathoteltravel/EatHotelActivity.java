/*
 * Shows one list screen titled by the int extra "orginal" and routes to a detail screen chosen by
 * that same value, forwarding the "ID" and "spotshopid" extras. onCreate reads the extras into
 * fields before initView runs. initView sets the title, wires the back button, fills the list
 * through AdapterSeeEat and toggles a row's detail area on tap. initView then builds the detail
 * intent, starts it and finishes this activity right away, while MyListener builds the same intent
 * when a row's button reports a press, without finishing.
 */
package com.syrator.forest2.index.eathoteltravel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.hotel.HotelDetailActivity;
import com.syrator.forest2.index.restaurant.RestaurantActivity;
import com.syrator.forest2.index.travel.SpotDetailActivity;
import com.syrator.forest2.testclass.AdapterSeeEat;

public class EatHotelActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_hotel);

        i = getIntent();
        // A missing "orginal" extra gives 0, the food branch; the field's initial 1 is overwritten
        // here before initView reads it.
        parentId = i.getIntExtra("orginal", 0);
        Bundle bunde = i.getExtras();
        ID = bunde.getString("ID");
        // An absent "spotshopid" becomes an empty string, whereas a missing "ID" stays null and is
        // passed on as null.
        spotshopid = bunde.getString("spotshopid", "");
        initView();
    }


    ListView mListView;
    LinearLayout lineDetail;
    TextView txtTitl;
    ImageView imgBack, imgNotice;
    Intent i;
    int parentId = 1;/*美食0,旅游1,客栈2*/
    View currrentView = null;
    String ID, spotshopid;

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.search);
        // Only 0, 1 and 2 set a title; any other value leaves the layout's own text in place.
        if (parentId == 1) {
            txtTitl.setText("旅游");
        } else if (parentId == 0) {
            txtTitl.setText("美食");
        } else if (parentId == 2) {
            txtTitl.setText("客栈");
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        lineDetail = (LinearLayout) findViewById(R.id.line_detail);
        mListView = (ListView) findViewById(R.id.list_eat);
        AdapterSeeEat adapterSeeEat = new AdapterSeeEat(this, R.layout.eat_hotel_item, 5);
        // Button presses inside rows come back through MyListener rather than through the item
        // click handler below.
        adapterSeeEat.setMyBtnListener(new MyListener());
        mListView.setAdapter(adapterSeeEat);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // toggle the detail part of the tapped row
                if (view.findViewById(R.id.line_detail).getVisibility() == View.GONE)
                    view.findViewById(R.id.line_detail).setVisibility(View.VISIBLE);
                else
                    view.findViewById(R.id.line_detail).setVisibility(View.GONE);
            }
        });
        Intent mIntent = null;
        Bundle bundle = new Bundle();
        /*美食，旅游，客栈*/
        bundle.putString("ID", ID);
        bundle.putString("spotshopid", spotshopid);
        // The target and the forwarded "orginal" follow parentId: 1 opens SpotDetailActivity with
        // 1, 0 opens RestaurantActivity with 2, and 2 opens HotelDetailActivity with 3.
        if (parentId == 1) {
            mIntent = new Intent(EatHotelActivity.this, SpotDetailActivity.class);
            mIntent.putExtras(bundle);
            mIntent.putExtra("orginal", 1);
        } else if (parentId == 0) {
            mIntent = new Intent(this, RestaurantActivity.class);
            mIntent.putExtras(bundle);
            mIntent.putExtra("orginal", 2);
        } else if (parentId == 2) {
            mIntent = new Intent(this, HotelDetailActivity.class);
            mIntent.putExtras(bundle);
            mIntent.putExtra("orginal", 3);
        }
        startActivity(mIntent);
        // finish() drops this activity, so pressing back on the detail screen returns past it to
        // whatever started it.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * position and view are ignored, so every row's button opens the same target with the same ID
     * and spotshopid; because finish() is not called, back returns here.
     */
    class MyListener implements AdapterSeeEat.BtnListener {
        @Override
        public void onClick(int position, View view) {

            Intent mIntent = null;
            Bundle bundle = new Bundle();/*美食，旅游，客栈*/
            bundle.putString("ID", ID);
            bundle.putString("spotshopid", spotshopid);
            if (parentId == 1) {
                mIntent = new Intent(EatHotelActivity.this, SpotDetailActivity.class);
                mIntent.putExtras(bundle);
                mIntent.putExtra("orginal", 1);
            } else if (parentId == 0) {
                mIntent = new Intent(EatHotelActivity.this, RestaurantActivity.class);
                mIntent.putExtras(bundle);
                mIntent.putExtra("orginal", 2);
            } else if (parentId == 2) {
                mIntent = new Intent(EatHotelActivity.this, HotelDetailActivity.class);
                mIntent.putExtras(bundle);
                mIntent.putExtra("orginal", 3);
            }
            startActivity(mIntent);
        }
    }
}
