/*
 * Shows an asset list screen whose rows come from AdapterOpen with a fixed row layout and the
 * number 4, and opens AssetDetailActivity when any row is tapped. The back image closes the
 * screen. getMyAsset posts a request with a null body to API.ORDER_NUM on the application's shared
 * Volley queue. Its two listeners report problems by toast: a reply whose msgState is not 1 shows
 * msgContent, and a network error shows the error text.
 */
package com.syrator.forest2.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.asset.AssetDetailActivity;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import org.json.JSONObject;

public class MyAssetActivity extends AppCompatActivity implements View.OnClickListener{
    TextView txtTitle;
    TextView txtRight;
    ImageView imgBack;
    ListView listAsset;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asset);
        // The activity is kept in a field so the anonymous item listener can build its Intent;
        // inside that listener, this would be the listener rather than a Context.
        mContext=this;
        initView();
    }
    private void initView(){
        txtTitle= (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("我的资产");
        txtRight=(TextView)findViewById(R.id.txt_right);
        imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        listAsset= (ListView) findViewById(R.id.list_asset);
        // Rows here do not come from the getMyAsset reply. The click handler ignores position and
        // adds no extras, so every row opens the same detail screen.
        listAsset.setAdapter(new AdapterOpen(this,R.layout.my_asset_item,4));
        listAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(mContext,AssetDetailActivity.class);
                startActivity(i);
            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only img_back is registered with this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
public void getMyAsset(){
    HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,
            API.ORDER_NUM.trim(), null,
            new OrderNumListener(), new MyErrorListener());
    // Tagging with the activity lets requests be cancelled as a group by this tag on the shared
    // queue.
    request.setTag(this);
    VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
}
    class OrderNumListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh",response.toString());
            // A msgState of 1 counts as success; the reply is then only logged. Any other value,
            // including a missing field (optInt gives 0), shows the server's msgContent.
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }

        }
    }
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }
}
