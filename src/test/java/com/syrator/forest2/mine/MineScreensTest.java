/*
 * Robolectric tests that open the Mine tab's sub-screens with the extras the app passes them, then
 * check what each screen shows once the local backend has answered. setUp gives every test a fresh
 * Backend and logs in a fixed account. tearDown clears the static login flag and token, cancels
 * pending requests and stops the server, so no state carries into the next test. Screens load
 * asynchronously, so each check first waits with waitUntil for an adapter count, a field or a
 * toast. userInfo reads the account's user JSON straight over HTTP, both to build the intents and
 * to verify what a screen saved.
 */
package com.syrator.forest2.mine;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import backend.Backend;

/** The Mine tab's sub-screens, started as MineFragment starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // isLogin and TOKEN are static and outlive the test, so they are reset here; otherwise the
        // next test would begin with this test's login.
        AppApplication.isLogin = false;
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /** The user info answer, as MineFragment hands it on under Config.USER_INFO. */
    private static String userInfo() throws Exception {
        // Asks the server directly rather than through a screen, sending the current token in the
        // "token" header, so the answer shows the server's present record, including anything a
        // test has just saved.
        HttpURLConnection c = (HttpURLConnection) new URL(API.USER_INFO).openConnection();
        c.setRequestProperty("token", Config.TOKEN);
        c.setRequestMethod("POST");
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one string; an empty body would make next() throw.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * The int extra "modify" is 0 for the VIP screen and 1 for the person-info screen in these
     * tests.
     */
    private static Intent withUser(int modify) throws Exception {
        Intent i = new Intent();
        i.putExtra(Config.USER_INFO, userInfo());
        i.putExtra("modify", modify);
        return i;
    }

    @Test
    public void vipShowsTheLevelsPowersFourAPage() throws Exception {
        Activity vip = Robolectric.buildActivity(VipActivity.class, withUser(0)).setup().get();
        ViewPager pager = (ViewPager) vip.findViewById(R.id.viewpager);
        // Waiting for the adapter to exist stands for waiting for the answer; getCount afterwards
        // is the number of pager pages, not the number of powers.
        waitUntil("the powers", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("张三", ((TextView) vip.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("黄金会员", ((TextView) vip.findViewById(R.id.txt_level)).getText().toString());
    }

    @Test
    public void giftsAreTheGiftProductsOfPaidOrders() {
        Activity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        GridView grid = (GridView) gifts.findViewById(R.id.grid_gift);
        waitUntil("the gifts", () -> grid.getAdapter().getCount() == 2);
        // performItemClick with a null view still calls the item-click listener; the test checks
        // only the intent that the listener starts.
        grid.performItemClick(null, 0, 0);
        assertEquals("103", shadowOf(gifts).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void tribesAreTheOnesTheUserJoined() {
        MyTribeActivity tribes = Robolectric.buildActivity(MyTribeActivity.class).setup().get();
        waitUntil("the tribes", () -> tribes.myTribeAdapter.getCount() == 1);
        assertEquals("徒步部落", tribes.myTribeAdapter.getmListBeans().get(0).getName());
    }

    @Test
    public void attentionListsTheFollowedProducts() {
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitUntil("the followed products", () -> attention.productGridAdapter.getCount() == 1);
        assertEquals("107", attention.productGridAdapter.getmListBeans().get(0).getProductId());
        // The click goes to the inner grid from getRefreshableView, not to the pull-to-refresh
        // wrapper around it.
        attention.pullGridProduct.getRefreshableView().performItemClick(null, 0, 0);
        assertEquals("107", shadowOf(attention).getNextStartedActivity().getStringExtra("ID"));
        // The followed plants: a pull-up asks for the next page, which is empty.
        attention.pullListPlant.pullDownToRefresh();
        // The pull-down loads the first page of followed plants before the pull-up, so the
        // next-page request has a first page to follow.
        waitUntil("the followed plants", () -> attention.mPlantAdapter.getCount() == 1);
        attention.pullListPlant.pullUpToRefresh();
        // The toast is the only sign that the next page was empty; the count check after it shows
        // that the empty page left the row already loaded in place.
        waitUntil("no next page", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, attention.mPlantAdapter.getCount());
    }

    @Test
    public void shareReportsThatNoClientAnswers() {
        Activity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("url", "http://x.example/t")).setup().get();
        share.findViewById(R.id.line_wx).performClick();
        // The expected text begins with a space and is compared exactly.
        waitUntil("the answer", () -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
        // The newest entry of ShareAction.sent is the share this click produced; its platform and
        // target URL show what the WeChat row passes on.
        ShareAction sent = ShareAction.sent.get(ShareAction.sent.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, sent.platform);
        assertEquals("http://x.example/t", sent.targetUrl);
    }

    @Test
    public void personInfoSavesTheEditsAndTheUploadedPortrait() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, withUser(1)).setup().get();
        ((EditText) info.findViewById(R.id.txt_name)).setText("山风");
        // The sex wheel opens on 男; confirmed unmoved, the row shows 男.
        info.findViewById(R.id.relat_sex).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's button posted to the main looper, so the sex row is updated
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("男", ((TextView) info.findViewById(R.id.txt_sex)).getText().toString());
        info.findViewById(R.id.relat_head).performClick();
        // The intent that the head row started is kept so a result can be handed back to that same
        // request.
        Intent pick = shadowOf(info).getNextStartedActivity();
        File f = File.createTempFile("head", ".png");
        FileOutputStream out = new FileOutputStream(f);
        // Only the first four bytes of the PNG signature are written: enough to give the .png file
        // image-like content, not a decodable image.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getAbsolutePath());
        // The picked path arrives under "select_result", as a picker would return it; the screen
        // then uploads the file and sets imgUrl when the upload answers.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitUntil("the upload", () -> info.imgUrl != null);
        // Clicking txt_rule saves the screen; the toast waited for below confirms the server's
        // answer.
        info.findViewById(R.id.txt_rule).performClick();
        waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String user = userInfo();
        // Only the part of imgUrl from its last '/' is matched, so a different prefix on the
        // stored portrait still passes: for an imgUrl of .../upload/a1.png the check looks for
        // "/a1.png".
        assertTrue(user, user.contains("\"nickname\":\"山风\"") && user.contains(info.imgUrl.substring(info.imgUrl.lastIndexOf('/'))));
    }

    @Test
    public void footprintsListTheUsersPublishedNotesAndOpenTheDetail() {
        FootprintActivity foot = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        waitUntil("the notes", () -> foot.travelAdapter.getCount() == 1);
        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) foot.findViewById(R.id.pull_refresh_list);
        // Position 1, not 0: the pull-to-refresh ListView holds a header row ahead of the data, so
        // position 1 is the first note.
        list.getRefreshableView().performItemClick(null, 1, 1);
        // The detail may start only after a request, so the test waits using peek, which leaves
        // the intent queued for getNextStartedActivity.
        waitUntil("the detail", () -> shadowOf(foot).peekNextStartedActivity() != null);
        Intent detail = shadowOf(foot).getNextStartedActivity();
        assertEquals(com.syrator.forest2.mine.footprint02.FootPrintDetailActivity02.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("travelHead").contains("\"travelsId\":\"1\""));
        Activity d = Robolectric.buildActivity(com.syrator.forest2.mine.footprint02.FootPrintDetailActivity02.class, detail).setup().get();
        // On failure the message lists the texts on screen, showing why the detail closed itself.
        assertTrue(com.syrator.forest2.AppTestSupport.texts(d.getWindow().getDecorView()).toString(), !d.isFinishing());
        assertEquals("竹林、溪水和农家饭。", ((TextView) d.findViewById(R.id.txt_content)).getText().toString());
        // Below the note's header: Day 1, its entry, Day 2, its entry. The entry row shows only the entry.
        ListView days = (ListView) d.findViewById(R.id.drag_list);
        // Position 2 is Day 1's first entry, following the header at 0 and Day 1 at 1.
        days.setSelection(2);
        // getChildAt counts from the first visible row, so the position is shifted by it: with
        // rows 1 to 4 visible, position 2 is child 1. The wait lets layout catch up after
        // setSelection.
        waitUntil("the first entry shown", () -> days.getChildAt(2 - days.getFirstVisiblePosition()) != null);
        View entry = days.getChildAt(2 - days.getFirstVisiblePosition());
        assertEquals("中国大竹海", ((TextView) entry.findViewById(R.id.txt_name)).getText().toString());
        // isShown also checks the visibility of every ancestor, so it tests what the user sees,
        // not only the view's own flag.
        assertTrue(entry.findViewById(R.id.txt_name).isShown());
        assertFalse(entry.findViewById(R.id.txt_day).isShown());
        assertFalse(entry.findViewById(R.id.img_add).isShown());
    }
}
