/*
 * Checks the Mine tab inside MainActivity after login: it waits for the user and the order counts
 * to arrive, then clicks each entry and checks which screen and extras it starts. mine() finds the
 * tab's fragment among those MainActivity's fragment manager holds, so no page switch is needed.
 * The other two tests cover a user answer that arrives after the activity is destroyed, and the
 * pager going back to the first page when nobody is logged in.
 */
package com.syrator.forest2.mine;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.MainActivity;
import com.syrator.forest2.MineFragment;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.UserInfoBean;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The Mine tab of MainActivity, logged in: the user, the order counts, and the entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        AppApplication.isLogin = false;
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /**
     * Throws if MainActivity created no Mine fragment, so a missing tab fails clearly instead of
     * with a null view.
     */
    private static View mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndOrderCountsAndOpensEachEntry() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View v = mine(main);
        // The user loads asynchronously, so the name is awaited before the coin balance that
        // arrives with it.
        waitUntil("the user", () -> "林间漫步".equals(text(v, R.id.txt_name)));
        assertEquals("120", text(v, R.id.txt_froest_money));
        // The order counts come with a separate answer and are awaited on their own.
        waitUntil("the order counts", () -> "1".equals(text(v, R.id.txt_pay)));
        assertEquals("1", text(v, R.id.txt_delivery));
        assertEquals("1", text(v, R.id.txt_take));
        assertEquals("1", text(v, R.id.txt_comment));
        // With no refunds the refund badge is INVISIBLE, not GONE, so its place stays.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.txt_return).getVisibility());

        v.findViewById(R.id.line_wait_receive).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), i.getComponent().getClassName());
        // The -9 default makes a missing state extra fail instead of matching.
        assertEquals(2, i.getIntExtra("state", -9));

        v.findViewById(R.id.txt_name).performClick();
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("modify", 0));
        // The tab passes the loaded user as JSON under Config.USER_INFO; its level shows the whole
        // answer was forwarded.
        UserInfoBean user = JSON.parseObject(i.getStringExtra(Config.USER_INFO), UserInfoBean.class);
        assertEquals("黄金会员", user.getReturnValue().getLevel());

        // ids and opens pair by index; each click must start exactly the matching screen.
        int[] ids = {R.id.relat_vip, R.id.relat_my_asset, R.id.relat_my_gift, R.id.relat_tribe, R.id.relat_recommend,
                R.id.btn_footprint, R.id.btn_attention, R.id.txt_coupon, R.id.txt_froest_money, R.id.relat_address};
        Class<?>[] opens = {VipActivity.class, MyAssetActivity.class, MyGiftActivity.class, MyTribeActivity.class,
                ShareActivity.class, FootprintActivity.class, MyAttentionActivity.class, CouponActivity.class,
                com.syrator.forest2.mine.forestcoin.FroestCoinActivity.class, AddressManageActivity.class};
        for (int k = 0; k < ids.length; k++) {
            v.findViewById(ids[k]).performClick();
            i = shadowOf(main).getNextStartedActivity();
            // The null check turns a click that starts nothing into a failed assertion naming the
            // screen, rather than a NullPointerException.
            assertTrue(opens[k].getSimpleName(), i != null && opens[k].getName().equals(i.getComponent().getClassName()));
        }
        // The activity is destroyed before tearDown cancels what is still queued.
        c.pause().stop().destroy();
    }

    @Test
    public void theUserAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().resume(); // asks for the user again
        Thread.sleep(1000); // the answer arrives and waits on the main looper
        // Only that answer is kept: the other tabs' late answers are not this test's.
        final MainActivity main = c.get();
        // cancelAll with a filter drops every request the filter accepts, so only those tagged
        // with this activity stay queued.
        VolleyUtil.getQueue(main).cancelAll(request -> request.getTag() != main);
        c.pause().stop().destroy();
        // Delivered to the gone tab, it would throw here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutLoginTheHomeTabShows() {
        // Set after setUp's login, so MainActivity starts logged out.
        AppApplication.isLogin = false;
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) c.get().findViewById(R.id.main_pager);
        // The pager is moved off page 0; after pause and resume it must be back on page 0 while
        // logged out.
        pager.setCurrentItem(6);
        c.pause().resume();
        assertEquals(0, pager.getCurrentItem());
    }
}
