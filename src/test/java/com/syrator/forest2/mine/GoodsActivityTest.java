/*
 * Exercises the order list screen opened per status, logged in against a backend started for each
 * test. Rows come straight from the list's adapter, unwrapped from the header wrapper the
 * pull-to-refresh list adds; actions are clicked on a row view built by getView and confirmed
 * through the latest dialog. Each action is checked by its toast and by the list reloading to a
 * new count, so loaded() polls until the data has arrived and the count matches. The counts
 * asserted follow from the backend's orders and from actions taken earlier in the same test.
 */
package com.syrator.forest2.mine;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.AppTestSupport;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adapter.goodorder.OrderAllAdapter;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My orders as MineFragment opens them ("state" extra), with the actions each status offers. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // Static login state and queued requests are cleared before the backend stops, so nothing
        // carries into the next test.
        AppApplication.isLogin = false;
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /**
     * state picks what is listed: -1 every order, otherwise one status; the tests use 0 unpaid, 1
     * for a refund, 2 awaiting receipt and 3 finished.
     */
    private static GoodsActivity open(int state) {
        Intent i = new Intent();
        i.putExtra("state", state);
        return Robolectric.buildActivity(GoodsActivity.class, i).setup().get();
    }

    private static OrderAllAdapter adapter(GoodsActivity goods) {
        PullToRefreshListView list = (PullToRefreshListView) goods.findViewById(R.id.list_order);
        // The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter for its
        // header; that header is also why list clicks use row + 1.
        return (OrderAllAdapter) ((android.widget.HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static void loaded(GoodsActivity goods, int count) {
        // getmList stays null until the first answer arrives; checking it first keeps a count of 0
        // from passing before anything has loaded.
        waitUntil(count + " orders", () -> adapter(goods).getmList() != null && adapter(goods).getCount() == count);
    }

    /** Clicks the row's action and the confirm dialog's 确定. */
    private static void act(GoodsActivity goods, int row, int button) {
        // A row view built straight from the adapter is enough to click its buttons; it need not
        // be attached to the list.
        View v = adapter(goods).getView(row, null, new ListView(goods));
        v.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsByStatusAndOpensTheDetail() {
        GoodsActivity all = open(-1);
        loaded(all, 4);
        GoodsActivity toPay = open(0);
        loaded(toPay, 1);
        MyOrderBean order = adapter(toPay).getmList().get(0);
        assertEquals("0", order.getStatus());
        View row = adapter(toPay).getView(0, null, new ListView(toPay));
        // An unpaid row offers the pay button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_pay).getVisibility());
        assertTrue(AppTestSupport.texts(row).contains("待支付"));

        PullToRefreshListView list = (PullToRefreshListView) toPay.findViewById(R.id.list_order);
        // Position 1, after the header at 0, is the first order; its id goes to the detail screen
        // under ID.
        list.getRefreshableView().performItemClick(null, 1, 1);
        Intent detail = shadowOf(toPay).getNextStartedActivity();
        assertEquals(order.getOrderid(), detail.getStringExtra("ID"));
        Activity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The detail loads asynchronously, so the name is awaited before the total that arrives
        // with it.
        waitUntil("the detail", () -> "张三".equals(((TextView) d.findViewById(R.id.txt_name)).getText().toString()));
        assertEquals("99.80", ((TextView) d.findViewById(R.id.txt_total_price)).getText().toString());

        // Cancelled from the detail, it shows its new state and only the actions that state offers.
        d.findViewById(R.id.txt_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the cancel is answered the detail shows its new state.
        waitUntil("the new state", () -> "用户取消".equals(((TextView) d.findViewById(R.id.txt_state)).getText().toString()));
        assertEquals("删除订单", shown(d.getWindow().getDecorView()));
    }

    /** The action buttons shown, by their words. */
    private static String shown(View v) {
        // Joins the texts of the visible action buttons in a fixed id order, so comparing with one
        // button's text checks that only that button shows; every id must exist in the view or
        // findViewById returns null and this throws.
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.txt_cancel, R.id.txt_pay, R.id.txt_delete, R.id.txt_comment, R.id.txt_trans,
                R.id.txt_return_money, R.id.txt_confirm}) {
            if (v.findViewById(id).getVisibility() == View.VISIBLE) out.append(((TextView) v.findViewById(id)).getText());
        }
        return out.toString();
    }

    @Test
    public void cancelConfirmAndDelete() {
        GoodsActivity toPay = open(0);
        loaded(toPay, 1);
        // Built before the cancel so it can be passed below as the convert view, showing that a
        // recycled unpaid row updates to the cancelled order's buttons.
        View payRow = adapter(toPay).getView(0, null, new ListView(toPay));
        act(toPay, 0, R.id.txt_cancel);
        waitUntil("cancelled", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded(toPay, 0);
        // The cancelled order (5, 用户取消) offers only 删除订单: in the row it reuses and in its detail.
        GoodsActivity all = open(-1);
        loaded(all, 4);
        int row = 0;
        while (!"5".equals(adapter(all).getmList().get(row).getStatus())) row++;
        assertEquals("删除订单", shown(adapter(all).getView(row, payRow, new ListView(all))));
        ((PullToRefreshListView) all.findViewById(R.id.list_order)).getRefreshableView().performItemClick(null, row + 1, row + 1);
        assertEquals("删除订单", shown(Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get().getWindow().getDecorView()));

        GoodsActivity toReceive = open(2);
        loaded(toReceive, 1);
        // Confirming receipt moves the order out of the awaiting-receipt list.
        act(toReceive, 0, R.id.txt_confirm);
        waitUntil("received", () -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded(toReceive, 0);

        GoodsActivity done = open(3);
        // Two finished orders here, one more than the comment test finds, after the receipt just
        // confirmed.
        loaded(done, 2);
        act(done, 0, R.id.txt_delete);
        waitUntil("deleted", () -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded(done, 1);
    }

    @Test
    public void aRefundAskedIsListedUnderTheRefundTab() {
        GoodsActivity goods = open(1);
        loaded(goods, 1);
        act(goods, 0, R.id.txt_return_money);
        waitUntil("refund asked", () -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TabLayout) goods.findViewById(R.id.tabs)).getTabAt(5).select(); // 退款中
        loaded(goods, 1);
        // Status 8 is the refunding state the tab at index 5 lists.
        assertEquals("8", adapter(goods).getmList().get(0).getStatus());
    }

    @Test
    public void unpaidOrderCannotBeDeleted() {
        GoodsActivity toPay = open(0);
        loaded(toPay, 1);
        act(toPay, 0, R.id.txt_delete);
        // The delete is refused with a toast for an order that is still unpaid.
        waitUntil("refused", () -> "订单未完成，不能删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsAFinishedOrderWithPictures() throws Exception {
        GoodsActivity done = open(3);
        loaded(done, 1);
        View row = adapter(done).getView(0, null, new ListView(done));
        row.findViewById(R.id.txt_comment).performClick();
        Intent i = shadowOf(done).getNextStartedActivity();
        CommentProductActivity comment = Robolectric.buildActivity(CommentProductActivity.class, i).setup().get();

        ListView items = (ListView) comment.findViewById(R.id.list_img);
        // The finished order has two items, each with its own picture grid, rating and text.
        assertEquals(2, items.getAdapter().getCount());
        // the first item's add-picture cell starts the picker for row 0; the picked file comes back
        View item = items.getAdapter().getView(0, null, items);
        android.widget.GridView grid = (android.widget.GridView) item.findViewById(R.id.grid_img);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(comment).getNextStartedActivity();
        assertTrue(pick.getComponent().getClassName().endsWith("PhotoPickerActivity"));
        java.io.File f = java.io.File.createTempFile("pic", ".png");
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(f.getAbsolutePath());
        // Answered with the picker's own intent, so the result reaches the request that row 0
        // made.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((RatingBar) item.findViewById(R.id.rating_product)).setRating(4);
        ((TextView) item.findViewById(R.id.ed_comment)).setText("很好");
        ((RatingBar) comment.findViewById(R.id.rating_total)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rating_service)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rating_trans)).setRating(4);
        // pay_bar submits the comment with all ratings and the picked picture.
        comment.findViewById(R.id.pay_bar).performClick();
        waitUntil("commented", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once commented, the order no longer appears among the finished ones.
        loaded(open(3), 0);
        // the product's comments (with pictures) now hold it, with the picked file
        String eva = read("http://www.backend-service.example/ecology.api/api/iv1.0/producteva/getProductEva?productId=106&whetherHaveImg=1");
        // The picked file's name in the product's comments shows the picture was uploaded with the
        // text.
        assertTrue(eva, eva.contains("很好") && eva.contains(f.getName()));
    }

    /**
     * A plain GET with no token header, returning the whole body as one string.
     */
    private static String read(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
