/*
 * Shows a user's profile parsed from the launching intent and, when opened in edit mode, lets the
 * user change portrait, nickname, sex and birthday and save them. Picking a portrait immediately
 * uploads it as a multipart request, and SubmitImgListener stores the returned address in imgUrl.
 * submitContent later sends that address with the other fields as one POST. Both requests share
 * mDialog as a progress dialog and are tagged with the activity. Each new request first cancels
 * any pending one with that tag, as onStop does, and the three listener classes all dismiss the
 * dialog and report by toast.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.UserInfoBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.GlideRoundTransform;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.MultipartRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.WheelView;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PersonInfoActivity extends AppCompatActivity implements View.OnClickListener {
  Context mContext;
  Intent i;
  TextView txtTitle, txtNewfoot, txtSex, txtBirthday;
  TextView txtLevel;
  ImageView imgBack;
  Dialog mDialog;
  RelativeLayout relatHead,relatBirthday,relatSex;
  ImageView imgHead;
  EditText edName;
  UserInfoBean userInfoBean;
  /**
   * Edit flag read from the "modify" extra; only 1 enables editing, and a missing extra reads as
   * 0.
   */
  int modify;
  TimePickerView pvTime;
  /**
   * Server address of the uploaded portrait; null until an upload succeeds, and submitContent
   * sends a portrait only when it is non-null.
   */
  String imgUrl = null;
  int selectedIndex = 2;
  /**
   * Wheel items, filled only in edit mode, which is also the only mode that registers the sex
   * row's click listener, so the dialog never reads from an empty list.
   */
  List<String> listSex = new ArrayList<>();
  /**
   * Holds the last wheel pick; the dialog's confirm button copies it into txtSex even if the wheel
   * was never moved, so opening the dialog resets it to the wheel's first item.
   */
  String sex = "女";


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_info);
    mContext = this;
    mDialog = new AlertDialog.Builder(mContext).create();

    i = getIntent();
    Bundle bundle = i.getExtras();
    // Requires extras holding the user JSON under Config.USER_INFO; initView reads every displayed
    // field from its return value.
    userInfoBean = JSON.parseObject(bundle.getString(Config.USER_INFO), UserInfoBean.class);
    modify = bundle.getInt("modify");

    initView();
  }

  private void initView() {
    imgBack = (ImageView) findViewById(R.id.img_back);
    imgBack.setOnClickListener(this);
    txtTitle = (TextView) findViewById(R.id.search);
    txtNewfoot = (TextView) findViewById(R.id.txt_rule);
    txtTitle.setText("个人信息");
    txtNewfoot.setVisibility(View.GONE);

    relatHead = (RelativeLayout) findViewById(R.id.relat_head);
    imgHead = (ImageView) findViewById(R.id.img_head);
    edName = (EditText) findViewById(R.id.txt_name);
    txtLevel = (TextView) findViewById(R.id.txt_level);
    txtSex = (TextView) findViewById(R.id.txt_sex);
    txtBirthday = (TextView) findViewById(R.id.txt_birthday);
    //填充界面数据
    Glide.with(mContext)
        .load(userInfoBean.getReturnValue().getPortrait())
        .transform(new GlideRoundTransform(mContext))
        .into(imgHead);

    edName.setText(userInfoBean.getReturnValue().getNickname());
    txtLevel.setText(userInfoBean.getReturnValue().getLevel());
    // Sex code "1" shows 男 and any other non-null code shows 女; a null code leaves the layout's
    // own text.
    if (userInfoBean.getReturnValue().getSex() != null) {
      if (userInfoBean.getReturnValue().getSex().equals("1")) {
        txtSex.setText("男");
      } else {
        txtSex.setText("女");
      }
    }
    txtBirthday.setText(userInfoBean.getReturnValue().getBirthday());
    if (modify == 1) {//点击修改进来的
      // setModify registers the head, sex, birthday and save listeners; without this branch those
      // rows stay inert.
      setModify();
      listSex.add("男");
      listSex.add("女");
    } else {//不能修改
      // Removing the key listener blocks typing while keeping the loaded nickname visible.
      edName.setKeyListener(null);
    }
  }

  private void setModify() {
    relatBirthday = (RelativeLayout) findViewById(R.id.relat_birthday);
    relatSex=(RelativeLayout)findViewById(R.id.relat_sex);
    relatHead.setOnClickListener(this);
    relatSex.setOnClickListener(this);
    txtNewfoot.setVisibility(View.VISIBLE);
    // The title bar's spare text view doubles as the save button, handled by the txt_rule case in
    // onClick.
    txtNewfoot.setText("保存");
    txtNewfoot.setOnClickListener(this);
    // The picker starts at today's date, not the stored birthday; a confirmed pick overwrites the
    // birthday text, which submitContent sends as-is.
    pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
    pvTime.setTitle("请选择日期");
    pvTime.setTime(new Date());
    pvTime.setCancelable(true);
    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date) {
        txtBirthday.setText(Helper.getTime(date));
      }
    });

    relatBirthday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        pvTime.show();
      }
    });
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_back:

        finish();
        break;
      case R.id.relat_head:
        choicePicture();
        break;
      case R.id.relat_sex:
        // A fresh wheel is inflated for each opening and always starts at the first item 男,
        // whatever txtSex currently shows; closing without confirming leaves txtSex unchanged.
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(0);
        wv.setItems(listSex);
        wv.setSeletion(0);
        sex = listSex.get(0);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
          @Override
          public void onSelected(int position, String item) {
            Log.d("hh", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
            sex=item;
          }
        });
        new AlertDialog.Builder(this)
            .setTitle("请选择性别")
            .setView(outerView)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                txtSex.setText(sex);
              }
            })
           .show();
        break;
      case R.id.txt_rule:
        submitContent();
        break;
      default:
        break;
    }
  }

  /**
   * 提交图片
   */
  private void getSubmitImg() {
    // Turns each path stored by onActivityResult into a File; with the picker capped at one photo,
    // the list holds a single portrait.
    List<File> fileList = new ArrayList<>();
    for (int i = 0; i < imagePaths.size(); i++) {
      File file = new File(imagePaths.get(i));
      fileList.add(file);
    }
    MultipartRequest request =
        new MultipartRequest(StringUtil.preUrl("http://www.upload-host.example/ecology.file/upload.do".trim()),
            new MyErrorListener(), new SubmitImgListener(), "androidup", fileList, null);
    // Cancelling by this activity's tag drops any pending profile save or earlier upload before
    // the new upload starts.
    VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    DialogHelper.showRoundProcessDialog(mDialog);
    request.setTag(this);
    VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
  }

  private  void submitContent(){
    HashMap<String, String> paramMap = new HashMap<String, String>();
    // Only fields with values are sent, so an empty birthday or nickname, or no completed upload,
    // is simply omitted from the request.
    if (imgUrl!=null){
      paramMap.put("portrait", imgUrl);
    }
    String birthday=txtBirthday.getText().toString();
    if (birthday!=null && birthday.length()>0){
      paramMap.put("birthday",birthday);
    }
    String sex=txtSex.getText().toString();
    if (sex!=null && sex.length()>0){
      // Display text maps back to codes: 男 becomes "1" and any other non-empty text becomes "2",
      // e.g. 女 gives "2".
      if (sex.equals("男")){
        paramMap.put("sex","1");
      }else {
        paramMap.put("sex","2");
      }
    }
    String name=edName.getText().toString();
    if (name!=null && name.length()>0){
      paramMap.put("nickname",name);
    }
    //上传修改个人信息
    HeaderCustomRequest request =
        new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.USER_INFO_MODIFY.trim()), paramMap, new ContentListener(), new MyErrorListener());
    // This also cancels a portrait upload still in flight, so imgUrl is not updated by it and the
    // save goes out with whatever imgUrl held before.
    VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    request.setTag(this);
    DialogHelper.showRoundProcessDialog(mDialog);
    VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

  }

  private static final int REQUEST_CAMERA_CODE = 10;
  private static final int REQUEST_PREVIEW_CODE = 20;
  private ArrayList<String> imagePaths = new ArrayList<>();
  /**
   * 从图库选择图片
   */
  private void choicePicture() {
    // Clearing first means the picker opens with nothing preselected and the later upload contains
    // only the new pick.
    imagePaths.clear();
    PhotoPickerIntent intent = new PhotoPickerIntent(this);
    intent.setSelectModel(SelectModel.MULTI);
    intent.setShowCarema(true); // 是否显示拍照
    intent.setMaxTotal(1); // 最多选择照片数量
    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态

    startActivityForResult(intent, REQUEST_CAMERA_CODE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed pick for REQUEST_CAMERA_CODE is handled; a cancelled picker leaves the
    // portrait preview and imgUrl as they were.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CAMERA_CODE:
          ArrayList<String> list = data.getStringArrayListExtra("select_result");
          Log.d("hh", "list: list = [" + list.size());
          // The first selected path is previewed locally with the round transform, then becomes
          // the sole entry of imagePaths for getSubmitImg.
          if (list.size() > 0) {
            Log.d("hh", "list: list =");
            Glide.with(mContext)
                .load(list.get(0))
                .transform(new GlideRoundTransform(mContext))
                .into(imgHead);
            imagePaths.add(list.get(0));
            getSubmitImg();
          }
          break;


      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pending save or upload requests are cancelled once the screen stops, so Volley delivers none
    // of their callbacks afterward.
    VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
  }

  /**
   * Handles the save reply: msgState 1 means success, any other value shows the server's
   * msgContent; the screen stays open either way.
   */
  class ContentListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
      Log.i("hh", response.toString());
      DialogHelper.dismissDialog(mDialog);
      if (response.optInt("msgState")!=1){
        ToastUtil.showMessage(response.optString("msgContent"));
      }else {
        ToastUtil.showMessage("保存成功");

      }
    }
  }

  /**
   * Expects a JSON array of stored paths and appends the first to the fixed upload base address,
   * e.g. a reply ["/p/a.jpg"] yields that base plus "/p/a.jpg". A non-array reply or an empty
   * array shows the failure toast and leaves imgUrl unchanged.
   */
  class SubmitImgListener implements Response.Listener<String> {

    @Override public void onResponse(String response) {
      Log.i("hh", response);
      DialogHelper.dismissDialog(mDialog);
      JSONArray listurl = null;
      try {
        listurl =JSON.parseArray(response);
      } catch (RuntimeException e) {
        Log.w("hh", "upload reply is not an array", e);
      }
      if (listurl != null && listurl.size()>0){
        imgUrl="http://www.upload-host.example/ecology.file"+listurl.get(0);

      }else {
        ToastUtil.showMessage("图片保存失败");
      }
    }
  }

  /**
   * Shared by both requests: clears the progress dialog and shows Volley's error text.
   */
  class MyErrorListener implements Response.ErrorListener {

    @Override public void onErrorResponse(VolleyError error) {
      DialogHelper.dismissDialog(mDialog);
      ToastUtil.showMessage(error.toString());
    }
  }
}
