/*
 * A form screen collects a trip's title, description, average spend, start city, destination, date
 * range and a photo, then uploads the photos and hands the collected data to the next screen. The
 * two city fields and the photo grid are filled from results that other screens return to
 * onActivityResult, and the dates are read from shared preferences each time the screen starts.
 * Saving runs submitImg, which checks the seven values in a fixed order, uploads the chosen image
 * files as a multipart request and shows a progress dialog. SubmitListener then builds a
 * TravelDetailBean from the same values, sends it as JSON to AddTravelActivity and closes this
 * screen. The imagePaths list always ends with a sentinel entry that the grid draws as the
 * add-photo tile.
 */
package com.syrator.forest2.index.personcustom;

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
import com.syrator.forest2.index.bean.travel.TravelDetailBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCustomInfoActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtCity;
    TextView txtDestinnation;
    TextView txtDate;
    RelativeLayout relatStart, relatEnd;
    RelativeLayout relatDate;
    Intent i;
    /**
     * Start and end dates of the trip; onStart sets them from preferences, and an empty value
     * makes validation stop at the date tips.
     */
    String inday, outday;
    EditText edContent;
    EditText edTitle, edPrice;
    String ID;//编辑状态下的id
    SharedPreferences sp;
    private ImageCaptureManager captureManager; // 相机拍照处理类
    TextView txtSave;
    Dialog mDialog;
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Paths of the chosen photos followed by the sentinel entry; loadAdpater keeps the sentinel
     * last, and submitImg relies on that when it skips the final entry.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridAdapter gridAdapter;
    private MyGridView gridView;
    TravelDetailBean travelDetailBean = new TravelDetailBean();
    /**
     * The seven form values in the order that tip uses; submitImg fills it, and SubmitListener
     * later reads it by index to fill the bean.
     */
    List<String> list = new ArrayList<>();
    /**
     * Each message's index matches a slot in list, so the first empty value picks its tip; for
     * example, an empty price at index 2 shows the third message.
     */
    String[] tip = {"请填写标题", "请填写内容", "请填写人均消费", "请选择出发城市", "请选择目的地", "请选择出发日期", "请选择结束日期"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_info);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        // The "date" preferences supply dateIn and dateOut, which onStart reads.
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("新建行程");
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String imgs = (String) parent.getItemAtPosition(position);
                // A tap on the sentinel tile opens the picker; a tap on any real photo opens the
                // preview at that position.
                if ("000000".equals(imgs)) {
                    // 进入照片选择
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(1); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    // 进入相册浏览，
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths); // 当前的照片路径
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        // The grid starts out holding only the sentinel, so the add tile is the first and only
        // cell.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save:
                submitImg();
                break;
            case R.id.relate_date://跳转到日历页面
                Intent intent = new Intent(mContext, CalenderActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_choice_city:
                Intent mIntent = new Intent(this, Activity01.class);
                mIntent.putExtra("code", 0);
                // The request code is what tells onActivityResult which text view gets the city: 0
                // is the start city and 1 is the destination.
                startActivityForResult(mIntent, 0);
                break;
            case R.id.relat_purpose:
                Intent nIntent = new Intent(this, Activity01.class);
                nIntent.putExtra("code", 1);
                startActivityForResult(nIntent, 1);
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is read on every start and not only in onCreate, so dates saved while the calendar
        // screen was open show up when the user comes back; if either date is missing, the old
        // text stays in place.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        if (!"".equals(inday) && !"".equals(outday)) {
            txtDate.setText(inday + " -- " + outday);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without RESULT_OK are ignored, so a cancelled picker leaves the
        // form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    txtCity.setText(data.getStringExtra("city"));
                    break;
                case 1:
                    txtDestinnation.setText(data.getStringExtra("city"));
                    break;
                case REQUEST_CAMERA_CODE:
                    // The picker returns the full new selection, and loadAdpater replaces the
                    // grid's contents with it.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d("hh", "list: list = [" + list.size());
                    loadAdpater(list);
                    break;
                case REQUEST_PREVIEW_CODE:
                    /* 删除过后的照片路径 */

                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    Log.d("hh", "ListExtra: ListExtra = [" + ListExtra.size());
                    loadAdpater(ListExtra);
                    break;
                case -1:
                    ToastUtil.showMessage("城市选择错误");
                    break;
            }
        }
    }

    /**
     * 提交文字内容
     */
    private void submitContent() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("groupId", ID);//话题id
        paramMap.put("title", "风景");
        paramMap.put("context", edContent.getText().toString()); //评论内容
        paramMap.put("host", "hggh");
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.TOPIC_PUBLISH.trim()), paramMap, new ContentListener(), new MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * 上传图片
     */
    List<File> fileList = new ArrayList<>();

    private void submitImg() {
        // The list is cleared first, so pressing save again rebuilds all seven slots rather than
        // adding more after the old ones.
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
        // Validation stops at the first null or empty value, shows only that tip and sends no
        // request.
        for (int j = 0; j < list.size(); j++) {
            Log.i("hh", "" + list.get(j));
            if (list.get(j) == null || list.get(j).length() == 0) {
                ToastUtil.showMessage(tip[j]);
                return;
            }
        }
        fileList.clear();
        // 最后一项是添加按钮占位，不上传
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            File file = ImageUtil.createFile(imagePaths.get(i));
            if (file != null)
                fileList.add(file);
        }
        // The image files go out in a single multipart request; a success reaches SubmitListener,
        // and a failure reaches MyErrorListener.
        MultipartRequest request = new MultipartRequest(StringUtil.preUrl("http://www.ecoshare.example/ecology.file/upload.do".trim()), new MyErrorListener(), new SubmitListener(), "androidup", fileList, null);
        request.setTag(this);
        // The progress dialog is shown before the request is queued, and each listener dismisses
        // it.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * A network failure hides the progress dialog and shows the error text; the form stays open,
     * so the user can save again.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());
        }
    }

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh", jsonObject.toString());
        }
    }

    /**
     * Runs once the upload succeeds and finishes the whole save: it sets the image URL, deletes
     * the temporary files, copies the validated values and moves on.
     */
    class SubmitListener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", s);
            // The response body is parsed as a JSON array of stored paths, and only the first is
            // kept; it is appended to the file server base to make the cover image address, and if
            // the array is empty the bean has no image.
            com.alibaba.fastjson.JSONArray listurl = com.alibaba.fastjson.JSONArray.parseArray(s);
            if (listurl != null && listurl.size() > 0) {
                travelDetailBean.setTimg("http://www.ecoshare.example/ecology.file" + listurl.getString(0));
                Log.i("hh", listurl.getString(0));
            }
            // The files that ImageUtil made for the upload are removed through
            // ImageUtil.removeCacheFile once the server has answered.
            for (int i = 0; i < fileList.size(); i++) {
                ImageUtil.removeCacheFile(fileList.get(i));
            }
            String[] ss = {"请填写标题", "请填写内容", "请填写人均消费", "请选择出发城市", "请选择目的地", "请选择出发日期", "请选择结束日期"};
            // The indices follow the order that submitImg added values in: 0 title, 1 content, 2
            // price, 3 start city, 4 destination, 5 start date, 6 end date.
            travelDetailBean.setTitle(list.get(0));
            travelDetailBean.setDis(list.get(1));
            travelDetailBean.setPrice(list.get(2));
            travelDetailBean.setStartplace(list.get(3));
            travelDetailBean.setEndplace(list.get(4));
            travelDetailBean.setStarttime(list.get(5));
            travelDetailBean.setEndtime(list.get(6));

            travelDetailBean.setNickname(Config.userName);
            travelDetailBean.setPortrait(Config.headUrl);

            // The bean goes to the next screen as a JSON string under "travelHead", and this
            // screen then finishes, so pressing back does not come back to the form.
            Intent intent = new Intent(mContext, AddTravelActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("travelHead", JSON.toJSONString(travelDetailBean));
            intent.putExtras(mBundle);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 图片选择网格的适配器
     */
    private class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // When the list holds seven entries, the last one is removed before it is shown; for
            // example, six paths plus the sentinel come down to the six paths.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return listUrls.size();
        }

        public String getItem(int i) {
            return listUrls.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Views are reused through the ViewHolder stored in the tag, so each branch below has to
         * set the padding and the label's visibility itself, or a recycled cell would keep the
         * other branch's look.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.photo_selec_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            // The sentinel cell gets a padded add icon and a caption, while every other cell loads
            // its file path through Glide and shows the default_error image until it loads or if
            // loading fails.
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
                        .centerCrop()
                        .crossFade()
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
     * 通知主界面刷新
     */
    private void loadAdpater(ArrayList<String> paths) {
        // The shared imagePaths list is cleared and refilled rather than replaced, because the
        // click listener and submitImg read this same field.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // Any sentinel that is already present is taken out and a single one is added at the end,
        // so the add tile appears once and always as the last cell.
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A new adapter is set each time instead of notifying the old one, so the constructor's
        // seven-entry trim runs again on the updated list.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
