/*
 * Edits one schedule entry of a travel footprint. The entry arrives as JSON and its content, spot
 * name, label index and comma-separated images are shown for editing. imagePaths holds the images
 * followed by a "000000" sentinel drawn as the add tile, and it is the same list object
 * GridAdapter renders and mutates. Saving runs a fixed chain: submitImg uploads local files,
 * submitImgListener merges the returned paths with existing http URLs into the bean, submitContent
 * posts the bean, and ContentListener returns it as the activity result. fileList, labelPos,
 * content and spotName carry state between these steps.
 */
package com.syrator.forest2.mine.myfootprint;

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

public class AddFootPrintActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * These request codes let onActivityResult tell a picker result from a preview result. Both
     * end in loadAdpater.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * Holds remote URLs and local picked paths, normally ending with the "000000" sentinel.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    ImageView imgBack;
    TextView txtTitle;
    TextView txtSave;
    EditText edContent;
    EditText edSpotAddress;
    LinearLayout lineImg;
    Context mContext;
    private GridAdapter gridAdapter;
    private ImageCaptureManager captureManager;
    private MyGridView gridView;
    Intent i;
    String[] listPic;
    FootPrintDetailBean.DayListBean.ScheduleListBean scheduleListBean;
    List<TextView> listText = new ArrayList<>();
    /**
     * -1 means no label is chosen. submitImgListener turns it into 0 before saving.
     */
    int labelPos = -1;
    /**
     * The index in this array is what gets stored as the entry's type string.
     */
    String[] listLabel = {"交通", "美食", "住宿","景点","活动"};

    List<String> picList=new ArrayList<>();
    /**
     * Filled by submitImg and read again by submitImgListener to clear the cached upload copies.
     */
    List<File> fileList = new ArrayList<>();
    String content,spotName;
    String dayID,ID;
    /**
     * Progress dialog shown during the upload. Each response and error listener dismisses it.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_foot_print);

        mContext=this;
        mDialog = new AlertDialog.Builder(mContext).create();


        i=getIntent();
        Bundle bundle=i.getExtras();
        // The intent must carry extras with these keys. "footprintSon" must parse to a non-null
        // bean, because it is dereferenced right away.
        ID=bundle.getString("travelId");
        dayID=bundle.getString("travelDayId");
        String footS=bundle.getString("footprintSon");
        Log.i("hh",footS+"  hhhhhh");
        scheduleListBean= JSON.parseObject(footS,FootPrintDetailBean.DayListBean.ScheduleListBean.class);
        // Existing images are loaded before initView appends the sentinel, so "a,b" becomes [a, b,
        // 000000].
        if(scheduleListBean.getScheduleImg()!=null){
            listPic=scheduleListBean.getScheduleImg().split(",");
            for(int i=0;i<listPic.length;i++){
                imagePaths.add(listPic[i]);
            }
        }
        // initView must run first, since setContent fills the edit fields and the label views that
        // it creates.
        initView();
        setContent();

    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("添加游记");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        edContent = (EditText) findViewById(R.id.ed_title);
        edSpotAddress=(EditText)findViewById(R.id.ed_adress);
        lineImg = (LinearLayout) findViewById(R.id.line_label);
        txtSave = (TextView) findViewById(R.id.txt_save);
        txtSave.setOnClickListener(this);
        gridView = (MyGridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's string for that tile. The sentinel opens the
                // multi-select picker, and any other tile opens a preview at that same position.
                String imgs=(String) parent.getItemAtPosition(position);
                if("000000".equals(imgs)){
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照

                    if (imagePaths.size()==8){
                        ToastUtil.showMessage("图片超过最大数量");
                    }else{
                        intent.setMaxTotal(8); // 最多选择照片数量
                        // The picker gets the current list so it can mark it as selected. Its
                        // returned list later replaces imagePaths completely.
                        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    }
                }else{
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });


        // The sentinel goes last so it shows as the trailing add tile.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        for (int i = 0; i < listLabel.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_label, lineImg, false);
            TextView txtLabel = (TextView) view.findViewById(R.id.txt_label);
            // Copied to a final local so each label's listener keeps its own index.
            final int pos = i;
            txtLabel.setText(listLabel[i]);
            txtLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label that is already selected does nothing, so a label can only
                    // be switched, never cleared.
                    if (labelPos != pos) {
                        setLabelBg(pos);
                        labelPos = pos;
                    }
                }
            });
            listText.add(txtLabel);
            lineImg.addView(view);
        }
    }

    void setContent(){
        edContent.setText(scheduleListBean.getScheduleContext());
        edSpotAddress.setText(scheduleListBean.getSpotsname());
        if(scheduleListBean.getType()!=null&&!scheduleListBean.getType().equals("")){
            // The type is stored as a label index string, for example "2" for the third label.
            // setLabelBg highlights it and labelPos keeps it for saving.
            labelPos = Integer.valueOf(scheduleListBean.getType());
            setLabelBg(labelPos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save:
                // Only the upload starts here. The text fields are posted after the upload
                // response arrives.
                submitImg();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * Highlights the label at pos and resets all others. A pos of -1, or one past the end, leaves
     * every label plain.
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


        // A cancelled picker or preview leaves the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // A RESULT_OK result must carry data with this extra, since list.size() is
                    // called without a null check.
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

    private void submitContent(){
        // Drops any requests still queued under this activity's tag, which is the same tag the
        // upload uses.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        HashMap<String, String> paramMap = new HashMap<>();

        // Null ids are sent as empty strings rather than left out.
        if(scheduleListBean.getScheduleId()!=null){
            paramMap.put("ID",scheduleListBean.getScheduleId());
        }else{
            paramMap.put("ID","");
        }
        if(dayID!=null){
            paramMap.put("travelsId",dayID);
        }else{
            paramMap.put("travelsId","");
        }
        if(scheduleListBean.getSortno()!=null){
            paramMap.put("sortno",scheduleListBean.getSortno());
        }else{
            paramMap.put("sortno","");
        }

        // String concatenation turns a null field into the text "null". Spot name, context and
        // type are always set by submitImgListener before this call, while imgs keeps its earlier
        // value if no URL was collected.
        paramMap.put("spotsName",""+ scheduleListBean.getSpotsname());
        paramMap.put("context",""+ scheduleListBean.getScheduleContext());
        paramMap.put("imgs",""+ scheduleListBean.getScheduleImg());
        paramMap.put("type",""+ scheduleListBean.getType());
        Log.i("hh",dayID+"    "+scheduleListBean.getScheduleId()+"   "+ scheduleListBean.getSortno());
        // ContentListener receives the JSON object reply, and MyErrorListener handles transport
        // errors.
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.TRAVEL_DAY_PUBLISH.trim()), paramMap,new ContentListener(), new MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }

   private void submitImg(){
       content=edContent.getText().toString();
       spotName=edSpotAddress.getText().toString();
       if(content==null||content.equals("")){
           ToastUtil.showMessage("请填写描述信息");
           return;
       }
       if(spotName==null||spotName.equals("")){
           ToastUtil.showMessage("请填写景点名");
           return;
       }
       // A size of 1 or less means only the sentinel remains, so there are no images.
       if (imagePaths.size() <= 1) {
           ToastUtil.showMessage("请选择图片");
           return;
       }

       fileList.clear();
       // The loop skips the sentinel entry. Only local files are
       // uploaded; remote URLs are merged back in later.
       for(int i = 0; i< imagePaths.size(); i++){
           Log.i("hh",imagePaths.get(i));
           if(!imagePaths.get(i).contains("http") && !"000000".equals(imagePaths.get(i))){
               // Paths for which ImageUtil.createFile returns null are simply left out of the
               // upload.
               final File file = ImageUtil.createFile(imagePaths.get(i));
               if (file != null) {
                   fileList.add(file);
               }
           }

       }

       // Every file in fileList goes up under the part name "androidup". The request is sent even
       // when fileList is empty, for example when every image is already a remote URL.
       MultipartRequest request = new MultipartRequest(
               StringUtil.preUrl("http://files.forestapp.example/ecology.file/upload.do".trim()),
               new MyErrorListener(), new submitImgListener(), "androidup",
               fileList, null);
       request.setTag(this);

       // The dialog is shown before the request is queued, so a fast response still finds it there
       // to dismiss.
       DialogHelper.showRoundProcessDialog(mDialog);

       VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

   }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            // On an error the chain stops here: the bean is not changed and nothing is posted.
            ToastUtil.showMessage(error.toString());
        }
    }

    class submitImgListener implements Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response);

            // The cached upload copies are passed to ImageUtil.removeCacheFile as soon as any
            // upload response arrives, before that response is parsed.
            for (int i=0; i< fileList.size(); i++) {
                ImageUtil.removeCacheFile(fileList.get(i));
            }
            com.alibaba.fastjson.JSONArray listurl = JSON.parseArray(response);

            String urlTotal="";
            // An empty or null reply only shows a toast. Saving continues with whatever remote
            // URLs are already in the list.
            if (listurl==null||listurl.size()==0){
                ToastUtil.showMessage("图片上传失败");
            }
            if (listurl!=null&&listurl.size()>0){
                for (int i=0;i<listurl.size();i++){
                    // Each returned path is added after the fixed base URL, followed by a comma.
                    // For example, p1 and p2 give "base+p1,base+p2,", and existing remote URLs are
                    // appended after them.
                    urlTotal = urlTotal +"http://files.forestapp.example/ecology.file" + (String) listurl.get(i) + ",";
                }
            }

            // Local paths and the sentinel contain no "http", so only images that were already
            // remote are kept.
            for(int i=0;i<imagePaths.size();i++){
                if(imagePaths.get(i).contains("http")){
                    urlTotal=urlTotal+ imagePaths.get(i)+",";
                }
            }

            // Drops the trailing comma, so "u1,u2," becomes "u1,u2". An empty total leaves the
            // stored images unchanged.
            if(urlTotal.length()>1){
                scheduleListBean.setScheduleImg(urlTotal.substring(0,urlTotal.length() - 1));
            }

            scheduleListBean.setSpotsname(spotName);
            scheduleListBean.setScheduleContext(content);
            // With no label chosen, the entry is saved with the first label's index, 0.
            if(labelPos<0){
                labelPos=0;
            }
            scheduleListBean.setType(""+labelPos);
            // The post happens only now, after the bean holds the merged image string and the
            // edited fields.
            submitContent();
        }

    }

    /**
     * Rebuilds imagePaths from a picker or preview result. It removes one "000000" occurrence,
     * appends a fresh sentinel at the end, and creates a new adapter, so its constructor's trim
     * applies. Eight returned paths give 9 entries, and the sentinel is dropped.
     */
    private void loadAdpater(ArrayList<String> paths) {
        // Clearing instead of reassigning keeps imagePaths as the same object the adapter holds.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);

        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The same list object the activity passes in, so removals here also change imagePaths.
         */
        private ArrayList<String> listUrls;


        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Exactly 9 entries means 8 images plus the sentinel, and then the last entry, the
            // sentinel, is dropped. This list is the same object as imagePaths, so the change
            // affects the activity too.
            if (listUrls.size() == 9) {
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

        /**
         * Views are recycled through ViewHolder. Both branches therefore reset the delete button,
         * padding and caption visibility, otherwise a reused view would keep the other kind of
         * tile's state.
         */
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
                Log.i("hh",path+"gg");
                Glide.with(mContext)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);

            }
            // Removes the entry at the position this view was bound with. notifyDataSetChanged
            // then rebinds every tile, so positions and listeners are refreshed.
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

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh",response.toString());
            // A msgState of 1 means success. optInt gives 0 when the key is missing, so a missing
            // state shows msgContent and keeps the screen open.
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                Intent intent=new Intent ();
                Bundle bundleResult = new Bundle();
                // The updated bean goes back as JSON under "footprintSon", the same key onCreate
                // reads.
                intent.putExtra("footprintSon", JSON.toJSONString(scheduleListBean));
                intent.putExtras(bundleResult);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

}
