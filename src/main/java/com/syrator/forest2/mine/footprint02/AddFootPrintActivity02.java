/*
 * Builds the form for creating a trip note. The form holds a title, content, start city,
 * destination, date range and up to one photo, and it uploads the photo before opening the detail
 * screen. Cities come back through onActivityResult. The dates are re-read from the "date"
 * preferences in onStart, and photos flow from the picker or preview screens into loadAdpater,
 * which rebuilds imagePaths and the grid. Saving validates the seven inputs in the order of tip,
 * then sends the photo files as a multipart Volley request. SubmitListener then fills a
 * TravelDetailBean from the same validated list and passes it as JSON to
 * FootPrintDetailActivity02.
 */
package com.syrator.forest2.mine.footprint02;

import android.app.Activity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**新建旅程*/
public class AddFootPrintActivity02 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Photo request codes 10 and 20 are kept apart from codes 0 and 1, which onActivityResult uses
     * for the start city and the destination.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private ImageCaptureManager captureManager;

    private MyGridView gridView;
    /**
     * Holds the selected photo paths followed by the "000000" sentinel, which the grid draws as
     * the add-picture tile.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private GridAdapter gridAdapter;

    Context mContext;
    Dialog mDialog;
    ImageView imgBack;
    RelativeLayout relatPrice, relatStart, relatEnd, relatDate;
    EditText edContent, edTitle, edPrice;
    TextView txtCity, txtDestinnation, txtDate;
    TextView txtFootName, txtFootContent;
    TextView txtSave;
    TextView txtTitle, txtPriceLabel;
    /**
     * Filled only in SubmitListener after a successful upload, so it carries the cover image URL
     * plus the validated form values.
     */
    TravelDetailBean travelDetailBean = new TravelDetailBean();

    /**输入框为空的标志*/
    List<String> list = new ArrayList<>();
    /**
     * Indexed in step with list in submitImg, so tip[j] is the message for the j-th collected
     * value.
     */
    String[] tip = {"请填写标题", "请填写内容", "请填写人均消费", "请选择出发城市", "请选择目的地", "请选择出发日期", "请选择结束日期"};
    /**
     * Shared by submitImg, which fills it, and SubmitListener, which deletes each cached file
     * after the upload answers.
     */
    List<File> fileList = new ArrayList<>();
    String inday, outday, ID;

    Intent startIntent;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_info);

        mContext = this;
        // A single dialog is reused: submitImg shows it as a progress spinner, and both response
        // listeners dismiss it.
        mDialog = new AlertDialog.Builder(mContext).create();

        startIntent = getIntent();

        // Mode 0 is the private mode; onStart reads the date range from this file.
        sp = getSharedPreferences("date", 0);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("新建行程");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtFootName = (TextView) findViewById(R.id.txt_title_name);
        txtFootContent = (TextView) findViewById(R.id.txt_content_title);

        txtPriceLabel = (TextView) findViewById(R.id.txt_price);
        relatPrice = (RelativeLayout) findViewById(R.id.relat_price);
        // Price input is hidden on this screen, which is why submitImg lets an empty price
        // through.
        txtPriceLabel.setVisibility(View.GONE);
        relatPrice.setVisibility(View.GONE);

        txtFootName.setText("游记标题");
        txtFootContent.setText("游记内容");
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

                // The sentinel tile opens the picker, and any real photo opens the preview at its
                // position; both return through onActivityResult.
                if ("000000".equals(imgs)) {

                    // open photo selector
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // is show camera
                    // The picker allows one photo in total, so imagePaths normally holds at most
                    // one path plus the sentinel.
                    intent.setMaxTotal(1);
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        // The sentinel is added before the first adapter is built, so an empty form still shows
        // the add tile.
        imagePaths.add("000000");

        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.relate_date:
                // Started without a result, so the chosen dates are picked up by onStart reading
                // preferences when this screen returns.
                Intent intent = new Intent(mContext, CalenderActivity.class);
                startActivity(intent);
                break;

            case R.id.relat_choice_city:
                Intent mIntent = new Intent(this, Activity01.class);
                // The "code" extra and the request code match (0 start, 1 destination), so
                // onActivityResult knows which text view the returned "city" belongs to.
                mIntent.putExtra("code", 0);
                startActivityForResult(mIntent, 0);
                break;

            case R.id.relat_purpose:
                Intent mIntent01 = new Intent(this, Activity01.class);
                mIntent01.putExtra("code", 1);
                startActivityForResult(mIntent01, 1);
                break;

            case R.id.txt_save:
                submitImg();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Defaults of "" keep inday and outday non-null, so the null check in submitImg does not
        // fire for them and only the empty-length check applies.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        // The date row is updated only when both ends are stored; otherwise it keeps its previous
        // text.
        if (!"".equals(inday) && !"".equals(outday)) {
            txtDate.setText(inday + " -- " + outday);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so data is only read when the result is OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case -1:
                    ToastUtil.showMessage("城市选择错误");
                    break;
                case 0:
                    String city = data.getStringExtra("city");
                    txtCity.setText(city);
                    break;
                case 1:
                    String city02 = data.getStringExtra("city");
                    txtDestinnation.setText(city02);
                    break;

                // Both photo results hand the returned list to loadAdpater, which strips any
                // sentinel and re-appends it at the end.
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d("hh", "list: list = [" + list.size());
                    loadAdpater(list);
                    break;
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    Log.d("hh", "ListExtra: ListExtra = [" + ListExtra.size());
                    loadAdpater(ListExtra);
                    break;
            }
        }
    }

    /**
     * Used only by submitContent; the reply is logged and nothing else changes.
     */
    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh", jsonObject.toString());
        }
    }

    /**
     * Shared by the multipart upload and the topic request; it dismisses the progress dialog and
     * shows the error text as a toast.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());
        }
    }

    /**
     * 提交游记内容的网络请求
     */
    private void submitContent() {
        // Posts the group id, a fixed title and host, and the typed content to the topic endpoint
        // through the shared Volley queue.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("groupId", ID);
        paramMap.put("title", "风景");
        paramMap.put("context", edContent.getText().toString());
        paramMap.put("host", "hggh");
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.TOPIC_PUBLISH.trim()), paramMap, new ContentListener(), new MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    private void submitImg() {
        // Cleared first because SubmitListener later reads these same indexes, so each save must
        // start from a fresh list of seven values.
        list.clear();
        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        String price = edPrice.getText().toString();
        String city = txtCity.getText().toString();
        String cityDes = txtDestinnation.getText().toString();

        if (price == null) {
            price = "0";
        }
        list.add(title);
        list.add(content);
        list.add(price);
        list.add(city);
        list.add(cityDes);
        list.add(inday);
        list.add(outday);

        for (int j = 0; j < list.size(); j++) {
            Log.i("hh", "" + list.get(j));
            // Because && binds tighter than ||, this reads as null or (empty and not price). Any
            // null stops the save, but an empty price at index 2 passes. For example, if the title
            // is filled and the content is empty, j=1 fails and shows tip[1].
            if (list.get(j) == null || list.get(j).length() == 0 && j != 2) {
                ToastUtil.showMessage(tip[j]);
                return;
            }
        }

        fileList.clear();
        // the last entry is the "add picture" placeholder
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            // createFile may return null for a path, and such paths are skipped, so fileList can
            // be shorter than the photo count.
            File file = ImageUtil.createFile(imagePaths.get(i));
            if (file != null) {
                fileList.add(file);
            }
        }
        // Sends fileList under the name "androidup" with SubmitListener for success and
        // MyErrorListener for failure.
        MultipartRequest request = new MultipartRequest(StringUtil.preUrl("http://www.trip-notes.example/ecology.file/upload.do".trim()), new MyErrorListener(), new SubmitListener(), "androidup", fileList, null);
        request.setTag(this);
        // The dialog is shown before the request is queued so it is visible before either listener
        // can dismiss it.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class SubmitListener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", s);
            // The response is read as a JSON array of paths, and only the first one becomes the
            // cover image, appended to the file server base URL.
            com.alibaba.fastjson.JSONArray listurl = JSON.parseArray(s);
            if (listurl!=null&&listurl.size()>0) {
                Log.i("hh", listurl.getString(0));
                travelDetailBean.setTimg("http://www.trip-notes.example/ecology.file"+listurl.getString(0));
            }
            // Runs whether or not a path came back, so cached upload files are removed after every
            // successful reply.
            for (int i = 0; i < fileList.size(); i++) {
                ImageUtil.removeCacheFile(fileList.get(i));
            }
            // Indexes 0 to 6 follow the order in which submitImg added the values: title, content,
            // price, start, destination, start date, end date.
            travelDetailBean.setTitle(list.get(0));
            travelDetailBean.setDis(list.get(1));
            travelDetailBean.setPrice(list.get(2));
            travelDetailBean.setStartplace(list.get(3));
            travelDetailBean.setEndplace(list.get(4));
            travelDetailBean.setStarttime(list.get(5));
            travelDetailBean.setEndtime(list.get(6));
            travelDetailBean.setNickname(Config.userName);
            travelDetailBean.setPortrait(Config.headUrl);
            // Author name and portrait come from Config, and status is fixed at "2" for notes
            // created here.
            travelDetailBean.setStatus("2");
            Intent detailIntent=new Intent(mContext,FootPrintDetailActivity02.class);
            Bundle bundle=new Bundle();
            // The whole bean travels as a JSON string under "travelHead1", and this screen
            // finishes so Back does not return to the filled form.
            bundle.putString("travelHead1",JSON.toJSONString(travelDetailBean));
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
            finish();
        }
    }


    /**
     * Binds imagePaths directly, not a copy, so changes made by the constructor are seen by the
     * activity's list too.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Seven entries means six photos plus the trailing sentinel. Dropping the last entry
            // removes the add tile, so the grid stops offering more picks.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are recycled through a ViewHolder, so every branch below must reset padding
            // and caption visibility that an earlier use may have left.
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

            // The sentinel tile gets 20dp padding around the add icon and a visible caption.
            if (path.equals("000000")) {
                holder.image.setPadding(Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20));
                holder.image.setImageResource(R.mipmap.icon_add_picture);
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText("最多8张图片");
            } else {
                // Padding is cleared because a recycled view may still carry the add tile's 20dp.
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
     * Rebuilds imagePaths from the returned paths, keeping exactly one sentinel at the end, and
     * then swaps in a new adapter.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // remove deletes only the first "000000", which is enough when the returned list holds at
        // most one sentinel.
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        // The sentinel goes last so the grid shows the add tile after the photos and submitImg can
        // skip the final entry.
        paths.add("000000");
        imagePaths.addAll(paths);

        // A new adapter is built instead of calling notifyDataSetChanged, so the constructor's
        // seven-entry check runs again on the new list.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            JSONArray obj = new JSONArray(imagePaths);
            Log.e("--", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
