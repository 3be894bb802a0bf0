/*
 * Opens spot, hotel and restaurant details the way a search result does, through EatHotelActivity,
 * which forwards to the detail screen chosen by the int "orginal" extra and then finishes. From
 * there the tests follow comment lists through paging and posting, and reserve tickets, rooms and
 * dishes up to PayTypeActivity. Each test starts logged out, and those that reserve or post log in
 * first through CartSupport. Started screens are never launched for real: each intent is taken
 * from the Robolectric shadow and built into the next activity by hand.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.CartSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelCommentActivity;
import com.syrator.forest2.index.hotel.HotelDetailActivity;
import com.syrator.forest2.index.hotel.ReserveHotelActivity;
import com.syrator.forest2.index.restaurant.ReserveRestaurantActivity;
import com.syrator.forest2.index.restaurant.RestaurantActivity;
import com.syrator.forest2.index.travel.ReserveTicketActivity;
import com.syrator.forest2.index.travel.SpotDetailActivity;
import com.syrator.forest2.shopcar.PayTypeActivity;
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

/** Spot, hotel and restaurant details opened from a search result, and a ticket reserved to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Login state is static, so it is reset here; otherwise a login from an earlier test would
        // carry into the next.
        AppApplication.isLogin = false;
        Config.TOKEN = null;
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    /** Starts EatHotelActivity as SearchResultActivity does for a result and opens the screen it forwards to. */
    private <T extends Activity> T openFromSearch(String shopId, int orginal, Class<T> expected) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EatHotelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", shopId);
        i.putExtras(bundle);
        // In the tests below, 0 forwards to RestaurantActivity, 1 to SpotDetailActivity and 2 to
        // HotelDetailActivity.
        i.putExtra("orginal", orginal);
        EatHotelActivity eat = Robolectric.buildActivity(EatHotelActivity.class, i).setup().get();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // next screen started.
        Intent next = shadowOf(eat).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The forwarding screen is expected to finish itself once it has started the detail.
        assertTrue(eat.isFinishing());
        // The detail is built from the forwarded intent, so it sees only what EatHotelActivity put
        // into that intent.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void spotShowsDetailTicketsAndNewestComment() {
        final SpotDetailActivity a = openFromSearch("501", 1, SpotDetailActivity.class);
        waitUntil("spot detail", () -> "安吉竹海景区".equals(text(a, R.id.txt_spot_name)));
        assertEquals("08:00 -- 17:30", text(a, R.id.txt_open_time));
        // The ticket list is counted right after the name appears, so both are expected from the
        // same load.
        assertEquals(2, ((ListView) a.findViewById(R.id.list_ticket)).getAdapter().getCount());
        waitUntil("newest comment", () -> "周末人有点多，建议早去。".equals(text(a, R.id.txt_comment_content)));
    }

    @Test
    public void hotelShowsRoomsAndServices() {
        final HotelDetailActivity a = openFromSearch("502", 2, HotelDetailActivity.class);
        waitUntil("hotel detail", () -> "龙坞茶园民宿".equals(text(a, R.id.txt_eat_name)));
        // The bracketed 2 is the room count, matching the two rows of list_room used in the
        // reservation test below.
        assertEquals("预订[2]", text(a, R.id.txt_room_title));
        assertEquals("368", text(a, R.id.txt_price));
        assertEquals("1条评论", text(a, R.id.txt_comment));
        assertEquals(2, ((ListView) a.findViewById(R.id.list_tool)).getAdapter().getCount());

        // The see-all link starts EatHotelCommentActivity, which is built from the hotel's next
        // started intent.
        a.findViewById(R.id.txt_see_all_comment).performClick();
        EatHotelCommentActivity comments = Robolectric.buildActivity(EatHotelCommentActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView lv = ((PullToRefreshListView) comments.findViewById(R.id.list_view)).getRefreshableView();
        // The refreshable ListView wraps its adapter with header and footer views. Data rows are
        // therefore the count minus both, and index getHeaderViewsCount() is the first data row.
        waitUntil("the comment", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("房间干净，早餐的茶很香。", ((TextView) row.findViewById(R.id.txt_comment_content)).getText().toString());
    }

    @Test
    public void restaurantShowsDishes() {
        final RestaurantActivity a = openFromSearch("503", 0, RestaurantActivity.class);
        waitUntil("restaurant detail", () -> "山里人家农家菜".equals(text(a, R.id.txt_eat_name)));
        assertEquals("48", text(a, R.id.txt_price));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // 立即预订 orders the first dish.
        a.findViewById(R.id.btn_reserve).performClick();
        ReserveRestaurantActivity order = Robolectric.buildActivity(ReserveRestaurantActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The dish name shows in cook_num on the order screen.
        assertEquals("土鸡煲", text(order, R.id.cook_num));
    }

    @Test
    public void unknownSpotSaysSo() {
        openFromSearch("999", 1, SpotDetailActivity.class);
        // An unknown id still opens the spot screen; the failure shows only as this toast.
        waitUntil("error toast", () -> "景区不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reservingTicketsOpensPayWithTheOrder() throws Exception {
        // Logs in before the spot is opened, since setUp leaves the app logged out.
        CartSupport.login("13800138000", "123456");
        final SpotDetailActivity spot = openFromSearch("501", 1, SpotDetailActivity.class);
        final ListView tickets = spot.findViewById(R.id.list_ticket);
        waitUntil("tickets", () -> tickets.getAdapter().getCount() == 2);
        View row = tickets.getAdapter().getView(0, null, tickets);
        // line_buy sits in a row the adapter made outside the list, yet its click still starts
        // ReserveTicketActivity from the spot screen.
        row.findViewById(R.id.line_buy).performClick();
        Intent next = shadowOf(spot).getNextStartedActivity();
        assertEquals(ReserveTicketActivity.class.getName(), next.getComponent().getClassName());

        final ReserveTicketActivity a = Robolectric.buildActivity(ReserveTicketActivity.class, next).setup().get();
        // The ticket's name loads after the screen starts, so it is polled. cook_num holds it
        // here, as it holds the dish name on the restaurant order screen.
        waitUntil("ticket detail", () -> "成人票".equals(text(a, R.id.cook_num)));
        ((EditText) a.findViewById(R.id.txt_room_type)).setText("2");
        // A count of 2 gives 160.0, so each adult ticket here costs 80.
        assertEquals("160.0", text(a, R.id.txt_total));
        ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("12345");
        a.findViewById(R.id.txt_pay).performClick();
        // A 5-digit number is refused: the toast appears and, checked at once, no screen has been
        // started.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
        a.findViewById(R.id.txt_pay).performClick();
        final Intent[] pay = new Intent[1];
        // The pay screen starts only after the order is placed, so the intent is polled. The
        // one-slot array lets the lambda hand the intent out.
        waitUntil("pay screen", () -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PayTypeActivity.class.getName(), pay[0].getComponent().getClassName());
        assertTrue(pay[0].getStringExtra("ordernum").startsWith("SO"));
        assertEquals("成人票", pay[0].getStringExtra("name"));
        // The static totalPrice holds the same sum as the screen's 160.0, but with two decimals.
        assertEquals("160.00", AppApplication.totalPrice);
    }

    @Test
    public void hotelRoomReservedFromTheListOpensPay() throws Exception {
        CartSupport.login("13800138000", "123456");
        final HotelDetailActivity hotel = openFromSearch("502", 2, HotelDetailActivity.class);
        final ListView rooms = hotel.findViewById(R.id.list_room);
        waitUntil("rooms", () -> rooms.getAdapter().getCount() == 2);
        // Row 0's buy button reserves the first room. The reserve screen opens at one night, so
        // the total equals the room price: 368 × 1.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.txt_buy).performClick();
        final ReserveHotelActivity a = Robolectric.buildActivity(ReserveHotelActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup().get();
        assertEquals("1晚", text(a, R.id.txt_live_num));
        assertEquals("368.0", text(a, R.id.txt_total));
        ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
        a.findViewById(R.id.txt_pay).performClick();
        final Intent[] pay = new Intent[1];
        waitUntil("pay screen", () -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PayTypeActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals("368.00", AppApplication.totalPrice);
    }

    @Test
    public void aCommentPostedOnTheHotelShowsInItsList() throws Exception {
        CartSupport.login("13800138000", "123456");
        final HotelDetailActivity hotel = openFromSearch("502", 2, HotelDetailActivity.class);
        hotel.findViewById(R.id.txt_see_all_comment).performClick();
        EatHotelCommentActivity a = Robolectric.buildActivity(EatHotelCommentActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup().get();
        final PullToRefreshListView list = a.findViewById(R.id.list_view);
        final ListView lv = list.getRefreshableView();
        waitUntil("the newest comment", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
        ((EditText) a.findViewById(R.id.edt_comment)).setText("推窗就是茶山，住得安心。");
        a.findViewById(R.id.submit).performClick();
        // Posting is confirmed by the toast text alone.
        waitUntil("posted", () -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down reloads from the first page, where the new comment is expected ahead of the
        // earlier one.
        list.pullDownToRefresh();
        waitUntil("the new comment first", () -> "推窗就是茶山，住得安心。".equals(
                ((EatHotelCommentListBean) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getCommentContext()));
    }

    @Test
    public void allCommentsPageOneAtATime() {
        final SpotDetailActivity spot = openFromSearch("501", 1, SpotDetailActivity.class);
        spot.findViewById(R.id.txt_see_all_comment).performClick();
        EatHotelCommentActivity a = Robolectric.buildActivity(EatHotelCommentActivity.class,
                shadowOf(spot).getNextStartedActivity()).setup().get();
        final PullToRefreshListView list = a.findViewById(R.id.list_view);
        final ListView lv = list.getRefreshableView();
        // Each page holds one comment in this data: the first page shows one, and each pull-up
        // appends the next page.
        waitUntil("first page", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
        list.pullUpToRefresh();
        waitUntil("second page", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
        list.pullUpToRefresh();
        // A third pull-up finds no further page, says so in a toast, and leaves the two rows as
        // they were.
        waitUntil("end of list", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }
}
