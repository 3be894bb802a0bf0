/*
 * Works the reservation screens for hotel rooms and dishes through to PayTypeActivity, with the
 * user logged in by setUp. Nights come from CalenderActivity and the room from RoomChoiceActivity.
 * Each total is the price times the nights, rooms or dishes. Screens are built by hand from the
 * intents the shadow records, and results are handed back with receiveResult, so no activity is
 * launched for real.
 */
package com.syrator.forest2.index.hotel;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.restaurant.ReserveRestaurantActivity;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.wholeactivity.CalenderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReserveHotelActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CartSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // isLogin is static and would otherwise carry into other test classes.
        AppApplication.isLogin = false;
        cancelRequests();
        backend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(GridView days, String day) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // Grid items are compared as strings, so day must match the adapter's item text
            // exactly. A missing day fails the test rather than clicking nothing.
            if (day.equals(days.getAdapter().getItem(i))) {
                days.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(day + " not shown");
    }

    /** Waits for the screen it opens and returns that intent. */
    private static Intent next(final Activity a) {
        // peek leaves the intent queued, so the wait does not consume it. get then removes it, and
        // a later call returns the screen started after it.
        waitUntil("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void datesChosenInTheCalendarPriceTheNightsAndThePayment() {
        // As a room's 预订 in HotelDetailActivity opens it.
        Bundle bundle = new Bundle();
        bundle.putString("ID", "502");
        bundle.putString("roomId", "5021");
        bundle.putString("name", "茶山大床房");
        bundle.putString("info", "推窗见茶山，含双早。");
        bundle.putString("price", "368");
        bundle.putString("img", "");
        // The extras copy what a room row passes. The screen opens at one night, with no dates
        // picked.
        ActivityController<ReserveHotelActivity> c = Robolectric.buildActivity(ReserveHotelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReserveHotelActivity.class).putExtras(bundle)).setup();
        ReserveHotelActivity a = c.get();
        assertEquals("1晚", text(a, R.id.txt_live_num));
        a.findViewById(R.id.line_date).performClick();
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class, next(a)).setup().get();
        // Moving to next month puts both the 10th and the 13th after today, whatever day the test
        // runs.
        calendar.findViewById(R.id.txt_next_month).performClick();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        // Formatting with Locale.CHINA gives ASCII digits, which prefix + "10" must match exactly
        // against the grid's items.
        String prefix = new SimpleDateFormat("yyyy-MM-", Locale.CHINA).format(month.getTime());
        GridView days = (GridView) calendar.findViewById(R.id.grid_days);
        tap(days, prefix + "10");
        // The first tap is check-in and the second check-out, so the 10th to the 13th is three
        // nights.
        tap(days, prefix + "13");
        // The calendar's result is not passed back through the shadow. Instead the reserve screen
        // is paused and resumed, and the dates are expected to show once it resumes.
        c.pause().resume();
        assertEquals(prefix + "10", text(a, R.id.txt_live_date));
        assertEquals("3晚", text(a, R.id.txt_live_num));
        // 368 a night × 3 nights = 1104, shown with one decimal; the static totalPrice below has
        // two.
        assertEquals("1104.0", text(a, R.id.txt_total));
        ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
        a.findViewById(R.id.txt_pay).performClick();
        assertEquals(PayTypeActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("1104.00", AppApplication.totalPrice);
    }

    @Test
    public void twoRoomsAreBookedUnderTheOneGuestNameInACommaLocale() {
        Locale was = Locale.getDefault();
        // The German locale writes decimals with a comma. The total is still expected as 736.0,
        // and the booking must still reach the pay screen.
        Locale.setDefault(Locale.GERMANY);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", "502");
            bundle.putString("roomId", "5021");
            bundle.putString("name", "茶山大床房");
            bundle.putString("price", "368");
            ReserveHotelActivity a = Robolectric.buildActivity(ReserveHotelActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReserveHotelActivity.class).putExtras(bundle)).setup().get();
            ((EditText) a.findViewById(R.id.txt_room_num)).setText("2");
            // Two rooms at 368 for the default single night: 2 × 368 = 736.
            assertEquals("736.0", text(a, R.id.txt_total));
            ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
            ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
            a.findViewById(R.id.txt_pay).performClick();
            assertEquals(PayTypeActivity.class.getName(), next(a).getComponent().getClassName());
        } finally {
            // The default locale applies to the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(was);
        }
    }

    @Test
    public void theHotelsReserveButtonBooksTheRoomChosenThere() {
        // As EatHotelActivity opens the hotel; its 立即预订 passes no room and no picture.
        Bundle bundle = new Bundle();
        bundle.putString("ID", "502");
        // The null spotshopid is put explicitly, so the key is present but holds no value.
        bundle.putString("spotshopid", null);
        HotelDetailActivity hotel = Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtras(bundle).putExtra("orginal", 3)).setup().get();
        waitUntil("the hotel", () -> "龙坞茶园民宿".equals(text(hotel, R.id.txt_eat_name)));
        hotel.findViewById(R.id.btn_reserve).performClick();
        ReserveHotelActivity a = Robolectric.buildActivity(ReserveHotelActivity.class, next(hotel)).setup().get();
        // With no room passed, the room is chosen on RoomChoiceActivity. Its intent is kept so the
        // result can be matched to the request.
        a.findViewById(R.id.relat_room_choice).performClick();
        Intent choose = next(a);
        RoomChoiceActivity rooms = Robolectric.buildActivity(RoomChoiceActivity.class, choose).setup().get();
        ListView list = (ListView) rooms.findViewById(R.id.list_room);
        waitUntil("the rooms", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        rooms.findViewById(R.id.btn_confirm).performClick();
        // receiveResult feeds the chooser's result intent to the reserve screen's
        // onActivityResult, as if the chooser had finished with RESULT_OK.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        assertEquals("家庭套房", text(a, R.id.txt_room_type));
        // Row 1 is 家庭套房. One night of it totals 588.0, so its price is 588.
        assertEquals("588.0", text(a, R.id.txt_total));
        ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
        a.findViewById(R.id.txt_pay).performClick();
        assertEquals(PayTypeActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("588.00", AppApplication.totalPrice);
    }

    @Test
    public void aDishBookingPaysThePriceTimesTheCount() {
        // As a dish of RestaurantActivity opens it.
        Bundle bundle = new Bundle();
        bundle.putString("ID", "503");
        bundle.putString("preprice", "88");
        bundle.putString("cateId", "5031");
        bundle.putString("cateName", "土鸡煲");
        bundle.putString("img", "");
        bundle.putString("payinfo", "到店出示订单号即可");
        bundle.putString("info", "散养土鸡慢火炖煮三小时。");
        ReserveRestaurantActivity a = Robolectric.buildActivity(ReserveRestaurantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReserveRestaurantActivity.class).putExtras(bundle)).setup().get();
        ((EditText) a.findViewById(R.id.txt_room_type)).setText("2");
        // On this screen the count is typed into txt_room_type: 88 × 2 = 176.0.
        assertEquals("176.0", text(a, R.id.txt_total));
        ((EditText) a.findViewById(R.id.txt_room_people)).setText("张三");
        ((EditText) a.findViewById(R.id.txt_room_phone)).setText("13800138000");
        a.findViewById(R.id.txt_pay).performClick();
        Intent pay = next(a);
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the dish name as its name extra.
        assertEquals("土鸡煲", pay.getStringExtra("name"));
        assertEquals("176.00", AppApplication.totalPrice);
    }
}
