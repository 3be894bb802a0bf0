/*
 * Edits one travel item received as JSON under the "travelSon" extra, prefilling its description,
 * spot name, label and pictures, and returns the edited item as JSON under the same key. Photos
 * are added through the photo-picker and preview screens, and both results replace the shared
 * imagePaths list through loadAdpater. On save, submitImg validates the form, turns local paths
 * into files and posts them as one multipart upload. On success, submitImgListener builds a new
 * TravelItemBean from the returned paths plus the already remote URLs, deletes the uploaded files
 * and finishes with RESULT_OK. imagePaths is the same list object the GridAdapter displays and
 * edits, so grid deletions and trims change what gets uploaded.
 */
package com.syrator.forest2.index.personcustom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.travel.TravelItemBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageUtil;
import com.syrator.forest2.util.MultipartRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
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

public class CustomItemAddActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result; both
     * are handled the same way, by replacing the picture list.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    String ID;
    String content;
    private ImageCaptureManager captureManager;
    private MyGridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Holds remote URLs (containing "http") and local file paths, in display order. It is the list
     * instance handed to GridAdapter, so the adapter's removals act on it directly.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    TravelItemBean travelItemBeanPar;
    Intent intent;
    TextView txtTitle, txtSave;
    Context mContext;
    Dialog mDialog;
    ImageView imgBack;
    EditText edContent, edSpotAddress;
    LinearLayout lineImg;
    List<TextView> listText = new ArrayList<>();
    /**
     * Index into listLabel, and -1 means no label is chosen; submitImg refuses to save while it is
     * -1. It is sent back both as an int and as its decimal string, so index 3 goes out as 3 and
     * "3".
     */
    int labelPos = -1;
    String[] listLabel = {"交通", "美食", "住宿", "景点", "活动"};
    String spotName;
    /**
     * Filled by submitImg with the local images to upload; submitImgListener deletes these files
     * once the upload succeeds.
     */
    List<File> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The caller must put the item JSON under "travelSon"; the same key carries the edited
        // item back in the result.
        String strInfo = intent.getExtras().getString("travelSon");
        travelItemBeanPar = JSON.parseObject(strInfo, TravelItemBean.class);
        // contentType must be a decimal integer string, such as "2"; otherwise Integer.valueOf
        // throws NumberFormatException before the layout is set.
        labelPos = Integer.valueOf(travelItemBeanPar.getContentType());
        setContentView(R.layout.activity_add_foot_print);
        mContext = this;
        // A single dialog instance is reused as the progress indicator: submitImg shows it, and
        // both the success and error listeners dismiss it.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("添加游记");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        edContent = (EditText) findViewById(R.id.ed_title);
        edSpotAddress = (EditText) findViewById(R.id.ed_adress);
        lineImg = (LinearLayout) findViewById(R.id.line_label);
        edContent.setText(travelItemBeanPar.getScheduleContext());
        edSpotAddress.setText(travelItemBeanPar.getSpotsname());

        txtSave = (TextView) findViewById(R.id.txt_save);
        txtSave.setOnClickListener(this);
        gridView = (MyGridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GridAdapter.getItem returns the path string at the position, so the marker tile
                // can be told apart from a picture by value.
                String imgs = (String) parent.getItemAtPosition(position);

                if ("000000".equals(imgs)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    // The cap is 8 minus the pictures in the incoming bean, not the current grid.
                    // For example, a bean with 3 pictures lets the picker add up to 5.
                    intent.setMaxTotal(8 - travelItemBeanPar.getPictureimg().size()); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    // Opens the preview on the tapped picture; the list it returns under
                    // "preview_result" replaces imagePaths.
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        // Pictures already saved with the item come first, ahead of anything picked later.
        imagePaths.addAll(travelItemBeanPar.getPictureimg());
        // The "000000" entry marks the add-picture tile and always goes last. submitImg skips the
        // marker and treats a size of 1 as "no pictures", and the adapter expects it at the end.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        // One label view is inflated per listLabel entry, in order. listText index therefore
        // equals label index, which setLabelBg and labelPos rely on.
        for (int j = 0; j < listLabel.length; j++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_label, lineImg, false);
            TextView txtLabel = (TextView) view.findViewById(R.id.txt_label);
            final int pos = j;
            txtLabel.setText(listLabel[j]);
            txtLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label that is already selected does nothing; any other tap
                    // highlights the new one and records its index.
                    if (labelPos != pos) {
                        setLabelBg(pos);
                        labelPos = pos;
                    }
                }
            });
            listText.add(txtLabel);
            // This check runs on every pass; setLabelBg recolours the labels added so far, this
            // one included, so the saved label is highlighted on the pass that adds it.
            if (travelItemBeanPar.getContentTypeI() != -1) {
                labelPos = travelItemBeanPar.getContentTypeI();
                setLabelBg(labelPos);
            }
            lineImg.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_save:
                submitImg();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Highlights the label at pos and resets every other one to the plain colours. A pos of -1, or
     * one past the labels added so far, leaves all of them plain.
     */
    private void setLabelBg(int pos) {
        for (int i = 0; i < listText.size(); i++) {
            if (i != pos) {
                listText.get(i).setTextColor(getResources().getColor(R.color.txt_color_gray));
                listText.get(i).setBackgroundColor(getResources().getColor(R.color.assist_color_white));
            } else {
                listText.get(i).setTextColor(getResources().getColor(R.color.assist_color_white));
                listText.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.label_bg));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview, or an unknown request code, leaves the picture list as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // The picker returns its full selection, not just the new picks, so it
                    // replaces imagePaths wholesale.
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

    private void submitContent() {
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("groupId", ID);
        paramMap.put("title", "风景");
        paramMap.put("context", edContent.getText().toString());
        paramMap.put("host", "hggh");
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.TOPIC_PUBLISH.trim()),
                paramMap, new CustomItemAddActivity.ContentListener(), new CustomItemAddActivity.MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Checks run in order (description, spot name, label, pictures), and only the first failure is
     * shown as a toast; nothing is sent until all pass.
     */
    private void submitImg() {
        content = edContent.getText().toString();
        spotName = edSpotAddress.getText().toString();
        if (content == null || content.equals(""))
            ToastUtil.showMessage("请填写描述信息");
        else if (spotName == null || spotName.equals("")) {
            ToastUtil.showMessage("请填写景点名");
        } else if (labelPos == -1) {
            ToastUtil.showMessage("请选择标签");
        } else if (imagePaths.size() <= 1) {
            ToastUtil.showMessage("请选择图片");
        } else {
            fileList.clear();
            for (int i = 0; i < imagePaths.size(); i++) {
                // Only local paths become upload files; remote URLs and the marker are skipped
                // here, and the URLs are added back from imagePaths in the response handler. Paths
                // that ImageUtil.createFile cannot turn into a file are silently dropped.
                if (!imagePaths.get(i).contains("http") && !"000000".equals(imagePaths.get(i))) {
                    File file = ImageUtil.createFile(imagePaths.get(i));
                    if (file != null)
                        fileList.add(file);
                }
            }
            // Posts all local files in one multipart request under the "androidup" part name.
            // Success goes to submitImgListener and failure to MyErrorListener.
            MultipartRequest request = new MultipartRequest(StringUtil.preUrl("http://www.app-host.example/ecology.file/upload.do".trim()), new CustomItemAddActivity.MyErrorListener(), new CustomItemAddActivity.submitImgListener(), "androidup", fileList, null);

            request.setTag(this);
            // The dialog is shown before the request is queued, so whichever listener fires can
            // dismiss it.
            DialogHelper.showRoundProcessDialog(mDialog);
            VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
        }

    }

    /**
     * Replaces the grid contents with paths and keeps exactly one marker at the end. For example,
     * a picker result [a, b] becomes imagePaths [a, b, "000000"]. The passed list itself is
     * changed too.
     */
    private void loadAdpater(ArrayList<String> paths) {
        // Clearing in place keeps imagePaths pointing at the same list object rather than swapping
        // in paths.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (paths.contains("000000")) {
            // List.remove(Object) drops only the first marker; it is then re-added so it always
            // sits last.
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A fresh adapter re-applies the 9-entry trim to the new list.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        // Logs the final list as a JSON array for debugging only; a failure here is printed and
        // does not affect the grid.
        try {
            JSONArray adapterJsonArray = new JSONArray(imagePaths);
            Log.e("--", adapterJsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the upload request: it dismisses the progress dialog and shows the error text,
     * leaving the activity open so the user can save again.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Expects the response to be a JSON array of server-relative paths, each of which is prefixed
     * with the file-host base to form a full URL.
     */
    class submitImgListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            //response中含有imgurl  用于保存图片
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response);
            com.alibaba.fastjson.JSONArray listurl = JSON.parseArray(response);
            // A fresh bean is built, so only the picture list, spot name, description and the two
            // content-type fields are filled; nothing else is copied from travelItemBeanPar.
            TravelItemBean travelItemBean = new TravelItemBean();

            // A null parse result, such as an empty response body, just means no uploaded URLs are
            // added.
            if (listurl != null) {
                for (int index = 0; index < listurl.size(); index++) {
                    travelItemBean.getPictureimg().add("http://www.app-host.example/ecology.file" + (String) listurl.get(index));
                }
            }

            //删除上传过的File文件
            for (int index = 0; index < fileList.size(); index++) {
                fileList.get(index).delete();
            }
            for (int index = 0; index < imagePaths.size(); index++) {
                if (imagePaths.get(index).contains("http")) {
                    travelItemBean.getPictureimg().add(imagePaths.get(index));
                }
            }
            travelItemBean.setSpotsname(spotName);
            travelItemBean.setScheduleContext(content);
            travelItemBean.setContentTypeI(labelPos);
            // Written as a string so that onCreate's Integer.valueOf can parse it when this item
            // is opened for editing again.
            travelItemBean.setContentType(labelPos + "");
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            resultIntent.putExtra("travelSon", JSON.toJSONString(travelItemBean));
            // The bundle is empty, so this call adds no extras; the item travels only in the
            // "travelSon" string.
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Shows one tile per entry of listUrls: the marker becomes the add tile and every other entry
     * becomes a picture with a delete button.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // The adapter shares this list with imagePaths rather than copying it. When the list
            // holds 9 entries, the last one is dropped, which here is the add tile, so no add tile
            // is shown. Because the list is shared, this also shortens imagePaths.
            if (listUrls.size() == 9) {
                listUrls.remove(listUrls.size() - 1);
            }

            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<String> getListUrls() {
            return listUrls;
        }

        public void setListUrls(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        /**
         * Views are recycled through the ViewHolder stored as the tag, so each branch below resets
         * the visibility and padding that a previous use of the view may have set.
         */
        @Override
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
            // The marker tile hides the delete button, pads the icon by 20dp on each side and
            // shows the caption; picture tiles undo all three.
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

                // Glide loads the same way whether path is a local file or a remote URL, and shows
                // default_error both while loading and on failure.
                Glide.with(mContext)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }

            // The position is captured when the view is bound; notifyDataSetChanged then rebinds
            // every tile, so later deletes use fresh positions. Removing from listUrls also
            // removes the entry from imagePaths, so it is not uploaded or returned.
            holder.imdDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listUrls.remove(position);
                    notifyDataSetChanged();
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
     * Only logs the JSON response; it changes no state and does not touch the dialog.
     */
    class ContentListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());

        }
    }
}
