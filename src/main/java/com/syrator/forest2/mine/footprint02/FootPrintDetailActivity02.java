/*
 * Edits a travel itinerary as one drag-sortable list in which rows with code 0 are day headers and
 * rows with code 1 are the schedule items under them. On start, the itinerary arrives as JSON in
 * the intent extras, either as a footprint bean that footToTravel converts or directly as a
 * TravelDetailBean. changTravel then flattens its days into the row list, and initView and setText
 * build and fill the screen. Child screens add or edit rows and the header fields, and their
 * results come back through onActivityResult using request codes 0, 1 and 2. Saving or publishing
 * rebuilds the nested day list from the rows with changJson and posts it, while delete posts
 * status "0"; both close the screen when msgState is 1.
 */
package com.syrator.forest2.mine.footprint02;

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
import com.syrator.forest2.http.FindUtils;
import com.syrator.forest2.index.adapter.AddTravelAdapter;
import com.syrator.forest2.index.bean.travel.TravelDetailBean;
import com.syrator.forest2.index.bean.travel.TravelItemBean;
import com.syrator.forest2.index.personcustom.CustomItemAddActivity;
import com.syrator.forest2.index.personcustom.ModifyTravelHeadActivity;
import com.syrator.forest2.mine.bean.FootPrintDetailBean;
import com.syrator.forest2.testclass.ModifyAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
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

