/*
 * Exercises the shopping cart from adding products through to order submission, under Robolectric
 * against a local Backend, with a user logged in before each test. addToCart drives the product
 * detail spec popup for each item. The tests then read the cart through nested list rows laid out
 * by row() and product(), tick items, and watch the total in the bottom bar. The first test
 * carries the ticked items through SubmitOrderActivity, the address and invoice screens and on to
 * PayTypeActivity, and checks the per-shop orders the backend kept. The second checks select-all,
 * shop checkboxes, and which items remain in the static cart after a paid result.
 */
package com.syrator.forest2.shopcar;

import static com.syrator.forest2.AppTestSupport.texts;
import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.sale.ProductDetailActivity;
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

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The cart and orders belong to this account, whose saved address is 李四's.
        CartSupport.login("13900139000", "654321");
    }

    @After
    public void tearDown() {
        AppApplication.isLogin = false;
        // The token is static, so it is cleared after each test.
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /** Lays the window out so list rows exist, and returns the list's i-th row. */
    static View row(Activity activity, ListView list, int i) {
        // Measures and lays out the window at 1080×1920 so the ListView creates its children; it
        // is called again before each lookup because clicks can rebuild the rows.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** Fills the cart as a user does: the product screen as the mall grid opens it, 加入购物车, a spec of each group, the count, confirm. */
    private static void addToCart(String productId, int size, int pack, int num) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", productId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtras(bundle)).setup().get();
        ViewGroup pages = (ViewGroup) detail.findViewById(R.id.vertical_viewpager);
        // Waits until the pager has pages, which marks the product as loaded.
        waitUntil("the product", () -> pages.getChildCount() > 0);
        detail.findViewById(R.id.btn_add_buy_car).performClick();
        // The spec selector opens as a popup window, so it is taken from the application shadow
        // rather than from the activity's views.
        View specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout groups = (LinearLayout) specs.findViewById(R.id.line_type);
        ((GridView) groups.getChildAt(0).findViewById(R.id.grid_type)).performItemClick(null, size, size);
        ((GridView) groups.getChildAt(1).findViewById(R.id.grid_type)).performItemClick(null, pack, pack);
        // The count starts at 1, so num − 1 taps on the plus button reach num.
        for (int i = 1; i < num; i++) specs.findViewById(R.id.img_add).performClick();
        // Confirms the chosen spec and count, which puts the item into the cart.
        specs.findViewById(R.id.btn_buy_immediately).performClick();
    }

    private static View product(Activity activity, View shopRow, int i) {
        // Each shop row holds its own product list, so a product is row i of that inner list, laid
        // out the same way.
        return row(activity, (ListView) shopRow.findViewById(R.id.list_product), i);
    }

    @Test
    public void checkedCartItemsBecomeAnOrderWithAddressAndInvoice() throws Exception {
        addToCart("101", 0, 0, 1); // 250g 简装: 101-1, 268
        addToCart("101", 1, 1, 1); // 500g 礼盒: 101-4, sold out
        addToCart("104", 0, 0, 1); // 250g 简装: 104-1, 49.9
        // No extras are needed; the cart screen loads its contents from the backend.
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        // Row 0 of the list is the pull-to-refresh header; the shops follow.
        ListView shops = ((PullToRefreshListView) cart.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The cart holds items from two shops: 101-1 and 101-4 in one, 104-1 in the other.
        waitUntil("the checked cart", () -> cart.adapterWaitPay.getCount() == 2);

        // The sold-out sale (stock 0) is marked by the check and cannot be chosen.
        View soldOut = product(cart, row(cart, shops, 1), 1);
        assertTrue(texts(soldOut).contains("产品失效"));
        assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.check_select_item).getVisibility());

        TextView total = cart.txtTotalPrice; // the bar's; the shop rows (good_wait_pay_item) hold one too
        View tea = product(cart, row(cart, shops, 1), 0);
        // Raises the tea from 1 to 2 before ticking it.
        tea.findViewById(R.id.img_add).performClick();
        assertEquals("2", ((TextView) tea.findViewById(R.id.txt_num)).getText().toString());
        tea.findViewById(R.id.check_select_item).performClick();
        // 2 × 268 = 536.0.
        assertEquals("536.0", total.getText().toString());
        product(cart, row(cart, shops, 2), 0).findViewById(R.id.check_select_item).performClick();
        // Ticking the other shop's item adds 49.9: 536.0 + 49.9 = 585.9.
        assertEquals("585.9", total.getText().toString());

        cart.findViewById(R.id.txt_buy).performClick();
        Intent submitIntent = shadowOf(cart).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), submitIntent.getComponent().getClassName());
        // Checkout copies the total and the two ticked shops into static fields, which the order
        // screens read.
        assertEquals("585.9", AppApplication.totalPrice);
        assertEquals(2, AppApplication.shopCarBeansBuy.size());

        // No address yet: the screen refuses and sends nothing.
        Activity submit = Robolectric.buildActivity(SubmitOrderActivity.class, submitIntent).setup().get();
        submit.findViewById(R.id.txt_submit).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // Null means the refused submit started no screen.
        assertNull(shadowOf(submit).getNextStartedActivity());

        submit.findViewById(R.id.relat_receive_adress).performClick();
        Intent selectIntent = shadowOf(submit).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class, selectIntent).setup().get();
        ListView addresses = (ListView) select.findViewById(R.id.list_address);
        // The picker fills from the backend, so the test waits for the user's one address.
        waitUntil("the addresses", () -> addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(null, 0, 0);
        // Passes the picker's own result intent back, so SubmitOrderActivity parses exactly what
        // the picker returned.
        shadowOf(submit).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("递铺街道竹乡路8号", ((TextView) submit.findViewById(R.id.txt_phone_num)).getText().toString());

        submit.findViewById(R.id.relat_receipt).performClick();
        Intent receiptIntent = shadowOf(submit).getNextStartedActivity();
        Activity receipt = Robolectric.buildActivity(ReceiptActivity.class, receiptIntent).setup().get();
        // A company invoice needs a title, so the first confirm is refused.
        receipt.findViewById(R.id.relat_company).performClick();
        receipt.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) receipt.findViewById(R.id.ed_receipt_head)).setText("竹乡文化有限公司");
        receipt.findViewById(R.id.txt_confirm).performClick();
        shadowOf(submit).receiveResult(receiptIntent, Activity.RESULT_OK, shadowOf(receipt).getResultIntent());
        assertEquals("竹乡文化有限公司", ((TextView) submit.findViewById(R.id.txt_receipt_type)).getText().toString());

        submit.findViewById(R.id.txt_submit).performClick();
        // The lambda cannot assign a local variable, and getNextStartedActivity removes the intent
        // from the queue, so the one-slot array keeps what the successful poll took.
        Intent[] pay = new Intent[1];
        waitUntil("the pay screen", () -> (pay[0] = shadowOf(submit).getNextStartedActivity()) != null);
        assertEquals(PayTypeActivity.class.getName(), pay[0].getComponent().getClassName());
        String orderNum = pay[0].getStringExtra("ordernum");
        // The name passed to payment joins the two bought products' names.
        assertEquals("明前龙井茶高山笋干", pay[0].getStringExtra("name"));

        // The stand-in stored one order per shop under that number, with the address and invoice.
        JSONArray orders = JSON.parseObject(CartSupport.call(API.MY_ORDER + "?pageNo=1&pageSize=10", null, Config.TOKEN))
                .getJSONArray("returnValue");
        int found = 0;
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            // Only orders under this submission's shared number are counted.
            if (!orderNum.equals(o.getString("ordercodetotal"))) continue;
            found++;
            assertEquals("李四", o.getString("receiver"));
            assertEquals("竹乡文化有限公司", o.getString("isinvoiceHeadname"));
            assertEquals("1", o.getString("isinvoiceType"));
            // Each shop's order carries only its own amount: 536.00 for shop 1 and 49.90 for the
            // other.
            assertEquals("1".equals(o.getString("shopId")) ? "536.00" : "49.90", o.getString("realprice"));
        }
        // One order per shop, so exactly two.
        assertEquals(2, found);

        Activity payType = Robolectric.buildActivity(PayTypeActivity.class, pay[0]).setup().get();
        assertTrue(texts(payType.getWindow().getDecorView()).contains("订单号：" + orderNum));
        assertTrue(texts(payType.getWindow().getDecorView()).contains("￥585.9"));
    }

    @Test
    public void checkAllCountsOnlyValidItemsAndPaidItemsLeaveTheCart() {
        addToCart("101", 0, 0, 1);
        addToCart("101", 1, 1, 1);
        // Two of 104-1 this time, so the second shop is worth 2 × 49.9 = 99.8.
        addToCart("104", 0, 0, 2);
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        ListView shops = ((PullToRefreshListView) cart.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("the checked cart", () -> cart.adapterWaitPay.getCount() == 2);
        TextView total = cart.txtTotalPrice; // the bar's; the shop rows (good_wait_pay_item) hold one too

        cart.findViewById(R.id.check_all).performClick();
        // Select-all skips the sold-out item: 268 + 99.8 = 367.8.
        assertEquals("367.8", total.getText().toString());

        // Unticking a product of the second shop unticks that shop only.
        product(cart, row(cart, shops, 2), 0).findViewById(R.id.check_select_item).performClick();
        // 367.8 − 99.8 = 268.0.
        assertEquals("268.0", total.getText().toString());
        assertTrue(((CheckBox) row(cart, shops, 1).findViewById(R.id.check_select)).isChecked());
        assertFalse(((CheckBox) row(cart, shops, 2).findViewById(R.id.check_select)).isChecked());

        cart.findViewById(R.id.txt_buy).performClick();
        Intent submitIntent = shadowOf(cart).getNextStartedActivity();
        // Paid: the order screen answers OK and the bought item leaves the cart.
        shadowOf(cart).receiveResult(submitIntent, Activity.RESULT_OK, null);
        // Both shops remain: the first keeps the unticked sold-out 101-4, and the second keeps its
        // unticked 104-1.
        assertEquals(2, AppApplication.shopCarBeans.size());
        assertEquals("101-4", AppApplication.shopCarBeans.get(0).getProductBeanList().get(0).getSaleId());
        assertEquals(1, AppApplication.shopCarBeans.get(0).getProductBeanList().size());
        assertEquals("104-1", AppApplication.shopCarBeans.get(1).getProductBeanList().get(0).getSaleId());
    }
}
