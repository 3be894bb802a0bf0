/*
 * Drives the plant adoption flow under Robolectric against a local Backend that is started and
 * logged into before each test and stopped after it. The first test opens the detail screen for
 * plant 801 and checks its stock and cycle text. It then follows the comment row into
 * CommentDetailActivity, picks a profit and a service option in the spec popup, and checks the
 * extras handed to PlantOrderActivity. The second test builds PlantOrderActivity directly and
 * shows that submitting without an address is refused. It then feeds back address and invoice
 * results, submits, and checks the payment intent, the shared total, the lowered stock and the
 * order record the backend kept.
 */
package com.syrator.forest2.index.plant;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.sale.CommentAdapter;
import com.syrator.forest2.index.sale.CommentDetailActivity;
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
public class PlantDetailActivityTest {
    /**
     * A fresh backend for each test; its records() gives the rows that requests stored, which the
     * order test reads back.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Login happens before any activity is built, so every screen starts with a token and the
        // logged-in flag already set.
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // isLogin is static and outlives the test, so it is reset here or the next test class
        // would start logged in.
        AppApplication.isLogin = false;
        // Pending requests are cancelled before the backend goes down, so none of them runs
        // against a stopped server.
        cancelRequests();
        backend.stop();
    }

    /** As the home page's adopt section opens it. */
    private PlantDetailActivity detail() {
        // The plant id travels in a Bundle under "ID", the key the detail screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlantDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", "801");
        intent.putExtras(bundle);
        final PlantDetailActivity activity = Robolectric.buildActivity(PlantDetailActivity.class, intent).setup().get();
        // menuWindow is non-null only after the plant has loaded, so the test uses it as the sign
        // that the screen is ready.
        waitUntil("the plant", () -> activity.menuWindow != null);
        return activity;
    }

    @Test
    public void detailShowsThePlantAndTheChosenProfitAndServiceGoToTheOrder() {
        PlantDetailActivity activity = detail();
        // Both strings come from the backend's record for plant 801: 50 shares left and a 365-day
        // cycle.
        assertEquals("认购剩余50份", ((TextView) activity.findViewById(R.id.txt_left_num)).getText().toString());
        assertEquals("365天", ((TextView) activity.findViewById(R.id.txt_product_size)).getText().toString());
        // The comment row lists the plant's own comments.
        activity.findViewById(R.id.relat_product_comment).performClick();
        CommentDetailActivity comments = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        CommentAdapter listed = (CommentAdapter) ((HeaderViewListAdapter) ((PullToRefreshListView) comments
                .findViewById(R.id.list_view)).getRefreshableView().getAdapter()).getWrappedAdapter();
        // Waits for exactly one comment, because the list fills asynchronously after the screen
        // starts.
        waitUntil("the plant's comments", () -> listed.getmListBeans() != null && listed.getmListBeans().size() == 1);
        assertEquals("香榧很香，明年还认养。", listed.getmListBeans().get(0).getInfo());
        activity.findViewById(R.id.btn_add_buy_car).performClick();
        LinearLayout types = (LinearLayout) activity.menuWindow.getContentView().findViewById(R.id.line_type);
        GridView profit = (GridView) types.getChildAt(0).findViewById(R.id.grid_type);
        GridView service = (GridView) types.getChildAt(1).findViewById(R.id.grid_type);
        // Position 1 of the profit grid is its second option and position 0 of the service grid is
        // its first; the order extras below expect ids 8012 and 8021 at 369.0 and 20.0.
        profit.performItemClick(null, 1, 0);
        service.performItemClick(null, 0, 0);
        activity.menuWindow.getContentView().findViewById(R.id.btn_buy_immediately).performClick();

        // The comment screen's intent was already taken from the queue above, so the next started
        // intent is the order screen.
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlantOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("8012", order.getStringExtra("profitid"));
        assertEquals("8021", order.getStringExtra("serviceid"));
        assertEquals("369.0", order.getStringExtra("price"));
        assertEquals("20.0", order.getStringExtra("priceser"));
    }

    @Test
    public void orderNeedsAnAddressThenGoesToPayment() {
        // Extras are built the way the detail screen sends them, here with quantity 2 at 199.0
        // plus a 20.0 service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlantOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", "801");
        bundle.putString("name", "认养一棵香榧树");
        bundle.putString("price", "199.0");
        bundle.putString("priceser", "20.0");
        bundle.putString("quantity", "2");
        bundle.putString("profitid", "8011");
        bundle.putString("serviceid", "8021");
        intent.putExtras(bundle);
        PlantOrderActivity activity = Robolectric.buildActivity(PlantOrderActivity.class, intent).setup().get();
        activity.findViewById(R.id.txt_submit).performClick();
        // Submitting before an address is picked only shows a toast.
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        // A height above zero shows the address row is laid out and visible before it is clicked.
        assertTrue(activity.findViewById(R.id.relat_receive_adress).getHeight() > 0);
        activity.findViewById(R.id.relat_receive_adress).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // receiveResult answers the address picker as if the user chose address 201.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("addressId", "201").putExtra("address", "浙江省杭州市滨江区江南大道100号"));
        activity.findViewById(R.id.relat_receipt).performClick();
        // The invoice screen is answered the same way, with a company invoice of type "1".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("receiptType", "1").putExtra("receiptHead", "竹海茶业公司").putExtra("receiptTypeName", "公司"));
        ((EditText) activity.findViewById(R.id.txt_phone_num_pe)).setText("张三");
        ((EditText) activity.findViewById(R.id.txt_people_name)).setText("13800138000");
        activity.findViewById(R.id.txt_submit).performClick();
        // Order creation is a network round trip, so the test polls with peekNextStartedActivity,
        // which does not consume the queued intent.
        waitUntil("the payment screen", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && PayTypeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // Only the "BO" prefix is fixed; the rest of the order number is produced by the backend.
        assertEquals("BO", pay.getStringExtra("ordernum").substring(0, 2));
        // (199 + 20) x 2, and the stock drops by two.
        assertEquals("438", AppApplication.totalPrice);
        // Stock was 50 before the order, and 50 − 2 = 48.
        assertEquals("48", detailStock());
        // The order keeps the address and invoice picked.
        JSONObject stored = backend.records("breedOrders").get(0);
        // The four stored fields are joined into one string, so a failure shows all of them at
        // once.
        assertEquals("201 浙江省杭州市滨江区江南大道100号 1 竹海茶业公司", stored.getString("profitaddress") + " "
                + stored.getString("receiveaddress") + " " + stored.getString("isinvoiceType") + " " + stored.getString("isinvoiceHeadname"));
    }

    private String detailStock() {
        // Opens a fresh detail screen and strips every non-digit, so "认购剩余48份" becomes "48".
        return ((TextView) detail().findViewById(R.id.txt_left_num)).getText().toString().replaceAll("\\D", "");
    }
}
