/*
 * Shows the user's gifts in a grid. onCreate builds the title bar, an empty-view text and a
 * GiftListAdapter, then asks MineUtils.getUserGift for the list, passing callBack. When an answer
 * has msgState 1, its returnValue is parsed into ProductListBean items, handed to the adapter, and
 * the grid is refreshed. Other states and network failures only show a toast. Tapping a cell sends
 * that item's product id, under the key "ID", to ProductDetailActivity.
 */
package com.syrator.forest2.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.index.adapter.GiftListAdapter;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import org.json.JSONObject;

/**
 * 我的礼品: the gifts the user has bought (USER_GIFT); a tap opens the gift's product page.
 */
public class MyGiftActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept because inside the anonymous item listener this refers to the listener, not the
     * activity, and the Intent needs a Context.
     */
    Context mContext;
    ImageView imgBack;
    TextView txtTitle;
    GridView mGridView;
    GiftListAdapter giftListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        mContext = this;
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("我的礼品");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.grid_gift);
        TextView tv = (TextView) findViewById(R.id.txt_empty);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有礼品");
        // The grid shows this text in place of its cells whenever the adapter reports no items.
        mGridView.setEmptyView(tv);
        giftListAdapter = new GiftListAdapter(this);
        mGridView.setAdapter(giftListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mContext, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes the adapter's current list, which is the one the callback last
                // set, so the id matches the cell that was tapped.
                bundle.putString("ID", giftListAdapter.getmListBeans().get(position).getProductId());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        // callBack is a field initialised when the activity is constructed, so it is already set
        // by the time it is passed here.
        MineUtils.getUserGift(API.USER_GIFT, this, callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            // optInt gives 0 when msgState is missing, so a reply without it takes the error
            // branch and only its msgContent is shown.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                giftListAdapter.setmListBeans(JSON.parseArray(response.optString("returnValue"), ProductListBean.class));
                giftListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };
}
