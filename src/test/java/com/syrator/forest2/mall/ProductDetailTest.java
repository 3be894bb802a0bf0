/*
 * Checks the product detail screen, and the screens it leads to, against a local Backend. It
 * covers the page's pictures, price, specs, comments and shop, following and unfollowing as a
 * logged-in user and as a guest, and the mall's message button. Login state lives in the static
 * fields AppApplication.isLogin and Config.TOKEN. Tests set these from a real login request made
 * through fetch, and tearDown clears them so the next test starts as a guest. open builds the
 * product screen with the ID in a Bundle and waits until the vertical pager has a page.
 */
package com.syrator.forest2.mall;

import static com.syrator.forest2.AppTestSupport.texts;
import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.index.MallNativeActivity;
import com.syrator.forest2.index.sale.CommentDetailActivity;
import com.syrator.forest2.mine.MessageActivity;
import com.syrator.forest2.mine.message.OrderMessageActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.index.sale.ShopDetailActivity;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.widgit.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Both fields are static and outlive the activity, so they are reset here; otherwise a
        // test that logged in would leave the next test logged in too.
        AppApplication.isLogin = false;
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /** Opened as the mall grid opens it. */
    private ProductDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        intent.putExtras(bundle);
        final ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        final VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.vertical_viewpager);
        // The pager only gains a child once the product detail has loaded, so callers can read the
        // page immediately after open returns.
        waitUntil("the product", () -> pager.getChildCount() > 0);
        return activity;
    }

    @Test
    public void productShowsPicturesPriceSpecsCommentsAndShop() throws Exception {
        ProductDetailActivity activity = open("101");
        // Child 0 is the product's first page, which holds the pictures, prices, comment summary
        // and shop.
        View page = ((ViewGroup) activity.findViewById(R.id.vertical_viewpager)).getChildAt(0);
        List<String> shown = texts(page);
        // The sale price is shown split into "268" and ".00", while the other price appears whole
        // with its currency sign.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("明前龙井茶", "268", ".00", "¥298.00",
                "商品评价(3)", "西湖游客", "龙坞茶园", "3")));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ovalLayout)).getChildCount()); // one dot per picture

        // specs: 250g + 礼盒 is the 298.00 row
        activity.findViewById(R.id.btn_add_buy_car).performClick();
        // The buy button opens a PopupWindow whose content holds one row per spec group inside
        // line_type.
        View buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout groups = (LinearLayout) buy.findViewById(R.id.line_type);
        // There are two spec groups, each with its own grid_type grid of options, taken in the
        // order line_type holds them.
        assertEquals(2, groups.getChildCount());
        ((GridView) groups.getChildAt(0).findViewById(R.id.grid_type)).performItemClick(null, 0, 0);
        ((GridView) groups.getChildAt(1).findViewById(R.id.grid_type)).performItemClick(null, 1, 1);
        // The popup shows the price with a full-width yen sign and one decimal, unlike the
        // "¥298.00" on the page.
        assertEquals("￥298.0", ((TextView) buy.findViewById(R.id.txt_price_profit)).getText().toString());
        assertEquals("剩余30件", ((TextView) buy.findViewById(R.id.txt_left_num)).getText().toString());
        // 500g + 礼盒 has none left, so the count cannot rise.
        ((GridView) groups.getChildAt(0).findViewById(R.id.grid_type)).performItemClick(null, 1, 1);
        assertEquals("剩余0件", ((TextView) buy.findViewById(R.id.txt_left_num)).getText().toString());
        // With zero left, tapping the plus button only produces a toast, which is what is checked
        // here.
        buy.findViewById(R.id.img_add).performClick();
        assertEquals("已是最大数量", ShadowToast.getTextOfLatestToast());

        // comments: all three, newest first
        page.findViewById(R.id.relat_product_comment).performClick();
        // The comment summary row starts CommentDetailActivity, which the test builds from that
        // intent.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        CommentDetailActivity commentScreen = Robolectric.buildActivity(CommentDetailActivity.class, comments).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) commentScreen.findViewById(R.id.list_view);
        // The wait uses at least three rather than exactly three, since the pull-to-refresh list
        // counts its own header rows in the adapter.
        waitUntil("the comments", () -> list.getRefreshableView().getAdapter().getCount() >= 3);
        assertTrue(texts(commentScreen.getWindow().getDecorView()).contains("全部(3)"));

        // the shop, passed as the product screens pass it
        JSONObject detail = fetch("/api/iv1.0/product/getProductDetail/101").getJSONObject("returnValue");
        Intent shopIntent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        shopIntent.putExtra("shop", detail.getJSONObject("shop").toJSONString());
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, shopIntent).setup().get();
        assertTrue(texts(shop.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("龙坞茶园", "个人", "0571-88880001")));
    }

    @Test
    public void followTogglesForTheUserAndAsksAGuestToLogIn() throws Exception {
        // Without a login, the follow button starts LoginActivity instead of sending a request.
        ProductDetailActivity guest = open("102");
        guest.findViewById(R.id.img_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // A token from a real login, together with isLogin, makes screens built afterwards act for
        // a logged-in user; both are cleared in tearDown.
        Config.TOKEN = fetch("/login?username=13800138000&userpass=123456").getString("returnValue");
        AppApplication.isLogin = true;
        ProductDetailActivity activity = open("102");
        activity.findViewById(R.id.img_collect).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow state is read back from the server with the same token, type 0 and the
        // product ID as tableid: 1 after the first tap, 0 after the second.
        assertEquals(1, fetch("/api/iv1.0/userfollow/checkFollowStatus?type=0&tableid=102&token=" + Config.TOKEN)
                .getIntValue("returnValue"));
        activity.findViewById(R.id.img_collect).performClick();
        waitUntil("unfollowed", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, fetch("/api/iv1.0/userfollow/checkFollowStatus?type=0&tableid=102&token=" + Config.TOKEN)
                .getIntValue("returnValue"));
    }

    @Test
    public void mallMessageButtonOpensTheUsersMessages() throws Exception {
        Config.TOKEN = fetch("/login?username=13800138000&userpass=123456").getString("returnValue");
        AppApplication.isLogin = true;
        // The user is already logged in here, so the message button opens MessageActivity rather
        // than the login screen.
        MallNativeActivity mall = Robolectric.buildActivity(MallNativeActivity.class).setup().get();
        mall.findViewById(R.id.fram_message).performClick();
        Intent opened = shadowOf(mall).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The expected count is two message groups plus whatever header rows the pull-to-refresh
        // list adds.
        waitUntil("the message groups", () -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("订单消息", "您的订单已发货，请注意查收。", "1")));

        // The first row after the headers is the order message group, whose screen lists two
        // messages.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        OrderMessageActivity order = Robolectric.buildActivity(OrderMessageActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ListView) order.findViewById(R.id.list_order_message)).getCount());
    }

    /** A request of the test's own to the stand-in (through the proxy it set). */
    static JSONObject fetch(String path) throws Exception {
        // Opens a plain HttpURLConnection to the API base followed by the given path, which must
        // begin with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.backend-service.example/ecology.api" + path).openConnection();
        // The \A delimiter makes next() return the whole body as one token, which is parsed as a
        // JSON object; an empty body makes next() throw, and try-with-resources closes the stream
        // and the scanner.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(s.next());
        }
    }
}
