/*
 * Shows one travel journal fetched from the server and, when the viewer owns it, lets them add,
 * edit and delete schedule entries for each day, publish the journal or withdraw it. onCreate
 * reads the journal ID and owner flag from the intent, resolves the views, then getData requests
 * the detail. callBack stores the result in footPrintDetailBean and inflates a header and a
 * schedule container for each day, recording each container in listLine by day index. Adding and
 * editing go through AddFootPrintActivity with request codes 1 and 2, with currentDayMod and
 * currentSon naming the target. Deletions change the bean and views only after the server
 * confirms.
 */
package com.syrator.forest2.mine.myfootprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.http.FindUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.mine.bean.FootPrintDetailBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FootPrintDetailActivity extends AppCompatActivity implements View.OnClickListener {

    Intent intent;
    /**
     * Journal id from the launching intent; sent as travelsId when loading and as ID when
     * publishing or withdrawing.
     */
    String ID;
    FindUtils findUtils = new FindUtils();
    ImageView imgBack, imgLike, imgShare, imgBg, imgHead;
    TextView txtTitle, txtSee, txtLike, txtComment, txtName, txtLocal, txtTime, txtSpotName, txtDay, txtSpotNum, txtContent, txtSave, txtPublish, txtDeleteAll;
    LinearLayout lineFootPrint, lineBootom;
    MyListView listDay;
    Context mContext;
    /**
     * Index i holds the schedule container for day i of footPrintDetailBean.getDayList(), so
     * positions here must stay in step with the day list; filled only by callBack.
     */
    List<LinearLayout> listLine = new ArrayList<>();
    /**
     * Stays 0 until onCreate sets it to 1 or 2; initView and callBack test it to show or hide the
     * owner-only controls.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print_detail);
        intent = getIntent();
        Bundle bunde = intent.getExtras();
        ID = bunde.getString("ID");
        // A missing "type" extra defaults to "", which falls into the else branch, so any value
        // other than "1" gives the owner view.
        if (bunde.getString("type", "").equals("1")) { //1为非自身 2为自身
            type = 1;
        } else {
            type = 2;
        }
        mContext = this;
        // Views are resolved first because the detail callback writes straight into these fields.
        initView();
        getData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("游记详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);
        // The like icon is hidden on this screen; the share icon is looked up but gets no listener
        // here.
        imgLike.setVisibility(View.GONE);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        txtSee = (TextView) findViewById(R.id.txt_see);
        txtLike = (TextView) findViewById(R.id.txt_like);
        txtComment = (TextView) findViewById(R.id.txt_comment);

        imgHead = (ImageView) findViewById(R.id.img_head);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtLocal = (TextView) findViewById(R.id.txt_local);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtSpotName = (TextView) findViewById(R.id.txt_spot_name);
        txtDay = (TextView) findViewById(R.id.txt_day_num);
        txtSpotNum = (TextView) findViewById(R.id.txt_spot_num);
        txtContent = (TextView) findViewById(R.id.txt_content);
        lineFootPrint = (LinearLayout) findViewById(R.id.line_foot_print);
        txtSave = (TextView) findViewById(R.id.txt_save_self);
        txtPublish = (TextView) findViewById(R.id.txt_invite_friend);
        txtDeleteAll = (TextView) findViewById(R.id.txt_open);
        lineBootom = (LinearLayout) findViewById(R.id.line_bottom);
        // Only the owner view makes the bottom bar visible; with no else branch, a type 1 viewer
        // keeps the layout's own visibility.
        if (type == 2) {
            lineBootom.setVisibility(View.VISIBLE);
        }
        txtSave.setOnClickListener(this);
        txtPublish.setOnClickListener(this);
        txtDeleteAll.setOnClickListener(this);

    }

    /**
     * Null until the first successful detail response; onActivityResult and deleteDaySon read it,
     * and the buttons that reach them are created only after it is set.
     */
    FootPrintDetailBean footPrintDetailBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving makes no request; it only shows a toast and closes the screen.
            case R.id.txt_save_self:
                ToastUtil.showMessage("保存成功");
                finish();
                break;
            case R.id.txt_invite_friend:
                publish();
                break;
            // The view with id txt_open is held in txtDeleteAll and withdraws the whole journal.
            case R.id.txt_open:
                deleteTravel();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Day index and entry index of the schedule being added to or modified; set by click handlers
     * just before startActivityForResult and read back in onActivityResult.
     */
    int currentDayMod, currentSon;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed edits change nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1: {//添加
                    // The edited entry comes back as JSON under the same "footprintSon" key that
                    // was sent out.
                    FootPrintDetailBean.DayListBean.ScheduleListBean AddBean = JSON.parseObject(data.getStringExtra("footprintSon"), FootPrintDetailBean.DayListBean.ScheduleListBean.class);
                    FootPrintDetailBean.DayListBean day = footPrintDetailBean.getDayList().get(currentDayMod);
                    // A day may arrive from the server with a null schedule list, so one is
                    // created before the first add.
                    if (day.getScheduleList() == null) {
                        day.setScheduleList(new ArrayList<FootPrintDetailBean.DayListBean.ScheduleListBean>());
                    }
                    day.getScheduleList().add(AddBean);

                    // Copied into finals for the listeners below, because currentDayMod changes
                    // with every later click.
                    final int dayPos = currentDayMod;
                    final LinearLayout lineDay = listLine.get(currentDayMod);
                    final View viewDetail = LayoutInflater.from(mContext).inflate(R.layout.foot_print_day_detail_item, lineDay, false);
                    TextView txtTitle = (TextView) viewDetail.findViewById(R.id.txt_content_title);
                    TextView txtContent = (TextView) viewDetail.findViewById(R.id.txt_content);
                    ImageView imgBg = (ImageView) viewDetail.findViewById(R.id.img_bg);
                    txtTitle.setText(AddBean.getSpotsname());
                    txtContent.setText(AddBean.getScheduleContext());
                    TextView txtMod = (TextView) viewDetail.findViewById(R.id.txt_modify);
                    TextView txtDelete = (TextView) viewDetail.findViewById(R.id.txt_delete);
                    // ScheduleImg may hold several comma-separated URLs and only the first is
                    // shown, e.g. "a.jpg,b.jpg" loads a.jpg.
                    if (AddBean.getScheduleImg() != null) {
                        String[] picImg = AddBean.getScheduleImg().split(",");
                        if (picImg.length > 0) {
                            ImageLoader.getInstance().displayImage(picImg[0], imgBg, ImageLoaderUtils.getOptions());
                        }
                    }
                    // The position is looked up at click time with indexOfChild, so if an earlier
                    // entry in the same day was removed, an entry added third is found at index 1.
                    txtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除,调删除接口,成功后再删除
                            deleteDaySon(dayPos, lineDay.indexOfChild(viewDetail));
                        }
                    });
                    txtMod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentDayMod = dayPos;
                            // Same live lookup as the delete handler, so the edit targets the
                            // entry's current position in the day list.
                            currentSon = lineDay.indexOfChild(viewDetail);
                            //跳修改界面
                            Intent mIntent = new Intent(mContext, AddFootPrintActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("footprintSon", JSON.toJSONString(footPrintDetailBean.getDayList().get(currentDayMod).getScheduleList().get(currentSon)));
                            bundle.putString("travelId", ID);
                            bundle.putString("travelDayId", footPrintDetailBean.getDayList().get(currentDayMod).getDayId());
                            mIntent.putExtras(bundle);
                            startActivityForResult(mIntent, 2);
                        }
                    });
                    // Appended at the end, just as the bean was appended to the schedule list, so
                    // view index and list index stay equal.
                    lineDay.addView(viewDetail);
                    break;
                }
                case 2: {//修改
                    FootPrintDetailBean.DayListBean.ScheduleListBean reScheduleListBean = JSON.parseObject(data.getStringExtra("footprintSon"), FootPrintDetailBean.DayListBean.ScheduleListBean.class);
                    // The entry is replaced in place at currentSon, keeping list order; the
                    // existing row at that index is refreshed below rather than re-inflated.
                    footPrintDetailBean.getDayList().get(currentDayMod).getScheduleList().set(currentSon, reScheduleListBean);
                    Log.i("hh", JSON.toJSONString(footPrintDetailBean));
                    // The row at currentSon in this day's container is cast to LinearLayout to
                    // find its child views.
                    LinearLayout lineMod = (LinearLayout) listLine.get(currentDayMod).getChildAt(currentSon);
                    TextView txtTitle = (TextView) lineMod.findViewById(R.id.txt_content_title);
                    TextView txtContent = (TextView) lineMod.findViewById(R.id.txt_content);
                    TextView txtLikeMod = (TextView) lineMod.findViewById(R.id.txt_like);
                    TextView txtCommentMod = (TextView) lineMod.findViewById(R.id.txt_comment);
                    ImageView imgBg = (ImageView) lineMod.findViewById(R.id.img_bg);
                    txtTitle.setText(reScheduleListBean.getSpotsname());
                    txtContent.setText(reScheduleListBean.getScheduleContext());

                    // The picture changes only when the result carries ScheduleImg; otherwise the
                    // row keeps its previous image.
                    if (reScheduleListBean.getScheduleImg() != null) {
                        String[] picImg = reScheduleListBean.getScheduleImg().split(",");
                        if (picImg.length > 0) {
                            ImageLoader.getInstance().displayImage(picImg[0], imgBg, ImageLoaderUtils.getOptions());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取游记详情
     */
    void getData() {
        // One request keyed by travelsId; callBack rebuilds the whole day list from the reply.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("travelsId", ID);
        findUtils.getTravelDetail(API.TRAVEL_DETAIL, mContext, paramMap, callBack);
    }

    /**
     * Hold the day and entry targeted by the pending delete so that callBackDelete removes the
     * same one; -1 until a delete starts.
     */
    int myPos = -1, myPosSon = -1;

    /**
     * 删除动态
     */
    void deleteDaySon(int pos, int posSon) {
        myPos = pos;
        myPosSon = posSon;
        HashMap<String, String> paramMap = new HashMap<>();
        // The server identifies the entry by its scheduleId; the positions are kept only for
        // updating the bean and views afterwards.
        paramMap.put("ID", footPrintDetailBean.getDayList().get(pos).getScheduleList().get(posSon).getScheduleId());
        findUtils.getTravelDetail(API.TRAVEL_DAY_DELETE, mContext, paramMap, callBackDelete);
    }

    /**
     * 发布
     */
    void publish() {
        // Publishing and withdrawing call the same TRAVEL_PUBLISH endpoint and differ only in
        // status, 1 here and 0 in deleteTravel.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ID", ID);
        paramMap.put("status", "1");
        findUtils.getTravelDetail(API.TRAVEL_PUBLISH, mContext, paramMap, callBackPublish);
    }

    /**
     * 删除游记
     */
    void deleteTravel() {
        // Status 0 on the publish endpoint is what removes the journal; the reply goes to
        // callBackDeleteTravel.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ID", ID);
        paramMap.put("status", "0");
        findUtils.getTravelDetail(API.TRAVEL_PUBLISH, mContext, paramMap, callBackDeleteTravel);
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            // msgState 1 means success; any other value shows the server's msgContent and leaves
            // the screen as it was.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The TypeReference keeps the generic type so fastjson builds FootPrintDetailBean
                // elements; only the first element of returnValue is used.
                ReturnValueBean<FootPrintDetailBean> mReturnValue = (ReturnValueBean<FootPrintDetailBean>) JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<FootPrintDetailBean>>() {
                });
                // A null or empty returnValue only shows a toast, so footPrintDetailBean and the
                // views stay as before.
                if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().size() <= 0) {
                    ToastUtil.showMessage("详情数据为空");
                } else {
                    footPrintDetailBean = mReturnValue.getReturnValue().get(0);
                    Log.i("hh", (footPrintDetailBean.getDayList() == null ? 0 : footPrintDetailBean.getDayList().size()) + "jjj");
                    // Cover and avatar load asynchronously through the shared ImageLoader; the
                    // avatar uses round options with 360.
                    ImageLoader.getInstance().displayImage(footPrintDetailBean.getTimg(), imgBg, ImageLoaderUtils.getOptions());
                    ImageLoader.getInstance().displayImage(footPrintDetailBean.getPortrait(), imgHead, ImageLoaderUtils.getRoundOptions(360));
                    txtSee.setText(footPrintDetailBean.getView());
                    txtLike.setText(footPrintDetailBean.getLikecount());
                    txtComment.setText(footPrintDetailBean.getComment());

                    txtName.setText(footPrintDetailBean.getNickname());
                    // Builds a line of the form "从 start 到 end" from the start and end places.
                    txtLocal.setText("从 " + footPrintDetailBean.getStartplace() + " 到 " + footPrintDetailBean.getEndplace());
                    txtTime.setText(footPrintDetailBean.getStarttime());
                    txtSpotName.setText(footPrintDetailBean.getTitle());
                    txtContent.setText(footPrintDetailBean.getContext());
                    // The day count is Helper.daysBetween of the start and end time strings
                    // followed by "天".
                    txtDay.setText(Helper.daysBetween(footPrintDetailBean.getStarttime(), footPrintDetailBean.getEndtime()) + "天");
                    // Both are cleared together so a reload starts listLine at day 0 and its
                    // indices line up with the views again.
                    listLine.clear();
                    lineFootPrint.removeAllViews();
                    if (footPrintDetailBean.getDayList() != null) {
                        Log.i("hh", footPrintDetailBean.getDayList().size() + "jjj");
                        for (int dayIndex = 0; dayIndex < footPrintDetailBean.getDayList().size(); dayIndex++) {
                            FootPrintDetailBean.DayListBean dayListBean = footPrintDetailBean.getDayList().get(dayIndex);
                            // Inflated against lineFootPrint for layout params but not attached;
                            // it is added explicitly below.
                            final View view = LayoutInflater.from(mContext).inflate(R.layout.foot_print_day_item, lineFootPrint, false);
                            TextView txtDay = (TextView) view.findViewById(R.id.txt_day);
                            EditText edDay = (EditText) view.findViewById(R.id.ed_day);
                            // INVISIBLE rather than GONE, so the day field keeps its space for
                            // visitors.
                            if (type == 1) {
                                edDay.setVisibility(View.INVISIBLE);
                            }
                            txtDay.setText(dayListBean.getDaytravelname());
                            ImageView imgAdd = (ImageView) view.findViewById(R.id.img_add);
                            // The day header is always added, and so is the schedule container
                            // below, even for a day without a schedule list.
                            lineFootPrint.addView(view);

                            // Each day's entries go into this separate container, which follows
                            // its header in lineFootPrint.
                            final View viewSon = LayoutInflater.from(mContext).inflate(R.layout.foot_print_day_son, lineFootPrint, false);
                            final LinearLayout lineSon = (LinearLayout) viewSon.findViewById(R.id.line_sons);
                            // Added for every day, even one with no entries, so listLine index
                            // equals day index.
                            listLine.add(lineSon);
                            // Captured as a final so the add, modify and delete handlers of this
                            // day keep its index.
                            final int pos = dayIndex;
                            if (type == 1) {
                                imgAdd.setVisibility(View.INVISIBLE);
                            }
                            imgAdd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    currentDayMod = pos;
                                    // Adding starts from an empty entry serialized to JSON; the
                                    // new entry returns through request code 1.
                                    FootPrintDetailBean.DayListBean.ScheduleListBean scheduleListBeanPar = new FootPrintDetailBean.DayListBean.ScheduleListBean();
                                    //跳转到添加界面
                                    Intent mIntent = new Intent(mContext, AddFootPrintActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("footprintSon", JSON.toJSONString(scheduleListBeanPar));
                                    bundle.putString("travelId", ID);
                                    // The day's dayId travels with the journal ID so the add
                                    // screen knows where the entry belongs.
                                    bundle.putString("travelDayId", footPrintDetailBean.getDayList().get(pos).getDayId());
                                    mIntent.putExtras(bundle);
                                    startActivityForResult(mIntent, 1);
                                }
                            });

                            // A day with a null schedule list gets an empty container and no rows.
                            if (dayListBean.getScheduleList() != null) {
                                for (int sonIndex = 0; sonIndex < dayListBean.getScheduleList().size(); sonIndex++) {
                                    final FootPrintDetailBean.DayListBean.ScheduleListBean scheduleListBean = dayListBean.getScheduleList().get(sonIndex);
                                    View viewDetail = LayoutInflater.from(mContext).inflate(R.layout.foot_print_day_detail_item, lineSon, false);
                                    TextView txtTitle = (TextView) viewDetail.findViewById(R.id.txt_content_title);
                                    TextView txtContent = (TextView) viewDetail.findViewById(R.id.txt_content);
                                    TextView txtLike = (TextView) viewDetail.findViewById(R.id.txt_like);
                                    TextView txtComment = (TextView) viewDetail.findViewById(R.id.txt_comment);
                                    ImageView imgBg = (ImageView) viewDetail.findViewById(R.id.img_bg);
                                    txtTitle.setText(scheduleListBean.getSpotsname());
                                    txtContent.setText(scheduleListBean.getScheduleContext());
                                    txtLike.setText(scheduleListBean.getScheduleLikecount());
                                    txtComment.setText(scheduleListBean.getScheduleComment());
                                    ImageLoader.getInstance().displayImage(scheduleListBean.getScheduleImg(), imgBg, ImageLoaderUtils.getOptions());
                                    TextView txtMod = (TextView) viewDetail.findViewById(R.id.txt_modify);
                                    TextView txtDelete = (TextView) viewDetail.findViewById(R.id.txt_delete);
                                    // Delete and modify are hidden with INVISIBLE for a visitor,
                                    // so their listeners remain but cannot be tapped.
                                    if (type == 1) {//别人的时候不能修改
                                        txtDelete.setVisibility(View.INVISIBLE);
                                        txtMod.setVisibility(View.INVISIBLE);
                                    }
                                    // Fixed when the list is built, so it names the entry's
                                    // position as loaded.
                                    final int posSon = sonIndex;
                                    txtDelete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //删除,调删除接口,成功后再删除
                                            deleteDaySon(pos, posSon);
                                        }
                                    });
                                    txtMod.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Recorded before launching so onActivityResult case 2
                                            // knows which row to replace.
                                            currentDayMod = pos;
                                            currentSon = posSon;
                                            //跳修改界面
                                            Intent mIntent = new Intent(mContext, AddFootPrintActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The current bean at that position is sent, so the
                                            // edit screen opens with the entry's latest values.
                                            bundle.putString("footprintSon", JSON.toJSONString(footPrintDetailBean.getDayList().get(pos).getScheduleList().get(posSon)));
                                            bundle.putString("travelId", ID);
                                            bundle.putString("travelDayId", footPrintDetailBean.getDayList().get(pos).getDayId());
                                            mIntent.putExtras(bundle);
                                            startActivityForResult(mIntent, 2);
                                        }
                                    });
                                    // Rows are added in schedule-list order, giving view index
                                    // equal to list index.
                                    lineSon.addView(viewDetail);
                                }
                            }
                            // Added after its header, so lineFootPrint alternates header and
                            // container for each day.
                            lineFootPrint.addView(viewSon);
                        }
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Network errors show VolleyError.toString() as a toast.
            ToastUtil.showMessage(error.toString());
        }
    };

    HttpCallBack callBackDelete = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // Bean and view are removed at the same indices recorded in deleteDaySon, keeping
                // them aligned, and only after the server reports success.
                footPrintDetailBean.getDayList().get(myPos).getScheduleList().remove(myPosSon);
                listLine.get(myPos).removeViewAt(myPosSon);
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {

        }
    };

    HttpCallBack callBackPublish = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The toast appears only when returnValue is 1, but any msgState of 1 closes the
                // screen.
                if (response.optInt("returnValue") == 1) {
                    ToastUtil.showMessage("发布成功");
                }
                finish();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };

    HttpCallBack callBackModifDay = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<FootPrintDetailBean> mReturnValue = (ReturnValueBean<FootPrintDetailBean>) JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<FootPrintDetailBean>>() {
                });
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };
    /**
     * On success shows a toast and closes the screen; an error msgState keeps it open with the
     * server's message.
     */
    HttpCallBack callBackDeleteTravel = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("删除成功");
                finish();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {

        }
    };
}
