/*
 * Lets the user pick one room type of a hotel and hands it back to the caller. onCreate reads the
 * hotel ID, sets up the list and immediately POSTs for the rooms; the response fills RoomAdapter,
 * which also holds the selected position. Tapping a row moves that selection, and the confirm
 * button returns the selected room's ID, name and price with RESULT_OK, the keys
 * ReserveHotelActivity reads in onActivityResult. The back button finishes without setting a
 * result.
 */
package com.syrator.forest2.index.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.eathoteltravel.RoomAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.RoomBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomChoiceActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    Button btnComfirm;
    String ID;
    ListView mListView;
    RoomAdapter roomAdapter;
    View currrentView = null;
    TextView txtTitl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_choice);
        Intent i = getIntent();
        ID = i.getExtras().getString("ID");

        initView();
        getRoom();
    }

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.txt_title);
        txtTitl.setText("房型选择");

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        btnComfirm = (Button) findViewById(R.id.btn_confirm);
        btnComfirm.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_room);
        roomAdapter = new RoomAdapter(this);
        mListView.setAdapter(roomAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already selected returns early to skip a redraw; otherwise the
                // new position is stored and the list is redrawn so the rows reflect the
                // selection.
                if (position == roomAdapter.getCurrentpostion()) return;
                roomAdapter.setCurrentpostion(position);
                roomAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                // With no list loaded yet, or a selected position outside the list, confirm does
                // nothing and the screen stays open.
                if (roomAdapter.getmListBean() == null || roomAdapter.getCurrentpostion() < 0
                        || roomAdapter.getCurrentpostion() >= roomAdapter.getmListBean().size()) {
                    break;
                }
                Intent i = new Intent();
                // The extra keys "roomid", "roomName" and "price" must match the names the caller
                // reads back.
                i.putExtra("roomid", ((RoomBean) roomAdapter.getmListBean().get(roomAdapter.getCurrentpostion())).getRoomId());
                i.putExtra("roomName", ((RoomBean) roomAdapter.getmListBean().get(roomAdapter.getCurrentpostion())).getName());
                i.putExtra("price", ((RoomBean) roomAdapter.getmListBean().get(roomAdapter.getCurrentpostion())).getPrice());
                setResult(RESULT_OK, i);
                finish();
                break;

        }
    }

    public void getRoom() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The hotel ID is sent under the key ID; the room list arrives asynchronously in
        // RoomListListener.
        paramMap.put("ID", ID);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, API.HOTEL_ROOM.trim(), paramMap,
                new RoomListListener(), new MyErrorListener());
        request.setTag(this);// 为请求队列设置tag
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class RoomListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));// 错误信息
            } else {
                // The whole response is parsed rather than just returnValue, and the TypeReference
                // carries RoomBean as the element type, which erased generics alone would lose.
                ReturnValueBean<RoomBean> mReturnValue = com.alibaba.fastjson.JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<RoomBean>>() {
                });
                // Each successful response replaces the adapter's list and forces a redraw.
                roomAdapter.setmListBean(mReturnValue.getReturnValue());
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only shows a toast, leaving the list as it was.
            ToastUtil.showMessage(error.toString());
        }
    }

}