public class FootPrintDetailActivity02 extends AppCompatActivity implements View.OnClickListener, AddTravelAdapter.AddDeleteListener {
    /**
     * Set to this activity in onCreate and used as the context for dialogs, intents and the delete
     * request.
     */
    Context mContext;
    ModifyAdapter<String> adapter;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtNew;
    Intent i;
    ImageView imgBg;
    ImageView imgHead;
    TextView txtName;
    TextView txtLocal;
    TextView txtTime;
    TextView txtDay;
    TextView txtSpotNum;
    TextView txtContent;
    TextView txtSpotName;
    DragSortListView dragList;
    AddTravelAdapter addTravelAdapter;
    TextView txtSaveSelf;
    TextView txtInvitFriend;
    TextView txtOpen;
    TextView txtAddDay;
    /**
     * One AlertDialog created in onCreate and reused as the round progress dialog for both the
     * save and the delete requests.
     */
    Dialog mDialog;
    /**
     * Row index remembered by modifyDaySon so that the request-code-1 result can replace that row.
     */
    int modifyPos;
    private DragSortController mController;
    /**
     * Flat rows, day headers (code 0) each followed by their schedule items (code 1), filled by
     * changTravel and handed to the adapter in initView.
     */
    List<TravelItemBean> list = new ArrayList<>();
    FindUtils findUtils = new FindUtils();
    /**
     * Header data for the itinerary, shown by setText, edited through request code 2 and
     * serialized by changJson.
     */
    TravelDetailBean travelDetailBean = new TravelDetailBean();
    /**
     * Starts at 3 but is overwritten by setText with the day count from the start and end times.
     */
    int betweenDay = 3;
    /**
     * Read by buildController, so a change here only takes effect for controllers built
     * afterwards.
     */
    public int removeMode = DragSortController.FLING_REMOVE;
    public int dragStartMode = DragSortController.ON_DOWN;
    FootPrintDetailBean footPrintDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_travel);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        Bundle bundle = i.getExtras();
        // The "travelHead" extra takes priority; "travelHead1" is parsed only when it is absent,
        // and the bundle itself must exist.
        if (bundle.getString("travelHead") != null) {
            footPrintDetailBean = JSON.parseObject(bundle.getString("travelHead"), FootPrintDetailBean.class);
            footToTravel();
        } else
            travelDetailBean = JSON.parseObject(bundle.getString("travelHead1"), TravelDetailBean.class);
        // Must run before initView, which gives the adapter the row list that changTravel fills.
        changTravel();
        Log.i("hh", JSON.toJSONString(travelDetailBean) + "   jjj");
        initView();
        // Runs after initView because it writes into the header views that initView looks up.
        setText();

    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtNew = (TextView) findViewById(R.id.txt_rule);
        // The top-right text opens header editing; its click is handled under R.id.txt_rule.
        txtNew.setText("修改头部");
        txtNew.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.search);
        txtTitle.setText("添加行程");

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
        txtInvitFriend.setText("删除");
        // Hides delete when there is no travel ID, since the delete request sends that ID.
        if (travelDetailBean.getTravelsID() == null || travelDetailBean.getTravelsID().equals(""))
            txtInvitFriend.setVisibility(View.GONE);
        // Status "1" hides the add-day, save, publish and header-edit controls, leaving the
        // itinerary read-only apart from delete.
        if (travelDetailBean.getStatus() != null && travelDetailBean.getStatus().equals("1")) {
            txtOpen.setVisibility(View.GONE);
            txtSaveSelf.setVisibility(View.GONE);
            txtAddDay.setVisibility(View.GONE);
            txtNew.setVisibility(View.GONE);
        }
        txtOpen.setText("发布");

        txtAddDay.setOnClickListener(this);
        txtInvitFriend.setOnClickListener(this);
        txtSaveSelf.setOnClickListener(this);
        txtOpen.setOnClickListener(this);
        TextView txtInvit = (TextView) footer.findViewById(R.id.txt_invite_friend);
        txtInvit.setOnClickListener(this);

        dragList = (DragSortListView) findViewById(R.id.drag_list);
        dragList.setDropListener(onDrop);
        mController = buildController(dragList);
        dragList.setFloatViewManager(mController);
        dragList.setOnTouchListener(mController);
        dragList.setDragEnabled(true);
        // Header and footer are added before setAdapter, and they scroll with the rows.
        dragList.addHeaderView(header);
        dragList.addFooterView(footer);
        addTravelAdapter = new AddTravelAdapter(this, R.layout.add_travel_day_item);
        // Integer.valueOf needs the status to be numeric text at this point.
        addTravelAdapter.setState(Integer.valueOf(travelDetailBean.getStatus()));
        addTravelAdapter.setAddDeleteListener(this);
        addTravelAdapter.setmListBean(list);
        dragList.setAdapter(addTravelAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save_self:
                // Save keeps the itinerary private with type and status "2"; publish below uses
                // "1" for both. Each is set on the bean before changJson serializes it.
                travelDetailBean.setType("2");
                travelDetailBean.setStatus("2");
                submitContent();
                break;
            case R.id.txt_invite_friend:
                deleteTravel();
                break;
            case R.id.txt_open:
                travelDetailBean.setType("1");
                travelDetailBean.setStatus("1");
                submitContent();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_add_day:
                addDay();
                break;
            case R.id.txt_rule:
                Intent i = new Intent(mContext, ModifyTravelHeadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("travelDetail", JSON.toJSONString(travelDetailBean));
                bundle.putString("wherecome", "foot");
                i.putExtras(bundle);
                startActivityForResult(i, 2);
                break;
        }

    }

    /**
     * Posts the whole itinerary as one form field, TravelsDataItem, holding changJson's wrapped
     * JSON. The progress dialog is shown before queuing and is dismissed by SubmitListener or
     * MyErrorListener.
     */
    private void submitContent() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        String strAns = changJson();
        Log.i("hh", strAns);
        paramMap.put("TravelsDataItem", strAns);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil
                .preUrl(API.TRAVEL_ADD.trim()), paramMap, new SubmitListener(), new MyErrorListener());
        // Tags the request with this activity so the Volley queue can match it by tag.
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Configures dragging from the drag_handle view and removal from click_remove, using the start
     * and remove modes held in the public fields.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setSortEnabled(true);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    ToastUtil.showMessage(which + "");
                    addTravelAdapter.remove(which);
                }
            };


    /**
     * Moves a dragged row by removing it at from and inserting it at to. For example, from 3 to 1
     * takes the row at 3 out and puts it at 1, shifting rows 1 and 2 down.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from == to) return;
                    ToastUtil.showMessage("from" + from + "to" + to);
                    // A drop onto position 0 moves nothing; refreshing the adapter just redraws
                    // the rows in their old order.
                    if (to == 0) {
                        addTravelAdapter.notifyDataSetChanged();
                    } else {
                        TravelItemBean travelItemBean = (TravelItemBean) addTravelAdapter.getItem(from);
                        addTravelAdapter.remove(from);
                        addTravelAdapter.insert(travelItemBean, to);
                    }

                }
            };

    /**
     * Insert position for the next new schedule item, set by addDaySon and reset to -1 once the
     * request-code-0 result is inserted.
     */
    int daySonPos = -1;

    @Override
    public void deleteDay(final int position) {
        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("确认删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addTravelAdapter.getmListBean().remove(position);
                // If the deleted header was the last row there is nothing after it to check, so
                // get(position) would be out of range.
                if (position < addTravelAdapter.getmListBean().size()) {
                    while (addTravelAdapter.getmListBean().get(position).getCode() != 0) {
                        addTravelAdapter.getmListBean().remove(position);
                        // Stops when the removed rows ran to the end of the list, before
                        // get(position) is called again.
                        if (position >= addTravelAdapter.getmListBean().size())
                            break;
                    }
                    addTravelAdapter.notifyDataSetChanged();
                } else addTravelAdapter.notifyDataSetChanged();
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Appends an empty day header at the end. Its name is built from the current row count, which
     * includes schedule rows; for example, with 5 rows the new header is called "Day 5".
     */
    public void addDay() {
        TravelItemBean travelItemBean = new TravelItemBean();
        travelItemBean.setCode(0);
        // The text goes into spotsname, while changJson reads the day name from getDayName.
        travelItemBean.setSpotsname("Day " + addTravelAdapter.getmListBean().size());
        addTravelAdapter.getmListBean().add(travelItemBean);
        addTravelAdapter.notifyDataSetChanged();
    }

    @Override
    public void modifyDaySon(int position) {
        modifyPos = position;
        // The chosen row is sent as JSON to the item editor, and its result replaces the row at
        // modifyPos under request code 1.
        TravelItemBean travelItemBean = addTravelAdapter.getmListBean().get(position);

        Intent i = new Intent(mContext, CustomItemAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("travelSon", JSON.toJSONString(travelItemBean));
        i.putExtras(bundle);
        startActivityForResult(i, 1);

    }


    @Override
    public void addDaySon(int position) {
        // The new item will go directly below the tapped row. For example, tapping row 2 inserts
        // it at index 3 when the result comes back.
        daySonPos = position + 1;
        Intent i = new Intent(mContext, CustomItemAddActivity.class);
        TravelItemBean travelItemBean = new TravelItemBean();
        // A blank item already marked as a schedule row is sent to the editor; the result is
        // forced to code 1 again anyway.
        travelItemBean.setCode(1);
        Bundle bundle = new Bundle();
        bundle.putString("travelSon", JSON.toJSONString(travelItemBean));
        i.putExtras(bundle);
        startActivityForResult(i, 0);
    }

    @Override
    public void deleteDaySon(final int position) {
        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("确认删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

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

        // Cancelled child screens change nothing, and the pending daySonPos or modifyPos is left
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    TravelItemBean travelItemBean = JSON.parseObject(data.getStringExtra("travelSon"), TravelItemBean.class);
                    // Code is set to 1 whatever the editor returned, so the row is always treated
                    // as a schedule item inside the current day.
                    travelItemBean.setCode(1);
                    addTravelAdapter.getmListBean().add(daySonPos, travelItemBean);
                    daySonPos = -1;
                    addTravelAdapter.notifyDataSetChanged();
                }
                break;
                case 1: {
                    TravelItemBean travelItemBean = JSON.parseObject(data.getStringExtra("travelSon"), TravelItemBean.class);
                    travelItemBean.setCode(1);
                    // Remove and add at the same index replace the row in place, keeping the rows
                    // around it where they were.
                    addTravelAdapter.getmListBean().remove(modifyPos);
                    addTravelAdapter.getmListBean().add(modifyPos, travelItemBean);
                    daySonPos = -1;
                    addTravelAdapter.notifyDataSetChanged();
                }
                break;
                case 2: {
                    TravelDetailBean modTravel = JSON.parseObject(data.getStringExtra("travelDetail"), TravelDetailBean.class);
                    // Only the eight header fields the header editor changes are copied, so the
                    // nickname, portrait, status and day list stay as they were.
                    travelDetailBean.setTimg(modTravel.getTimg());
                    travelDetailBean.setTitle(modTravel.getTitle());
                    travelDetailBean.setDis(modTravel.getDis());
                    travelDetailBean.setPrice(modTravel.getPrice());
                    travelDetailBean.setStartplace(modTravel.getStartplace());
                    travelDetailBean.setEndplace(modTravel.getEndplace());
                    travelDetailBean.setStarttime(modTravel.getStarttime());
                    travelDetailBean.setEndtime(modTravel.getEndtime());
                    setText();
                }
                break;
            }

        }
    }

    /**
     * Fills the list header from travelDetailBean and recomputes betweenDay, so it must run again
     * after any header change, as request code 2 does.
     */
    void setText() {
        ImageLoader.getInstance().displayImage(travelDetailBean.getTimg(), imgBg, ImageLoaderUtils.getOptions());
        ImageLoader.getInstance().displayImage(travelDetailBean.getPortrait(), imgHead, ImageLoaderUtils.getRoundOptions(360));
        txtName.setText(travelDetailBean.getNickname());
        txtSpotName.setText(travelDetailBean.getTitle());
        txtContent.setText(travelDetailBean.getDis());
        betweenDay = Helper.daysBetween(travelDetailBean.getStarttime(), travelDetailBean.getEndtime());
        txtDay.setText(betweenDay + "天");
        // The spot count view is kept in the layout but hidden; the icon below is still attached
        // to it.
        txtSpotNum.setVisibility(View.INVISIBLE);
        txtLocal.setText("从 " + travelDetailBean.getStartplace() + " 到 " + travelDetailBean.getEndplace());
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_coupon);
        // setCompoundDrawables only draws a drawable whose bounds are set, so they are sized to
        // its minimum width and height here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtSpotNum.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Rebuilds travelDetailBean's day list from the flat rows, then wraps the bean as
     * {"travelsData": ...}. Each header starts a day, and the code-1 rows that follow become its
     * schedule list. The new beans carry no dayId or scheduleId. Rows not at or after a header are
     * never read.
     */
    private String changJson() {
        int total = addTravelAdapter.getmListBean().size();
        travelDetailBean.getDayList().clear();
        for (int i = 0; i < total; i++) {
            TravelItemBean travelItemBean = addTravelAdapter.getmListBean().get(i);
            if (travelItemBean.getCode() == 0) {
                TravelDetailBean.DayListBean dayListBean = new TravelDetailBean.DayListBean();
                dayListBean.setDaytravelname(addTravelAdapter.getmListBean().get(i).getDayName());
                // Moves past the header to the first row that may belong to this day.
                i++;

                // A header that is the last row still becomes a day, with an empty schedule list.
                if (i >= total) {
                    travelDetailBean.getDayList().add(dayListBean);
                    break;
                }
                while (addTravelAdapter.getmListBean().get(i).getCode() == 1) {
                    List<String> listImg = addTravelAdapter.getmListBean().get(i).getPictureimg();
                    TravelDetailBean.DayListBean.ScheduleListBean scheduleListBean = new TravelDetailBean.DayListBean.ScheduleListBean();
                    // The pictures are stored both as a list and as one comma-joined string; for
                    // example, ["x.jpg", "y.jpg"] becomes "x.jpg,y.jpg".
                    for (int j = 0; j < listImg.size(); j++) {
                        scheduleListBean.getPictureimg1().add(listImg.get(j));
                        if (j == 0)
                            scheduleListBean.setPictureimg(listImg.get(j));
                        else
                            scheduleListBean.setPictureimg(scheduleListBean.getPictureimg() + "," + listImg.get(j));
                    }
                    // The content type is sent as the text form of the integer in contentTypeI.
                    scheduleListBean.setContentType("" + addTravelAdapter.getmListBean().get(i).getContentTypeI());
                    scheduleListBean.setScheduleContext(addTravelAdapter.getmListBean().get(i).getScheduleContext());
                    scheduleListBean.setSpotsname(addTravelAdapter.getmListBean().get(i).getSpotsname());

                    dayListBean.getScheduleList().add(scheduleListBean);
                    i++;
                    if (i >= total)
                        break;
                }
                travelDetailBean.getDayList().add(dayListBean);
                // Steps back one row so that the for loop's i++ lands on the row that ended the
                // while loop, which is the next header. Example: [D0, a, b, D1] stops at i = 3,
                // goes back to 2, and the loop then reads D1 at 3. After the end of the list is
                // reached, i returns to total and the loop ends.
                i--;
            }
        }
        String ans = "{\"travelsData\":" + JSON.toJSONString(travelDetailBean) + "}";
        return ans;
    }

    /**
     * Copies a footprint bean into travelDetailBean field by field. The price is fixed to "0" and
     * the last-modify time is cleared. scheduleImg maps to pictureimg and type maps to
     * contentType. A null day list is skipped, but each day's schedule list is read without a null
     * check.
     */
    void footToTravel() {
        travelDetailBean.setTravelsID(footPrintDetailBean.getTravelsId());
        travelDetailBean.setTimg(footPrintDetailBean.getTimg());
        travelDetailBean.setTitle(footPrintDetailBean.getTitle());
        travelDetailBean.setInputdate(footPrintDetailBean.getInputdate());
        travelDetailBean.setLastmodify("");
        travelDetailBean.setStarttime(footPrintDetailBean.getStarttime());
        travelDetailBean.setEndtime(footPrintDetailBean.getEndtime());
        travelDetailBean.setStartplace(footPrintDetailBean.getStartplace());
        travelDetailBean.setEndplace(footPrintDetailBean.getEndplace());
        travelDetailBean.setPrice("0");
        travelDetailBean.setStatus(footPrintDetailBean.getStatus());
        travelDetailBean.setDis(footPrintDetailBean.getDis());
        travelDetailBean.setUserid(footPrintDetailBean.getEmployeeId());
        travelDetailBean.setNickname(footPrintDetailBean.getNickname());
        travelDetailBean.setPortrait(footPrintDetailBean.getPortrait());
        if (footPrintDetailBean.getDayList() != null) {
            for (int i = 0; i < footPrintDetailBean.getDayList().size(); i++) {
                FootPrintDetailBean.DayListBean footDayListBean = footPrintDetailBean.getDayList().get(i);
                TravelDetailBean.DayListBean travelDayListBean = new TravelDetailBean.DayListBean();
                travelDayListBean.setDayId(footDayListBean.getDayId());
                travelDayListBean.setDaytravelname(footDayListBean.getDaytravelname());
                for (int j = 0; j < footDayListBean.getScheduleList().size(); j++) {
                    FootPrintDetailBean.DayListBean.ScheduleListBean footScheduleListBean = footDayListBean.getScheduleList().get(j);
                    TravelDetailBean.DayListBean.ScheduleListBean travelScheduleListBean = new TravelDetailBean.DayListBean.ScheduleListBean();
                    travelScheduleListBean.setScheduleId(footScheduleListBean.getScheduleId());
                    travelScheduleListBean.setSpotsname(footScheduleListBean.getSpotsname());
                    travelScheduleListBean.setPictureimg(footScheduleListBean.getScheduleImg());
                    travelScheduleListBean.setScheduleContext(footScheduleListBean.getScheduleContext());
                    travelScheduleListBean.setContentType(footScheduleListBean.getType());
                    travelDayListBean.getScheduleList().add(travelScheduleListBean);
                }
                travelDetailBean.getDayList().add(travelDayListBean);
            }
        }

    }

    /**
     * Flattens travelDetailBean's days into list as a header row (code 0, ID of the form "<index>
     * ff", day name) followed by one code-1 row per schedule entry. It appends to list without
     * clearing it.
     */
    public void changTravel() {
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
                // The comma-joined picture string is split and appended to the schedule bean's
                // picture list, which becomes the row's images. For example, "a.jpg,b.jpg" gives
                // two entries.
                String[] img = scheduleListBean.getPictureimg().split(",");
                for (int k = 0; k < img.length; k++) {
                    scheduleListBean.getPictureimg1().add(img[k]);
                }
                travelItemBeanSon.setPictureimg(scheduleListBean.getPictureimg1());
                travelItemBeanSon.setScheduleContext(scheduleListBean.getScheduleContext());
                travelItemBeanSon.setContentType(scheduleListBean.getContentType());
                // The content type must be integer text, since it is parsed here for contentTypeI.
                travelItemBeanSon.setContentTypeI(Integer.valueOf(scheduleListBean.getContentType()));
                list.add(travelItemBeanSon);
            }
        }
    }

    /**
     * Sends the travel ID with status "0" to the publish endpoint through FindUtils; the result is
     * handled by callBackDeleteTravel.
     */
    void deleteTravel() {
        DialogHelper.showRoundProcessDialog(mDialog);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ID", travelDetailBean.getTravelsID());
        paramMap.put("status", "0");
        findUtils.deleteTravel(API.TRAVEL_PUBLISH, mContext, paramMap, callBackDeleteTravel);
    }

    HttpCallBack callBackDeleteTravel = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // The server reports success with msgState 1; any other value shows msgContent and
            // keeps the screen open.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("删除成功");
                finish();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage("删除失败");
        }
    };


    /**
     * Handles the save or publish response: it closes the progress dialog, then finishes the
     * activity when msgState is 1, otherwise it shows msgContent.
     */
    class SubmitListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("保存成功");
                finish();
            }
        }
    }

    /**
     * Network or HTTP failures of the save request land here; the dialog is closed and the error
     * text is shown, with the screen left open.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
