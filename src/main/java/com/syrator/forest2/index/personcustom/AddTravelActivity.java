/*
 * Lets the user edit a travel plan made of days and their schedule entries, then post it. onCreate
 * reads the plan as JSON from the launching intent, and changTravel flattens its day list into one
 * row list, where code 0 marks a day header and code 1 marks an entry under the nearest header
 * above. A drag-sort list shows those rows between a plan header and a button footer. Rows are
 * added, edited and deleted through the adapter callbacks and through child activities whose
 * results come back in onActivityResult. On save, changJson rebuilds the nested day list from the
 * flat rows and submitContent posts it.
 */
package com.syrator.forest2.index.personcustom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.AddTravelAdapter;
import com.syrator.forest2.index.bean.travel.TravelDetailBean;
import com.syrator.forest2.index.bean.travel.TravelItemBean;
import com.syrator.forest2.testclass.ModifyAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddTravelActivity extends AppCompatActivity implements View.OnClickListener, AddTravelAdapter.AddDeleteListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * choose how the returned JSON is applied.
     */
    private static final int REQUEST_ADD_SON = 0;//代表从addTravelAdapart中添加子类
    private static final int REQUEST_MODIFY_TITLE = 2;//代表从反馈头部中传来的东西
    private static final int REQUEST_MODIFY_SON = 1;//代表从addTravelAdapart中修改子类


    ImageView imgBg;
    ImageView imgHead;
    ImageView imgBack;

    DragSortListView dragList;
    private DragSortController mController;

    TextView txtName;
    TextView txtLocal;
    TextView txtSpotName;
    TextView txtTime;
    TextView txtDay;
    TextView txtSpotNum;
    TextView txtTitle;

    TextView txtSaveSelf;
    TextView txtInvitFriend;
    TextView txtAddDay;
    TextView txtOpen;
    TextView txtContent;
    TextView txtNew;
    /**
     * Flat row list shared with the adapter. Order matters, because each code-1 row belongs to the
     * closest code-0 day row above it.
     */
    List<TravelItemBean> list = new ArrayList<>();
    /**
     * Day count shown in the header. setText recomputes it from the plan's start and end times
     * during onCreate, so the initial 3 is replaced before display.
     */
    int betweenDay = 3;

    //remove模式
    public int removeMode = 1;
    //拖拽开始模式
    public int dragStartMode = 0;

    AddTravelAdapter addTravelAdapter;
    ModifyAdapter<String> adapter;

    Context mContext;

    Intent i;
    int modifyPos;//添加行程中，修改位置

    /**
     * The plan being edited. Its header fields are overwritten from ModifyTravelHeadActivity
     * results, and changJson rebuilds its day list before each submit.
     */
    TravelDetailBean travelDetailBean;
    /**
     * Progress dialog shown while a submit request is in flight and dismissed by both response
     * listeners.
     */
    Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_travel);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        // getExtras() is used without a null check, so the activity must be started with a
        // "travelHead" string extra holding the plan JSON.
        travelDetailBean = JSON.parseObject(i.getExtras().getString("travelHead"), TravelDetailBean.class);

        // changTravel fills list before initView hands it to the adapter. setText must follow
        // initView because it writes into the header views that initView looks up.
        changTravel();
        Log.i("hh", JSON.toJSONString(travelDetailBean) + "   jjj");
        initView();
        setText();
    }

    private void initView() {

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtNew = (TextView) findViewById(R.id.txt_rule);
        txtNew.setText("修改头部");
        txtNew.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.search);
        txtTitle.setText("添加行程");

        // Header and footer are inflated separately and attached to the list, so they scroll with
        // the rows; their widgets are found through these views, not through the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.add_travel_day_header, null, false);
        View footer = LayoutInflater.from(this).inflate(R.layout.add_travel_day_footer, null, false);

        imgBg = (ImageView) header.findViewById(R.id.img_bg);
        imgHead = (ImageView) header.findViewById(R.id.img_head);
        txtName = (TextView) header.findViewById(R.id.txt_name);
        txtLocal = (TextView) header.findViewById(R.id.txt_local);
        txtTime = (TextView) header.findViewById(R.id.txt_time);
        txtSpotName = (TextView) header.findViewById(R.id.txt_spot_name);
        txtDay = (TextView) header.findViewById(R.id.txt_day_num);
        txtSpotNum = (TextView) header.findViewById(R.id.txt_spot_num);
        txtContent = (TextView) header.findViewById(R.id.txt_content);

        txtAddDay = (TextView) footer.findViewById(R.id.txt_add_day);
        txtSaveSelf = (TextView) footer.findViewById(R.id.txt_save_self);
        txtInvitFriend = (TextView) footer.findViewById(R.id.txt_invite_friend);
        txtOpen = (TextView) footer.findViewById(R.id.txt_open);

        txtAddDay.setOnClickListener(this);
        txtSaveSelf.setOnClickListener(this);
        txtOpen.setOnClickListener(this);
        TextView txtInvit = (TextView) footer.findViewById(R.id.txt_invite_friend);
        txtInvit.setOnClickListener(this);

        dragList = (DragSortListView) findViewById(R.id.drag_list);
        // The controller serves as both the float-view manager and the touch listener, and drags
        // begin on the drag_handle view inside a row.
        dragList.setDropListener(onDrop);
        mController = buildController(dragList);
        dragList.setFloatViewManager(mController);
        dragList.setOnTouchListener(mController);
        dragList.setDragEnabled(true);

        dragList.addHeaderView(header);
        dragList.addFooterView(footer);

        addTravelAdapter = new AddTravelAdapter(this, R.layout.add_travel_day_item);
        addTravelAdapter.setAddDeleteListener(this);
        addTravelAdapter.setmListBean(list);

        dragList.setAdapter(addTravelAdapter);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Type "1" or "3" is set on the plan before changJson serializes it, so the button
            // pressed decides the type value that is posted.
            case R.id.txt_save_self:
                travelDetailBean.setType("1");
                submitContent();
                break;
            case R.id.txt_invite_friend:
                Intent mIntent = new Intent(this, InviteFriendActivity.class);
                startActivity(mIntent);
                break;
            case R.id.txt_open:
                travelDetailBean.setType("3");
                submitContent();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_add_day:
                addDay();
                break;
            case R.id.txt_rule:
                // The whole current plan is sent as JSON, but only eight header fields from the
                // result are copied back in onActivityResult.
                Intent i = new Intent(mContext, ModifyTravelHeadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("travelDetail", JSON.toJSONString(travelDetailBean));
                i.putExtras(bundle);
                startActivityForResult(i, REQUEST_MODIFY_TITLE);
                break;
        }

    }

    /**
     * Serializes the rows into the TravelsDataItem parameter and posts them; SubmitListener or
     * MyErrorListener closes the dialog shown here. Tagging the request with the activity lets the
     * queue find it by that tag.
     */
    private void submitContent() {
        HashMap<String, String> paramMap = new HashMap<>();
        String strAns = changJson();
        Log.i("hh", strAns);
        paramMap.put("TravelsDataItem", strAns);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.USERTRAVELS_ADD.trim()), paramMap, new SubmitListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setSortEnabled(true);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;

    }

    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Moves a dragged row from one position to another. A drop onto position 0 is
                    // refused by only redrawing, so the row snaps back and the first row keeps its
                    // place. Any other drop removes the row and reinserts it at the target.
                    if (from != to) {
                        if (to == 0) {
                            addTravelAdapter.notifyDataSetChanged();
                        } else {
                            TravelItemBean travelItemBean = (TravelItemBean) addTravelAdapter.getItem(from);
                            addTravelAdapter.remove(from);
                            addTravelAdapter.insert(travelItemBean, to);
                        }
                    }
                }
            };

    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    ToastUtil.showMessage("" + which);
                    addTravelAdapter.remove(which);
                }
            };

    /*
    删除天数
     */
    @Override
    public void deleteDay(final int position) {
        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("确认删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the day header, then keeps removing the rows that slide into its
                        // place until a code-0 row or the end of the list is reached. Example:
                        // with rows [D1, a, b, D2, c] and position 0, D1, a and b are removed and
                        // D2 stops the loop.
                        addTravelAdapter.getmListBean().remove(position);
                        // This guard avoids calling get past the end when the deleted day was the
                        // last row.
                        if (position < addTravelAdapter.getmListBean().size()) {
                            while (addTravelAdapter.getmListBean().get(position).getCode() != 0) {
                                addTravelAdapter.getmListBean().remove(position);
                                if (position < addTravelAdapter.getmListBean().size()) {
                                    continue;
                                } else {
                                    break;
                                }
                            }

                            addTravelAdapter.notifyDataSetChanged();
                        } else {
                            addTravelAdapter.notifyDataSetChanged();
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /*
    添加天数
     */
    public void addDay() {
        TravelItemBean travelItemBean = new TravelItemBean();
        travelItemBean.setCode(0);
        // The new day is always appended at the end with no entries. Its label uses the total row
        // count, entries included, so a list of five rows yields "Day 5".
        travelItemBean.setSpotsname("Day " + addTravelAdapter.getmListBean().size());
        addTravelAdapter.getmListBean().add(travelItemBean);
        addTravelAdapter.notifyDataSetChanged();
    }

    /*
    修改天数里的子项
     */
    @Override
    public void modifyDaySon(int position) {
        // The index is kept because the edited entry comes back later in onActivityResult, which
        // replaces the row at that index.
        modifyPos = position;
        TravelItemBean travelItemBean = (TravelItemBean) (addTravelAdapter.getmListBean().get(position));
        Intent i = new Intent(mContext, CustomItemAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("travelSon", JSON.toJSONString(travelItemBean));
        i.putExtras(bundle);
        startActivityForResult(i, REQUEST_MODIFY_SON);

    }


    int daySonPos = -1;

    @Override
    public void addDaySon(int position) {
        // Stores the insertion index just below the clicked row; onActivityResult inserts the new
        // entry there and resets it to -1. The blank item sent out already carries code 1.
        daySonPos = position + 1;
        Intent i = new Intent(mContext, CustomItemAddActivity.class);
        TravelItemBean travelItemBean = new TravelItemBean();
        travelItemBean.setCode(1);
        Bundle bundle = new Bundle();
        bundle.putString("travelSon", JSON.toJSONString(travelItemBean));
        i.putExtras(bundle);
        startActivityForResult(i, REQUEST_ADD_SON);
    }

    @Override
    public void deleteDaySon(final int position) {
        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("确认删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes only this one entry row; the day header and the other entries
                        // stay.
                        addTravelAdapter.getmListBean().remove(position);
                        addTravelAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child activities are ignored, leaving the rows unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SON:
                    TravelItemBean travelItemBean = JSON.parseObject(data.getStringExtra("travelSon"), TravelItemBean.class);
                    // Code is forced to 1 whatever the child returned, so the row is treated as an
                    // entry of the day above it.
                    travelItemBean.setCode(1);
                    addTravelAdapter.getmListBean().add(daySonPos, travelItemBean);
                    daySonPos = -1;
                    addTravelAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_MODIFY_SON:
                    TravelItemBean travelItemBean1 = JSON.parseObject(data.getStringExtra("travelSon"), TravelItemBean.class);
                    travelItemBean1.setCode(1);
                    // Removing and then adding at the same index replaces the row in place,
                    // keeping its day grouping.
                    addTravelAdapter.getmListBean().remove(modifyPos);
                    addTravelAdapter.getmListBean().add(modifyPos, travelItemBean1);
                    daySonPos = -1;
                    addTravelAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_MODIFY_TITLE:
                    TravelDetailBean modTravel = JSON.parseObject(data.getStringExtra("travelDetail"), TravelDetailBean.class);
                    // Only these fields are copied, so the plan's day list, nickname and portrait
                    // are kept.
                    travelDetailBean.setTimg(modTravel.getTimg());
                    travelDetailBean.setTitle(modTravel.getTitle());
                    travelDetailBean.setDis(modTravel.getDis());
                    travelDetailBean.setPrice(modTravel.getPrice());
                    travelDetailBean.setStartplace(modTravel.getStartplace());
                    travelDetailBean.setEndplace(modTravel.getEndplace());
                    travelDetailBean.setStarttime(modTravel.getStarttime());
                    travelDetailBean.setEndtime(modTravel.getEndtime());
                    setText();
                    break;
            }
        }
    }

    void setText() {
        // Refreshes every header view from travelDetailBean; it runs at start and after each
        // header edit.
        ImageLoader.getInstance().displayImage(travelDetailBean.getTimg(), imgBg, ImageLoaderUtils.getOptions());
        ImageLoader.getInstance().displayImage(travelDetailBean.getPortrait(), imgHead, ImageLoaderUtils.getRoundOptions(360));
        txtName.setText(travelDetailBean.getNickname());
        txtSpotName.setText(travelDetailBean.getTitle());
        txtContent.setText(travelDetailBean.getDis());
        betweenDay = Helper.daysBetween(travelDetailBean.getStarttime(), travelDetailBean.getEndtime());
        txtDay.setText(betweenDay + "天");
        txtSpotNum.setText("人均消费" + travelDetailBean.getPrice());
        // setCompoundDrawables draws nothing without bounds, so the icon's bounds are first set to
        // its minimum size.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_coupon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        txtSpotNum.setCompoundDrawables(drawable, null, null, null);
    }

    /*
    改成json
     */
    private String changJson() {
        String ans;
        int total = addTravelAdapter.getmListBean().size();
        // The day list is rebuilt from scratch on each call, so repeated submits do not append
        // duplicate days.
        travelDetailBean.getDayList().clear();
        for (int i = 0; i < total; i++) {
            TravelItemBean travelItemBean = addTravelAdapter.getmListBean().get(i);
            // Code-1 rows that come before any day header fall through here and are left out.
            if (travelItemBean.getCode() == 0) {
                TravelDetailBean.DayListBean dayListBean = new TravelDetailBean.DayListBean();
                dayListBean.setDaytravelname(addTravelAdapter.getmListBean().get(i).getDayName());
                i++;
                // A header in the last row becomes a day with no entries.
                if (i >= total) {
                    travelDetailBean.getDayList().add(dayListBean);
                    break;
                }
                // Consumes the entry rows that follow the header until another header or the end
                // is reached.
                while (addTravelAdapter.getmListBean().get(i).getCode() == 1) {
                    List<String> listImg = addTravelAdapter.getmListBean().get(i).getPictureimg();
                    TravelDetailBean.DayListBean.ScheduleListBean scheduleListBean = new TravelDetailBean.DayListBean.ScheduleListBean();
                    // Image paths are kept as a list in pictureimg1 and joined with commas into
                    // pictureimg, so ["a","b"] becomes "a,b".
                    for (int j = 0; j < listImg.size(); j++) {
                        scheduleListBean.getPictureimg1().add(listImg.get(j));
                        if (j == 0) {
                            scheduleListBean.setPictureimg(listImg.get(j));
                        } else {
                            scheduleListBean.setPictureimg(scheduleListBean.getPictureimg() + "," + listImg.get(j));
                        }
                    }
                    scheduleListBean.setContentType("" + addTravelAdapter.getmListBean().get(i).getContentTypeI());
                    scheduleListBean.setScheduleContext(addTravelAdapter.getmListBean().get(i).getScheduleContext());
                    scheduleListBean.setSpotsname(addTravelAdapter.getmListBean().get(i).getSpotsname());
                    dayListBean.getScheduleList().add(scheduleListBean);
                    i++;
                    if (i >= total)
                        break;
                }
                travelDetailBean.getDayList().add(dayListBean);
                // Steps back one so the for loop's increment lands on the row that ended the inner
                // loop. Trace for [D1, a, b, D2]: D1 takes a and b, i stops at 3 (D2) and drops to
                // 2, then the loop moves it to 3 and D2 is added as an empty day.
                i--;
            }
        }

        // The plan is wrapped in an object under the key travelsData.
        ans = "{\"travelsData\":" + JSON.toJSONString(travelDetailBean) + "}";

        return ans;
    }


    /*
    初始化listBean
     */
    public void changTravel() {
        // Each day becomes a code-0 row followed by one code-1 row per schedule entry. For
        // example, a first day with two entries and an empty second day give rows [D1, a, b, D2].
        int num = travelDetailBean.getDayList().size();
        for (int i = 0; i < num; i++) {
            TravelItemBean travelItemBean = new TravelItemBean();
            travelItemBean.setID(i + " ff");
            travelItemBean.setCode(0);
            travelItemBean.setDayName(travelDetailBean.getDayList().get(i).getDaytravelname());
            list.add(travelItemBean);
            for (int j = 0; j < travelDetailBean.getDayList().get(i).getScheduleList().size(); j++) {

                TravelDetailBean.DayListBean.ScheduleListBean scheduleListBean = travelDetailBean.getDayList().get(i).getScheduleList().get(j);
                TravelItemBean travelItemBeanSon = new TravelItemBean();

                travelItemBeanSon.setCode(1);
                travelItemBeanSon.setSpotsname(scheduleListBean.getSpotsname());
                // The comma-separated image string is split, its pieces are appended to
                // pictureimg1, and that same list is handed to the row.
                String[] img = scheduleListBean.getPictureimg().split(",");
                for (int k = 0; k < img.length; k++) {
                    scheduleListBean.getPictureimg1().add(img[k]);
                }
                travelItemBeanSon.setPictureimg(scheduleListBean.getPictureimg1());
                travelItemBeanSon.setScheduleContext(scheduleListBean.getScheduleContext());
                travelItemBeanSon.setContentType(scheduleListBean.getContentType());
                // Integer.valueOf throws NumberFormatException if the content type is not a
                // decimal integer string.
                travelItemBeanSon.setContentTypeI(Integer.valueOf(scheduleListBean.getContentType()));
                list.add(travelItemBeanSon);
            }
        }
    }

    class SubmitListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // Any msgState other than 1 counts as failure and shows the server's msgContent; on
            // success the activity closes.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("保存成功");
                finish();
            }

        }
    }

    class MyErrorListener implements com.android.volley.Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Request failures also close the progress dialog, so it does not stay on screen.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

}
