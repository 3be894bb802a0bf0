/*
 * Edits an existing travel entry passed in as JSON under the "travelDetail" extra, and returns the
 * changed entry under the same key with RESULT_OK. The form is prefilled from the entry. The city
 * rows open Activity01 for a result, the date row opens CalenderActivity and its choice is read
 * back from the "date" preferences in onStart, and a photo grid holds at most one picked image.
 * Saving runs submitImg, which checks seven values and then uploads the image files in one
 * multipart request; SubmitListener copies the same values and the returned image path into the
 * entry and finishes. submitImg fills list and fileList and SubmitListener reads both, so they
 * must not change between the two.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyTravelHeadActivity extends AppCompatActivity implements
        View.OnClickListener {
    Context mContext;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtCity;
    TextView txtDate;
    TextView txtDestinnation;
    TextView txtSave;
    TextView txtFootName;
    TextView txtFootContent;
    TextView txtPriceLabel;
    EditText edContent;
    EditText edPrice;
    EditText edTitle;
    String inday;
    String ID;
    String outday;
    /**
     * The "date" preferences as read in onCreate; onStart compares against them to tell whether
     * the calendar changed the dates since the screen opened.
     */
    String prefIn; // 打开时偏好中的日期
    String prefOut;
    // 照片选择
    private MyGridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Backing list of the photo grid, shared by reference with GridAdapter; the "000000" entry is
     * the add tile, appended after any image paths.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    Intent i;

    /**
     * True when the "wherecome" extra is "foot"; a missing extra counts as false.
     */
    boolean isFoot = false;

    SharedPreferences sp;
    int picNum = 0;
    /**
     * Values read by submitImg in the order of tip, so a failing list.get(j) shows tip[j];
     * SubmitListener reads them back by the same indices.
     */
    List<String> list = new ArrayList<>();
    String[] tip = {"请填写标题", "请填写内容",
            "请填写人均消费", "请选择出发城市",
            "请选择目的地", "请选择出发日期", "请选择结束日期"};
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private ImageCaptureManager captureManager; // 相机拍照处理类
    TravelDetailBean travelDetailBean; // 正在编辑的行程
    RelativeLayout relatStart;
    RelativeLayout relatEnd;
    RelativeLayout relatPrice;
    RelativeLayout relatDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_info);
        mContext = this;
        // Created once so that submitImg can show it and either listener can dismiss the same
        // dialog.
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        Bundle bunde = i.getExtras();
        String strInfo = bunde.getString("travelDetail");
        isFoot = bunde.getString("wherecome", "").equals("foot") ? true : false;
        // Parsed before the dates and initView, because both read the entry.
        travelDetailBean = JSON.parseObject(strInfo, TravelDetailBean.class);
        // The travel dates start from the entry, or from the "date" preferences file when the
        // entry has none. They are replaced in onStart() only once the "dateIn" and "dateOut"
        // values there change from those seen here.
        sp = getSharedPreferences("date", 0);
        inday = travelDetailBean.getStarttime();
        outday = travelDetailBean.getEndtime();
        prefIn = sp.getString("dateIn", "");
        prefOut = sp.getString("dateOut", "");
        if (inday == null || inday.length() == 0 || outday == null || outday.length() == 0) {
            inday = prefIn;
            outday = prefOut;
        }
        // Must run before the setText calls below, which use the views it looks up; it also reads
        // isFoot and the entry's image.
        initView();
        edTitle.setText(travelDetailBean.getTitle());
        edContent.setText(travelDetailBean.getDis());
        edPrice.setText(travelDetailBean.getPrice());
        txtCity.setText(travelDetailBean.getStartplace());
        txtDestinnation.setText(travelDetailBean.getEndplace());

    }


    /*
    * 初始化控件
    * */
    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("新建行程");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        // In footprint mode the price row and its label are hidden and the labels are renamed. The
        // price field is still read when saving, but not checked.
        if (isFoot) {// 是否是足迹相关的
            txtFootName = (TextView) findViewById(R.id.txt_title_name);
            txtFootContent = (TextView) findViewById(R.id.txt_content_title);
            txtPriceLabel = (TextView) findViewById(R.id.txt_price);
            relatPrice = (RelativeLayout) findViewById(R.id.relat_price);
            txtPriceLabel.setVisibility(View.GONE);
            relatPrice.setVisibility(View.GONE);
            txtFootName.setText("游记标题");
            txtFootContent.setText("游记内容");
        }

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
        // An entry image is placed first in the grid, ahead of the add tile appended below.
        if (travelDetailBean.getTimg() == null || travelDetailBean.getTimg().equals("")) {
            picNum = 1;
        } else {
            picNum = 0;
            imagePaths.add(travelDetailBean.getTimg());
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgs = (String) parent.getItemAtPosition(position);
                // Two entries mean one image plus the add tile, so any tap is refused until the
                // image is deleted. For example, an entry with an image starts as [image,
                // "000000"], and tapping the add tile shows the toast.
                if (imagePaths.size() >= 2) {
                    ToastUtil.showMessage("只能传1张图片");
                } else {
                    if ("000000".equals(imgs)) { // 新增照片

                        // Opens the picker limited to one photo, with the current paths passed as
                        // already selected; the result arrives as REQUEST_CAMERA_CODE.
                        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(1); // 最多选择照片数量
                        intent.setSelectedPaths(imagePaths); // 已选中的照片地址
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);

                    } else { // 预览照片
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                        intent.setCurrentItem(position);
                        intent.setPhotoPaths(imagePaths);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    }

                }

            }
        });
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save: // 修改内容
                // Validation and upload both happen in submitImg; nothing is sent if a field is
                // missing.
                submitImg();
                break;
            case R.id.relate_date:
                // Started without a result; the picked dates are read from the "date" preferences
                // in onStart.
                Intent intent = new Intent(mContext, CalenderActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_choice_city:// 选出发城市
                Intent mIntent = new Intent(this, Activity01.class);
                // The "code" extra and the request code match, so onActivityResult writes code 0
                // to the start city and code 1 to the destination.
                mIntent.putExtra("code", 0);
                startActivityForResult(mIntent, 0);
                break;
            case R.id.relat_purpose:// 选目的地
                Intent mIntent1 = new Intent(this, Activity01.class);
                mIntent1.putExtra("code", 1);
                startActivityForResult(mIntent1, 1);
                break;
            case R.id.img_back:// 返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and on every return, including from CalenderActivity. Example: if the
        // preferences held X and Y at open and the calendar stores P and Y, in differs from
        // prefIn, so both inday and outday are taken from the preferences.
        String in = sp.getString("dateIn", "");
        String out = sp.getString("dateOut", "");
        if (!in.equals(prefIn) || !out.equals(prefOut)) {
            inday = in;
            outday = out;
        }
        // The date text is set only when both dates are non-empty; otherwise the layout's text
        // stays.
        if (!"".equals(inday) && !"".equals(outday)) {
            txtDate.setText(inday + " -- " + outday);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 点击确定按钮
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case -1:// 选城市错误
                    ToastUtil.showMessage("城市选择错误");
                    break;
                case 0:
                    txtCity.setText(data.getStringExtra("city"));
                    break;
                case 1:
                    txtDestinnation.setText(data.getStringExtra("city"));
                    break;
                case REQUEST_CAMERA_CODE: // 选择照片
                    // The picker's selection replaces the grid content, and loadAdpater appends
                    // the add tile again.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d("hh", "list: list = [" + list.size());
                    loadAdpater(list);
                    break;
                case REQUEST_PREVIEW_CODE: // 预览
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    Log.d("hh", "ListExtra: ListExtra = [" + ListExtra.size());
                    loadAdpater(ListExtra);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged with this activity, so a pending upload delivers no
        // callback after the screen stops and the entry is not returned.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    }


    /*
    * 提交内容
    * */
    private void submitContent() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("groupId", ID);
        paramMap.put("title", "风景");
        paramMap.put("context", edContent.getText().toString());
        paramMap.put("host", "hggh");
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.TOPIC_PUBLISH.trim()),
                paramMap, new ContentListener(), new MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    Dialog mDialog;

    List<File> fileList = new ArrayList<>();

    /*
    * 提交图片
    * */
    private void submitImg() {
        // Cleared so that a repeated save rebuilds the seven values with indices matching tip.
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
        // inday and outday are the entry's dates, or the dates last picked in the calendar.
        list.add(inday);
        list.add(outday);
        // Stops at the first null or empty field and shows its hint. For example, an empty price
        // (index 2) shows tip[2] and nothing is sent, unless the price row is hidden (footprint).
        for (int j = 0; j < list.size(); j++) {
            Log.i("hh", "" + list.get(j));
            if ((list.get(j) == null) || list.get(j).length() == 0 && !(isFoot && j == 2)) {
                ToastUtil.showMessage(tip[j]);
                return;
            }
        }
        // Cleared so that files from an earlier failed attempt are not sent again.
        fileList.clear();
        // The last entry is the add tile and is skipped. Example: [photo, "000000"] yields one
        // file, while a grid with only the add tile yields none and the request is still sent with
        // an empty file list. Paths for which createFile returns null are dropped.
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            File file = ImageUtil.createFile(imagePaths.get(i));
            if (file != null) {
                fileList.add(file);
            }
        }
        MultipartRequest request = new MultipartRequest(StringUtil.preUrl("http://www.sample-travel.example/ecology.file/upload.do".trim()),
                new MyErrorListener(), new SubmitListener(), "androidup", fileList, null);
        request.setTag(this);
        // Shown before queuing; SubmitListener or MyErrorListener dismisses it.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);


    }

    /**
     * Called on a successful upload; it builds the result from list, which submitImg filled before
     * sending.
     */
    class SubmitListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response);
            // The response is expected to be a JSON array of stored paths. Only the first path is
            // used, prefixed with the file base URL. With an empty or null array, the entry keeps
            // its previous image unless it was removed from the grid.
            com.alibaba.fastjson.JSONArray listurl = JSON.parseArray(response);
            if (listurl != null) {
                if (listurl.size() > 0) {
                    travelDetailBean.setTimg("http://www.sample-travel.example/ecology.file" + listurl.getString(0));
                }
            }
            // A grid holding only the add tile means the user deleted the image, so the entry's
            // image is cleared even when the response held a path.
            if (imagePaths.size() <= 1) {
                travelDetailBean.setTimg("");
            }
            String[] ss = {"请填写标题", "请填写内容",
                    "请填写人均消费", "请选择出发城市",
                    "请选择目的地", "请选择出发日期", "请选择结束日期"};
            // Removes the files built for the upload once the server has answered.
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).delete();
            }
            // Indices follow the order of tip: title, content, price, start city, destination,
            // start date, end date.
            travelDetailBean.setTitle(list.get(0));
            travelDetailBean.setDis(list.get(1));
            travelDetailBean.setPrice(list.get(2));
            travelDetailBean.setStartplace(list.get(3));
            travelDetailBean.setEndplace(list.get(4));
            travelDetailBean.setStarttime(list.get(5));
            travelDetailBean.setEndtime(list.get(6));
            // The author fields are replaced with the current user's name and portrait from
            // Config.
            travelDetailBean.setNickname(Config.userName);
            travelDetailBean.setPortrait(Config.headUrl);

            Intent i = new Intent();
            Bundle bundle = new Bundle();
            // Uses the same key as the input extra, so the caller can parse it the same way.
            i.putExtra("travelDetail", JSON.toJSONString(travelDetailBean));
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
            finish();
        }
    }


    /*
    * 更新适配器
    * */
    private void loadAdpater(ArrayList<String> paths) {
        // Clearing and refilling keeps the same list object that the adapter and the item click
        // listener use, instead of replacing it.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // Only the first "000000" is removed, and then one is appended so that the add tile is
        // last. Example: a picker result [p] becomes imagePaths [p, "000000"].
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A new adapter over the same list rebinds the grid.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the list it is given, not a copy; in this activity that list is imagePaths, so
     * deletions here are seen by submitImg and SubmitListener.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // A seven-entry list loses its last element, which is the add tile when the list was
            // built by initView or loadAdpater.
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

        public ArrayList<String> getListUrls() {
            return listUrls;
        }

        public void setListUrls(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.photo_selec_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                holder.imdDelete = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String path = listUrls.get(position);
            // The add tile shows the add icon with padding and a label, and has no delete button.
            if (path.equals("000000")) {
                holder.imdDelete.setVisibility(View.GONE);
                holder.image.setPadding(Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20));
                holder.image.setImageResource(R.mipmap.icon_add_picture);
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText("最多8张图片");
            } else {
                holder.imdDelete.setVisibility(View.VISIBLE);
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
            // Removes the entry at the position bound to this view and refreshes. Because listUrls
            // is imagePaths, deleting the only image leaves just the add tile; submitImg then
            // uploads no file, and SubmitListener treats the image as removed.
            holder.imdDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("hh", imagePaths.size() + "gg" + listUrls.size());
                    listUrls.remove(position);
                    Log.i("hh", imagePaths.size() + "gg" + listUrls.size());
                    GridAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView imdDelete;
            TextView txtName;
        }
    }


    /**
     * Shared by the upload and the content request; it dismisses the progress dialog and shows the
     * error text, leaving the form as it was.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
        }
    }


}
