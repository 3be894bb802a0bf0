/*
 * Exercises the custom-trip screens while logged in: CustomActivity's list, the AddTravelActivity
 * editor, the entry editor CustomItemAddActivity, the head editor ModifyTravelHeadActivity and the
 * new-trip form AddCustomInfoActivity. Screens are chained by taking the intent a screen started
 * from its shadow and building the next activity from it; a child screen's answer is handed back
 * with receiveResult. Dates are read from the "date" shared preferences, so tests write or clear
 * them before a screen reads them. Trips and entries travel between screens as JSON strings in
 * extras.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.travel.TravelDetailBean;
import com.syrator.forest2.index.bean.travel.TravelItemBean;
import com.syrator.forest2.index.personcustom.AddCustomInfoActivity;
import com.syrator.forest2.index.personcustom.AddTravelActivity;
import com.syrator.forest2.index.personcustom.CustomItemAddActivity;
import com.syrator.forest2.index.personcustom.ModifyTravelHeadActivity;
import com.syrator.forest2.shopcar.CartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        AppApplication.isLogin = false;
        cancelRequests();
        backend.stop();
    }

    /** As the home page's custom trip button opens it: the user's own trips, newest first. */
    private CustomActivity list() {
        // Built with no intent; waits until the backend's trips are in the adapter.
        final CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        waitUntil("the trips", () -> activity.mCustomAdapter.getCount() > 0);
        return activity;
    }

    @Test
    public void aTripOpensInTheEditorAndSavesWithANewEntry() {
        CustomActivity activity = list();
        assertEquals(2, activity.mCustomAdapter.getCount());
        assertEquals("莫干山避暑", activity.mCustomAdapter.getmCustomListBeans().get(0).getTitle());
        ListView lv = activity.pullToRefreshListView.getRefreshableView();
        // Position 2 is the second trip, past the list's leading row; the editor's start is
        // awaited rather than assumed immediate.
        lv.performItemClick(null, 2, 0);
        waitUntil("the editor", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTravelActivity.class.getName(), edit.getComponent().getClassName());

        AddTravelActivity editor = Robolectric.buildActivity(AddTravelActivity.class, edit).setup().get();
        // Day 1, its entry, Day 2, its entry; a new entry after Day 2's header row.
        editor.addDaySon(2);
        Intent add = shadowOf(editor).getNextStartedActivity();
        assertEquals(CustomItemAddActivity.class.getName(), add.getComponent().getClassName());
        TravelItemBean son = new TravelItemBean();
        son.setSpotsname("界首岛");
        son.setScheduleContext("骑行环岛。");
        son.getPictureimg().add("http://www.backend-service.example/ecology.file/seed/ut7011.png");
        // Hands back the entry as CustomItemAddActivity would, as JSON under "travelSon", the same
        // key its own result uses below.
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("travelSon", JSON.toJSONString(son)));
        editor.findViewById(R.id.txt_rule).performClick();
        // Only checks that txt_rule opens the head editor; no result is returned, so the head
        // stays as loaded.
        assertEquals(ModifyTravelHeadActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.findViewById(R.id.txt_save_self).performClick();
        // txt_save_self saves the trip; the test treats the editor finishing as the save being
        // done.
        waitUntil("the save", () -> editor.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        CustomActivity again = list();
        // Still 2: the edited trip was saved in place, not added.
        assertEquals(2, again.mCustomAdapter.getCount());
        // Saved just now, so first.
        again.pullToRefreshListView.getRefreshableView().performItemClick(null, 1, 0);
        waitUntil("the saved trip", () -> shadowOf(again).peekNextStartedActivity() != null);
        // The editor's intent carries the trip as JSON in "travelHead", read back into a
        // TravelDetailBean.
        TravelDetailBean saved = JSON.parseObject(shadowOf(again).getNextStartedActivity().getStringExtra("travelHead"), TravelDetailBean.class);
        assertEquals("1", saved.getType());
        // Day index 1 is day two; the new entry is first in its schedule.
        assertEquals("界首岛", saved.getDayList().get(1).getScheduleList().get(0).getSpotsname());
        // The title from the backend is kept through the edit.
        assertEquals("千岛湖三日定制游", saved.getTitle());
    }

    @Test
    public void aNewTripNeedsItsDatesThenOpensInTheEditor() {
        CustomActivity activity = list();
        activity.findViewById(R.id.txt_rule).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Cleared before the form is built so it starts without dates and its first save is
        // refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("date", 0).edit().clear().commit();
        ActivityController<AddCustomInfoActivity> controller = Robolectric.buildActivity(AddCustomInfoActivity.class, intent).setup();
        AddCustomInfoActivity info = controller.get();
        ((EditText) info.findViewById(R.id.ed_title)).setText("富春江两日");
        ((EditText) info.findViewById(R.id.ed_content)).setText("江边骑行。");
        ((EditText) info.findViewById(R.id.ed_price)).setText("500");
        info.findViewById(R.id.relat_choice_city).performClick();
        // Start and destination both come back under "city"; each result answers the request just
        // started.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
        info.findViewById(R.id.relat_purpose).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "桐庐"));
        info.findViewById(R.id.txt_save).performClick();
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());

        // CalenderActivity keeps the dates in the "date" preferences; they are read on return.
        RuntimeEnvironment.getApplication().getSharedPreferences("date", 0).edit()
                .putString("dateIn", "2024-08-01").putString("dateOut", "2024-08-03").commit();
        // Replays leaving and returning to the form so it reads the dates just written; no
        // calendar screen is run.
        controller.pause().stop().restart().start().resume();
        info.findViewById(R.id.txt_save).performClick();
        waitUntil("the editor", () -> info.isFinishing());
        Intent edit = shadowOf(info).getNextStartedActivity();
        AddTravelActivity editor = Robolectric.buildActivity(AddTravelActivity.class, edit).setup().get();
        // The form's dates reach the editor, which shows 2天 for 08-01 to 08-03.
        assertEquals("2天", ((android.widget.TextView) editor.findViewById(R.id.txt_day_num)).getText().toString());
        // Adds a day, then txt_open saves the trip.
        editor.addDay();
        editor.findViewById(R.id.txt_open).performClick();
        waitUntil("the save", () -> editor.isFinishing());
        // A fresh list: the backend's 2 trips plus this new one.
        assertEquals(3, list().mCustomAdapter.getCount());
    }

    @Test
    public void theHeadKeepsTheEntrysOwnDates() {
        // These preference dates differ from the entry's own 09-01 to 09-03, so the result shows
        // which source wins.
        RuntimeEnvironment.getApplication().getSharedPreferences("date", 0).edit()
                .putString("dateIn", "2024-08-01").putString("dateOut", "2024-08-02").commit();
        ModifyTravelHeadActivity head = Robolectric.buildActivity(ModifyTravelHeadActivity.class, new Intent().putExtra("travelDetail",
                "{\"title\":\"一日游\",\"dis\":\"岛上一日。\",\"price\":\"200\",\"startplace\":\"杭州\",\"endplace\":\"千岛湖\","
                        + "\"starttime\":\"2024-09-01\",\"endtime\":\"2024-09-03\"}")).setup().get();
        head.findViewById(R.id.txt_save).performClick();
        waitUntil("the head", () -> head.isFinishing());
        // The edited head returns as JSON under the same "travelDetail" key it came in.
        TravelDetailBean back = JSON.parseObject(shadowOf(head).getResultIntent().getStringExtra("travelDetail"), TravelDetailBean.class);
        assertEquals("2024-09-01", back.getStarttime());
        assertEquals("2024-09-03", back.getEndtime());
    }

    @Test
    public void anEntryAndTheHeadAreEditedAndComeBack() {
        // The head has one day with one entry, and no description, price or places, which the head
        // check below relies on.
        AddTravelActivity editor = Robolectric.buildActivity(AddTravelActivity.class, new Intent().putExtra("travelHead",
                "{\"title\":\"一日游\",\"timg\":\"http://www.backend-service.example/ecology.file/seed/ut701.png\",\"dayList\":[{\"scheduleList\":"
                        + "[{\"spotsname\":\"梅峰岛\",\"contentType\":\"1\",\"pictureimg\":\"http://www.backend-service.example/ecology.file/seed/ut7011.png\"}]}]}")).setup().get();
        // Row 1 is the first day's only entry, row 0 being its header.
        editor.modifyDaySon(1);
        CustomItemAddActivity item = Robolectric.buildActivity(CustomItemAddActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        item.findViewById(R.id.txt_save).performClick();
        // Refused while the entry has no description; ed_title is filled next.
        assertEquals("请填写描述信息", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.ed_title)).setText("看群岛。");
        ((android.view.ViewGroup) item.findViewById(R.id.line_label)).getChildAt(3).findViewById(R.id.txt_label).performClick();
        // Saved after tapping the fourth label, child index 3.
        item.findViewById(R.id.txt_save).performClick();
        waitUntil("the entry", () -> item.isFinishing());
        TravelItemBean son = JSON.parseObject(shadowOf(item).getResultIntent().getStringExtra("travelSon"), TravelItemBean.class);
        // Was "1" in the loaded entry; the tapped label set it to "3".
        assertEquals("3", son.getContentType());
        // The entry keeps the one picture it came with.
        assertEquals(1, son.getPictureimg().size());

        RuntimeEnvironment.getApplication().getSharedPreferences("date", 0).edit()
                .putString("dateIn", "2024-08-01").putString("dateOut", "2024-08-02").commit();
        editor.findViewById(R.id.txt_rule).performClick();
        ModifyTravelHeadActivity head = Robolectric.buildActivity(ModifyTravelHeadActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        head.findViewById(R.id.txt_save).performClick();
        // Refused: the loaded head has no description.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) head.findViewById(R.id.ed_content)).setText("岛上一日。");
        ((EditText) head.findViewById(R.id.ed_price)).setText("200");
        head.findViewById(R.id.relat_choice_city).performClick();
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
        head.findViewById(R.id.relat_purpose).performClick();
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "千岛湖"));
        head.findViewById(R.id.txt_save).performClick();
        waitUntil("the head", () -> head.isFinishing());
        TravelDetailBean back = JSON.parseObject(shadowOf(head).getResultIntent().getStringExtra("travelDetail"), TravelDetailBean.class);
        assertEquals("千岛湖", back.getEndplace());
        // The head had no dates of its own, so the end date comes from the preferences,
        // 2024-08-02; the title is kept.
        assertEquals("2024-08-02", back.getEndtime());
        assertEquals("一日游", back.getTitle());
    }
}
