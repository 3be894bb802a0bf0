/*
 * Follows joining a campaign while logged in, from its detail screen through to payment. It checks
 * the detail price and places, the join button's visibility on a small screen, and a refused and
 * an accepted count on AttendCampaignActivity. It ends on a fresh detail screen with the new
 * count. setUp logs in through CartSupport after starting the backend.
 */
package com.syrator.forest2.find.campaign;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.shopcar.PayTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CampaignDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // isLogin is static application state and is reset by hand.
        AppApplication.isLogin = false;
        cancelRequests();
        backend.stop();
    }

    /** As the home page's campaign row opens it; answers the joined count. */
    private CampaignDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", "1");
        intent.putExtras(bundle);
        final CampaignDetailActivity activity = Robolectric.buildActivity(CampaignDetailActivity.class, intent).setup().get();
        // Non-null mReturnValue is taken as the campaign answer having arrived.
        waitUntil("the campaign", () -> activity.mReturnValue != null);
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joiningPaysThePriceTimesThePeopleWithinThePlacesLeft() {
        CampaignDetailActivity detail = detail();
        assertEquals("安吉竹博园", text(detail, R.id.txt_campaign_title));
        assertEquals("60", text(detail, R.id.txt_price));
        assertEquals("2", text(detail, R.id.txt_people));
        // 报名 shows its word and scrolls into view on a phone-sized screen.
        Button join = (Button) detail.findViewById(R.id.btn_comfirm);
        assertEquals("报名", join.getText().toString());
        View decor = detail.getWindow().getDecorView();
        // Measured and laid out by hand at 320×470 px so the button's position and visibility
        // reflect a phone-sized window.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        ((ScrollView) join.getParent().getParent()).scrollTo(0, join.getBottom());
        // The button sits two levels inside a ScrollView, scrolled to its bottom edge just above;
        // a positive height shows it was laid out, and getGlobalVisibleRect returns true only if
        // part of it is on screen.
        assertTrue(join.getHeight() > 0 && join.getGlobalVisibleRect(new Rect()));
        join.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AttendCampaignActivity.class.getName(), next.getComponent().getClassName());

        final AttendCampaignActivity attend = Robolectric.buildActivity(AttendCampaignActivity.class, next).setup().get();
        waitUntil("the join form", () -> attend.campaginInfoBean != null);
        ((EditText) attend.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) attend.findViewById(R.id.ed_identity)).setText("330106900101123");
        ((EditText) attend.findViewById(R.id.ed_phone_num)).setText("13800138000");
        ((EditText) attend.findViewById(R.id.ed_num)).setText("19");
        attend.findViewById(R.id.btn_comfirm).performClick();
        // 19 is more than the places left, so the order is refused.
        waitUntil("the refusal", () -> "名额不足".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) attend.findViewById(R.id.ed_num)).setText("3");
        // 60 × 3 = 180.0, updated from the count field as it changes, before any submit.
        assertEquals("180.0", text(attend, R.id.txt_price));
        attend.findViewById(R.id.btn_comfirm).performClick();
        waitUntil("the payment screen", () -> shadowOf(attend).peekNextStartedActivity() != null);
        Intent pay = shadowOf(attend).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // Only the prefix is fixed; the rest of the order number varies.
        assertEquals("TO", pay.getStringExtra("ordernum").substring(0, 2));
        assertEquals("180.0", AppApplication.totalPrice);
        // A new detail screen loads the count again: 2 joined before plus 3 now gives 5.
        assertEquals("5", text(detail(), R.id.txt_people));
    }
}
