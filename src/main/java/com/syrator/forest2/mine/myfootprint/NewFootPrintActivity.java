/*
 * Lets the user compose and publish a new travel note with a title, text, price per person,
 * departure and destination cities, a date range and photos. City fields are filled from results
 * of a picker screen. The dates are re-read from the "date" preferences each time the screen
 * starts. Photos live in imagePaths, which normally ends with the "000000" entry that the grid
 * draws as an "add picture" tile. Saving is a two-step chain: submitImg validates the fields and
 * uploads the photo files, then SubmitListener turns the reply into the cover URL and only then
 * calls submitContent, whose reply ContentListener handles.
 */
package com.syrator.forest2.mine.myfootprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.city.Activity01;
import com.syrator.forest2.mine.bean.FootPrintDetailBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageUtil;
import com.syrator.forest2.util.MultipartRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.wholeactivity.CalenderActivity;
import com.syrator.forest2.widgit.MyGridView;
import com.lidong.photopicker.ImageCaptureManager;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFootPrintActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout relatStart, relatEnd, relatDate;
    Intent i;
    TextView txtTitle, txtCity, txtDestinnation, txtDate, txtSave;
    ImageView imgBack;
    EditText edContent, edTitle, edPrice;
    SharedPreferences sp;
    /**
     * inday and outday are filled in onStart. imgBgUrl is set by SubmitListener and read by
     * submitContent, so it is only valid once the upload has answered.
     */
    String inday, outday, imgBgUrl;
    Context mContext;
    String ID;
    private ImageCaptureManager captureManager; // 相机拍照处理类
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Holds the picked photo paths followed by the "000000" tile entry. Both initView and
     * loadAdpater append that entry, but GridAdapter drops the last entry when the list reaches
     * seven.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private MyGridView gridView;
    private GridAdapter gridAdapter;
    FootPrintDetailBean footPrintDetailBean = new FootPrintDetailBean();
    /**
     * Rebuilt on every save in a fixed order (title, content, price, departure, destination, start
     * date, end date), so index i lines up with tip[i].
     */
    List<String> list = new ArrayList<>();
    /**
     * Seven messages, one per entry of list. The validation loop in submitImg shows tip[i] for the
     * first empty entry i.
     */
    String tip[] = {"请填写标题", "请填写内容", "请填写人均消费", "请选择出发城市", "请选择目的地", "请选择出发日期", "请选择结束日期"};
    /**
     * The files sent in the multipart upload. SubmitListener deletes and clears them once the
     * server replies.
     */
    List<File> fileList = new ArrayList<>();

    /**
     * Progress dialog shown while the upload runs and dismissed by SubmitListener or
     * MyErrorListener.
     */
    Dialog mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfootprint);
        mContext = NewFootPrintActivity.this;
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        // Mode 0 is MODE_PRIVATE. onStart reads "dateIn" and "dateOut" from this file.
        sp = getSharedPreferences("date", 0);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("新建游记");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        relatStart = (RelativeLayout) findViewById(R.id.relat_choice_city);
        relatEnd = (RelativeLayout) findViewById(R.id.relat_purpose);
        relatStart.setOnClickListener(this);
        relatEnd.setOnClickListener(this);
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtDestinnation = (TextView) findViewById(R.id.txt_purpose);
        txtDate = (TextView) findViewById(R.id.txt_date);
        relatDate = (RelativeLayout) findViewById(R.id.relate_date);
        relatDate.setOnClickListener(this);
        edContent = (EditText) findViewById(R.id.ed_content);
        edTitle = (EditText) findViewById(R.id.ed_title);
        edPrice = (EditText) findViewById(R.id.ed_price);
        txtSave = (TextView) findViewById(R.id.txt_save);
        txtSave.setOnClickListener(this);

        gridView = (MyGridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A tap on the "000000" tile opens the multi-select picker seeded with the current
                // paths. A tap on any other item opens a preview at that position. Both results
                // come back through onActivityResult and replace the grid contents via
                // loadAdpater.
                String imgs = (String) parent.getItemAtPosition(position);
                if ("000000".equals(imgs)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true);
                    intent.setMaxTotal(1);
                    intent.setSelectedPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });

        // The sentinel is added before the adapter exists, so a fresh screen shows just the add
        // tile.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_save:
                // Only the upload starts here. The note itself is posted later from
                // SubmitListener.
                submitImg();
                break;
            case R.id.relate_date:
                // Started without a result. The chosen dates reach this screen only through the
                // preferences that onStart reads.
                intent = new Intent(mContext, CalenderActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_choice_city:
                intent = new Intent(NewFootPrintActivity.this, Activity01.class);
                // The extra and the request code are both 0 for the departure city and 1 for the
                // destination. onActivityResult uses the request code to pick which TextView gets
                // the "city" extra.
                intent.putExtra("code", 0);
                startActivityForResult(intent, 0);
                break;
            case R.id.relat_purpose:
                intent = new Intent(NewFootPrintActivity.this, Activity01.class);
                intent.putExtra("code", 1);
                startActivityForResult(intent, 1);
                break;

            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The empty default means the date label is updated only when both values are present.
        // Otherwise it keeps its previous text.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");

        if (!"".equals(inday) && !"".equals(outday)) {
            txtDate.setText(inday + " -- " + outday);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave the
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case -1:
                    ToastUtil.showMessage("城市选择错误");
                    break;
                case 0:
                    txtCity.setText(data.getStringExtra("city"));
                    break;
                case 1:
                    txtDestinnation.setText(data.getStringExtra("city"));
                    break;

                case REQUEST_CAMERA_CODE:
                    // The picker returns the whole selection, not just additions, so loadAdpater
                    // replaces imagePaths rather than appending.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d("hh", "list: list = [" + list.size());
                    loadAdpater(list);
                    break;

                case REQUEST_PREVIEW_CODE:
                    // The preview can return a shorter list when photos were removed there. That
                    // list is applied the same way.
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    Log.d("hh", "ListExtra: ListExtra = [" + ListExtra.size());
                    loadAdpater(ListExtra);

                    break;
            }
        }
    }

    /**
     * The indices here follow the order in which submitImg fills the list: 0 title, 1 content, 2
     * price, 3 departure, 4 destination. The dates come from the fields read in onStart.
     */
    private void submitContent() {
        // All parameters are sent as strings. The start and end values are the preference dates,
        // which submitImg has already checked for non-emptiness.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("title", list.get(0));
        paramMap.put("img", imgBgUrl);
        paramMap.put("context", list.get(1));
        paramMap.put("price", list.get(2));
        paramMap.put("start", inday);
        paramMap.put("end", outday);
        paramMap.put("startplace", list.get(3));
        paramMap.put("endplace", list.get(4));
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.TRAVEL_TITLE_PUBLISH.trim()), paramMap, new ContentListener(), new MyErrorListener());

        // The request is tagged with this activity, so a later cancelAll(this) in submitImg also
        // covers it.
        request.setTag(this);
        // 添加到请求队列
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Any blank field stops the save before anything is sent. For example, a filled title and an
     * empty content stop at i = 1, showing tip[1] with no network call.
     */
    private void submitImg() {

        list.clear();
        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        String price = edPrice.getText().toString();
        String city = txtCity.getText().toString();
        String cityDes = txtDestinnation.getText().toString();
        list.add(title);
        list.add(content);
        list.add(price);
        list.add(city);
        list.add(cityDes);
        list.add(inday);
        list.add(outday);
        for (int i = 0; i < list.size(); i++) {
            Log.i("hh", "" + list.get(i));
            // The null check also matters for the dates: they are added from fields that are only
            // assigned in onStart.
            if (list.get(i) == null || list.get(i).length() == 0) {
                ToastUtil.showMessage(tip[i]);
                return;
            }
        }


        fileList.clear();
        // 最后一项是“添加图片”占位项，不上传
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            File file = ImageUtil.createFile(imagePaths.get(i));
            if (file != null) {
                fileList.add(file);
            }
        }


        //上传文件
        MultipartRequest request = new MultipartRequest(StringUtil.preUrl("http://www.app-server.example/ecology.file/upload.do".trim()),
                new MyErrorListener(),new SubmitListener(), "androidup", fileList, null
        );
        // The tag lets cancelAll(this) below drop any earlier upload or publish request still
        // queued from this screen, so a double tap does not chain two publishes.
        request.setTag(this);
        // Shown before queuing so the dialog is already up if the error or success listener runs
        // quickly.
        DialogHelper.showRoundProcessDialog(mDialog);
        // 取消此前以本页面为标记的请求
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);


    }


    /**
     * Rebuilds imagePaths from a result list and puts the tile entry at the end. For example,
     * paths [a, b] gives [a, b, "000000"]. A list that already held "000000" (the preview gets
     * imagePaths itself) has it removed first, so only one tile entry remains. The passed list is
     * modified in place.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);

        // A new adapter is built over the same imagePaths object, so the adapter and the activity
        // keep sharing one list.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders imagePaths in the grid. The "000000" entry becomes the add tile, and every other
     * entry is loaded as an image path.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // At seven entries the last is removed. With loadAdpater's layout that is the tile
            // entry, so six photos plus the tile (seven) becomes six photos and no add tile.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return listUrls.size();
        }

        public String getItem(int position) {
            return listUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a new row is inflated only when there is no convertView,
            // and its views are cached in a ViewHolder kept as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.photo_selec_item,
                        parent, false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.imageView);
                holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String path = listUrls.get(position);
            // Padding and label visibility are set in both branches because a recycled view may
            // have last shown the other kind of item.
            if (path.equals("000000")) {
                holder.image.setPadding(Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20));
                holder.image.setImageResource(R.mipmap.icon_add_picture);
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText("最多8张图片");
            } else {
                holder.image.setPadding(0, 0, 0, 0);
                holder.txtName.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop().crossFade()
                        .into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {

            ImageView image;
            TextView txtName;
        }
    }


     /**
      * Shared by both the upload and the publish request. It always dismisses the dialog and shows
      * the Volley error text.
      */
     class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

     /**
      * Handles the upload reply and starts the second step. The JSON array is parsed before the
      * files are cleared, and the cover URL is set before submitContent reads it.
      */
     class SubmitListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response);
            // The upload reply is parsed as a JSON array. Its first element is a server-relative
            // path that becomes the cover image URL. An empty array, with no cover picked, leaves
            // the cover empty.
            com.alibaba.fastjson.JSONArray listurl = JSON.parseArray(response);

            // The files in fileList are deleted and the list emptied whatever the reply contained,
            // so a retry rebuilds them from imagePaths.
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).delete();
            }
            fileList.clear();
            // Only the first returned path is used. For example, a reply of ["/p.jpg"] gives the
            // upload server's base URL followed by "/p.jpg".
            imgBgUrl = listurl == null || listurl.isEmpty() ? "" : "http://www.app-server.example/ecology.file" + listurl.getString(0);
            Log.i("hh", imgBgUrl);
            submitContent();
        }
    }


    /**
     * A msgState other than 1 shows msgContent and keeps the form open for another try. On 1, the
     * new note's id from returnValue is passed as the "ID" extra to the detail screen, and this
     * screen finishes so Back does not return to the filled form.
     */
    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {

            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                String ID = response.optString("returnValue");
                Intent i = new Intent(mContext, FootPrintDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", ID);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
        }
    }


}
