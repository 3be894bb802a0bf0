/*
 * Drives the note-writing and opinion screens through Robolectric, logged in against a backend
 * started for each test, and reads the results back by posting straight to the API. fillAndSave
 * fills the head form, answers the city and picture pickers by feeding results back to the waiting
 * screen, and saves. addEntry does the same for one entry opened from the detail screen. Screens
 * save asynchronously, so every check waits with waitUntil until the screen moves on or finishes
 * before asking the server. tearDown resets the static login state and cancels queued requests
 * before the backend stops.
 */
package com.syrator.forest2.mine;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.personcustom.CustomItemAddActivity;
import com.syrator.forest2.index.personcustom.ModifyTravelHeadActivity;
import com.syrator.forest2.mine.footprint02.AddFootPrintActivity02;
import com.syrator.forest2.mine.footprint02.FootPrintDetailActivity02;
import com.syrator.forest2.mine.myfootprint.AddFootPrintActivity;
import com.syrator.forest2.mine.myfootprint.FootPrintDetailActivity;
import com.syrator.forest2.mine.myfootprint.NewFootPrintActivity;
import com.syrator.forest2.mine.set.OpinionActivity;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import backend.Backend;

/** Writing travel notes and sending an opinion, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FootPrintPublishTest {
    /**
     * Created in setUp and stopped in tearDown, so each test runs against its own started backend.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Every test runs logged in; tearDown undoes the static login state this leaves behind.
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // Static fields outlive a test, so the login flag and token are cleared here, and queued
        // requests are cancelled before the backend they would go to stops.
        AppApplication.isLogin = false;
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /**
     * Sends a form body with the current token header and returns the whole response as one
     * string.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Headers and the method are set before getOutputStream, which opens the connection; after
        // that they can no longer be changed.
        c.setRequestProperty("token", Config.TOKEN);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter makes Scanner read the stream to its end as one token; an empty body
        // would make next() throw NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Fills the note head form both add screens share, picks a cover and saves. */
    private static Activity fillAndSave(Class<? extends Activity> screen, String title) throws Exception {
        // Written with commit, which is synchronous, before the screen is built, so the values are
        // already there when it starts; the first test expects a second day but no third from this
        // stay.
        RuntimeEnvironment.application.getSharedPreferences("date", Context.MODE_PRIVATE).edit()
                .putString("dateIn", "2024-06-01").putString("dateOut", "2024-06-03").commit();
        // setup() runs create through resume and makes the window visible, which is why the row
        // heights below are already measured.
        Activity add = Robolectric.buildActivity(screen).setup().get();
        ((EditText) add.findViewById(R.id.ed_title)).setText(title);
        ((EditText) add.findViewById(R.id.ed_content)).setText("湖上骑行");
        View priceRow = add.findViewById(R.id.relat_price); // AddFootPrintActivity02 hides it
        // The price is typed only when its row is absent from the layout or visible, so a hidden
        // row stays empty; the first test expects this price back from the server.
        if (priceRow == null || priceRow.getVisibility() == View.VISIBLE) {
            ((EditText) add.findViewById(R.id.ed_price)).setText("80");
        }
        View cityRow = add.findViewById(R.id.relat_choice_city);
        // A zero height would mean the row is collapsed or hidden; a click would still work, so
        // this checks the user could actually see the row.
        assertTrue(cityRow.getHeight() > 0);
        cityRow.performClick();
        // The click started a city picker; its intent is popped and answered with RESULT_OK so the
        // add screen's result handler receives the city.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
        ((TextView) add.findViewById(R.id.txt_purpose)).setText("淳安");
        // The save uploads the picked picture; the first test looks for an uploaded path in the
        // stored note.
        pickPicture(add);
        add.findViewById(R.id.txt_save).performClick();
        // The next screen is started only after the save is answered, so the test polls with peek,
        // which leaves the intent for the caller to take.
        waitUntil("the next screen", () -> shadowOf(add).peekNextStartedActivity() != null);
        return add;
    }

    /** Taps the picture grid's add tile and hands back one picked image file. */
    private static void pickPicture(Activity a) throws Exception {
        ((GridView) a.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Any small non-empty file will do: only its absolute path goes back, under the same
        // select_result extra the picker returns.
        File f = File.createTempFile("cover", ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getAbsolutePath());
        // The grid click started the picker; answering that intent delivers the path to the screen
        // that asked.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** Adds an entry after the row at pos through the entry screen, labelled with the label at label. */
    private static void addEntry(FootPrintDetailActivity02 d, int pos, int label) throws Exception {
        // The detail screen builds the entry screen's intent; the same intent is used to build
        // that screen and to route its result back.
        d.addDaySon(pos);
        Intent in = shadowOf(d).getNextStartedActivity();
        Activity item = Robolectric.buildActivity(CustomItemAddActivity.class, in).setup().get();
        ((EditText) item.findViewById(R.id.ed_adress)).setText("西溪湿地公园");
        ((EditText) item.findViewById(R.id.ed_title)).setText("芦苇荡里划船");
        ((ViewGroup) item.findViewById(R.id.line_label)).getChildAt(label).findViewById(R.id.txt_label).performClick();
        pickPicture(item);
        item.findViewById(R.id.txt_save).performClick();
        // The entry screen finishes after its save is answered, so isFinishing marks the point at
        // which its result intent can be read.
        waitUntil("the entry saved", item::isFinishing);
        // Handing the result back is what adds the entry to the detail list; without it the detail
        // screen never learns of the save.
        shadowOf(d).receiveResult(in, Activity.RESULT_OK, shadowOf(item).getResultIntent());
    }

    /**
     * Forces one measure and layout pass of the whole window at a fixed 320 by 470, so a ListView
     * builds the rows for its current selection; without it setSelection only records a position
     * and the children stay as before.
     */
    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
    }

    @Test
    public void newFootprintMakesAnUnpublishedNoteWithItsDays() throws Exception {
        // NewFootPrintActivity's save leads to FootPrintDetailActivity, and the id it passes under
        // ID names the note to fetch.
        Activity add = fillAndSave(NewFootPrintActivity.class, "千岛湖");
        Intent detail = shadowOf(add).getNextStartedActivity();
        assertEquals(FootPrintDetailActivity.class.getName(), detail.getComponent().getClassName());
        String note = post(API.TRAVEL_DETAIL, "travelsId=" + detail.getStringExtra("ID"));
        // A new note is stored with status 2, the unpublished state, together with its days, the
        // entered price and an uploaded cover.
        assertTrue(note, note.contains("\"title\":\"千岛湖\"") && note.contains("第2天") && !note.contains("第3天")
                && note.contains("\"status\":\"2\"") && note.contains("/upload/") && note.contains("\"price\":\"80\""));
    }

    @Test
    public void aNoteAddedFromFootprintsKeepsItsDaysAndLabelsWhenReopenedAndPublished() throws Exception {
        // The 02 add screen hands over to FootPrintDetailActivity02, built here from the intent
        // the add screen started.
        Activity add = fillAndSave(AddFootPrintActivity02.class, "西溪");
        Intent i = shadowOf(add).getNextStartedActivity();
        FootPrintDetailActivity02 d = Robolectric.buildActivity(FootPrintDetailActivity02.class, i).setup().get();
        // Its head changed and saved: a footprint's head hides the price row, left empty.
        d.findViewById(R.id.txt_rule).performClick();
        // Clicking the rule row starts the head editor; that intent is used both to build the
        // editor and to return its result.
        Intent headIntent = shadowOf(d).getNextStartedActivity();
        Activity head = Robolectric.buildActivity(ModifyTravelHeadActivity.class, headIntent).setup().get();
        ((EditText) head.findViewById(R.id.ed_title)).setText("西溪湿地");
        head.findViewById(R.id.txt_save).performClick();
        waitUntil("the head saved", head::isFinishing);
        // Returning the editor's result updates the detail screen's head; the unpublished list
        // checks the new title later.
        shadowOf(d).receiveResult(headIntent, Activity.RESULT_OK, shadowOf(head).getResultIntent());
        // Three days, each numbered by its place however the list is scrolled: down, up, down again.
        d.addDay();
        d.addDay();
        d.addDay();
        ListView days = (ListView) d.findViewById(R.id.drag_list);
        // Scrolling to the footer, back to the head, and down again makes the ListView recycle day
        // rows into other positions, so each day number is checked on reused views too.
        for (int to : new int[]{4, 0, 4}) {
            days.setSelection(to);
            layout(d);
            for (int k = 0; k < days.getChildCount(); k++) {
                int day = days.getFirstVisiblePosition() + k; // 0 is the note's head, 4 the footer
                if (day >= 1 && day <= 3) {
                    assertEquals("Day " + day, ((TextView) days.getChildAt(k).findViewById(R.id.txt_day)).getText().toString());
                }
            }
        }
        // Entries labelled 活动 (day 1) and 美食 (day 2), kept unpublished, reopened from 我的游记 → 未发布.
        addEntry(d, 0, 4);
        // Positions count days and entries together: once day 1's entry sits at position 1, the
        // second day is at 2.
        addEntry(d, 2, 1);
        // With the head at 0, three days and two entries after it, the footer is at 6; scrolling
        // there and laying out puts the last row among the list's children before the save is
        // clicked.
        days.setSelection(6);
        layout(d);
        d.findViewById(R.id.txt_save_self).performClick();
        waitUntil("saved", d::isFinishing);
        // The footprint list is built fresh, so it loads from the server; its first tab must show
        // one note before the tab switch is made.
        FootprintActivity mine = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        ListView notes = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("the published notes", () -> mine.travelAdapter.getCount() == 1);
        ((TabLayout) mine.findViewById(R.id.tabs)).getTabAt(1).select();
        waitUntil("the unpublished note", () -> mine.travelAdapter.getCount() == 1
                && "西溪湿地".equals(mine.travelAdapter.getmListBeans().get(0).getTitle()));
        // The pull-to-refresh list holds a header at position 0, so its first note is at 1.
        notes.performItemClick(null, 1, 0);
        waitUntil("the note", () -> shadowOf(mine).peekNextStartedActivity() != null);
        FootPrintDetailActivity02 again = Robolectric.buildActivity(FootPrintDetailActivity02.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The entry screen opens with the entry's label chosen.
        again.modifyDaySon(1);
        Activity item = Robolectric.buildActivity(CustomItemAddActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TextView label = (TextView) ((ViewGroup) item.findViewById(R.id.line_label)).getChildAt(4).findViewById(R.id.txt_label);
        // A chosen label shows white text, so this shows the saved label is selected again.
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        ((ListView) again.findViewById(R.id.drag_list)).setSelection(6);
        layout(again);
        // Publishing from the reopened screen; status=1 below lists published notes.
        again.findViewById(R.id.txt_open).performClick();
        waitUntil("published", again::isFinishing);
        String published = post(API.TRAVEL_SEARCH_ME, "status=1");
        assertTrue(published, published.contains("\"title\":\"西溪湿地\""));
        // The reopened screen carries its head as JSON under travelHead, and its travelsId names
        // the note for the detail request.
        String id = JSON.parseObject(again.getIntent().getStringExtra("travelHead")).getString("travelsId");
        JSONArray dayList = JSON.parseObject(post(API.TRAVEL_DETAIL, "travelsId=" + id))
                .getJSONArray("returnValue").getJSONObject(0).getJSONArray("dayList");
        // Each day's first schedule keeps the label index as its type: 4 for day 1 and 1 for day
        // 2, the numbers passed to addEntry.
        assertEquals("4", dayList.getJSONObject(0).getJSONArray("scheduleList").getJSONObject(0).getString("type"));
        assertEquals("1", dayList.getJSONObject(1).getJSONArray("scheduleList").getJSONObject(0).getString("type"));
    }

    @Test
    public void anEditedEntryIsSavedToItsDay() throws Exception {
        // The screen is opened on an existing entry: travel id, day id and the entry's JSON, so
        // saving edits that entry in place.
        Intent i = new Intent().putExtra("travelId", "1").putExtra("travelDayId", "11").putExtra("footprintSon",
                "{\"scheduleId\":\"111\",\"spotsname\":\"中国大竹海\",\"scheduleContext\":\"坐竹筏看竹海。\",\"sortno\":\"1\","
                + "\"type\":\"3\",\"scheduleImg\":\"http://www.backend-service.example/ecology.file/seed/sch111.png\"}");
        Activity edit = Robolectric.buildActivity(AddFootPrintActivity.class, i).setup().get();
        ((EditText) edit.findViewById(R.id.ed_title)).setText("竹筏漂流两小时");
        edit.findViewById(R.id.txt_save).performClick();
        waitUntil("saved", edit::isFinishing);
        // RESULT_OK set before finishing tells the opener the save went through.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Note 1 is the travel named in the intent; its entry must now hold the new text.
        String note = post(API.TRAVEL_DETAIL, "travelsId=1");
        assertTrue(note, note.contains("\"scheduleContext\":\"竹筏漂流两小时\""));
    }

    @Test
    public void opinionIsSentAndTheScreenCloses() {
        OpinionActivity o = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) o.findViewById(R.id.ed_suggest)).setText("多一些骑行路线");
        o.findViewById(R.id.txt_right).performClick();
        // The thanks toast appears once the server has accepted the opinion; the screen should
        // already be finishing then.
        waitUntil("sent", () -> "感谢你提出的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(o.isFinishing());
    }
}
