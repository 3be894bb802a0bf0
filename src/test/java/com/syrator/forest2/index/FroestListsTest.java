/*
 * Drives the inn, restaurant and spot lists of FroestRestaurantActivity, SpotHealthActivity and
 * FroestTravelActivity against a Backend started for each test. The list screen is chosen by the
 * "orginal" string extra, and distance and sort are changed through the popup spinners. The user's
 * position is set through the static AppApplication.log and lat before each screen is built.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The home icons start these screens: intents with the "orginal" extra the list screen reads. */
@RunWith(RobolectricTestRunner.class)
public class FroestListsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // The coordinates are static, so they are zeroed here; otherwise the next test would start
        // from this test's position.
        AppApplication.log = 0;
        AppApplication.lat = 0;
        cancelRequests();
        backend.stop();
    }

    private FroestRestaurantActivity list(String orginal) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FroestRestaurantActivity.class).putExtra("orginal", orginal);
        return Robolectric.buildActivity(FroestRestaurantActivity.class, i).setup().get();
    }

    /** The list's first row is laid out with a height. */
    private static boolean firstRowShown(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Children alone are not enough: a row with zero height has been added but not laid out.
        return list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0;
    }

    private static void select(View spinner, int position) {
        spinner.performClick();
        // performClick opens the spinner's popup. Its content is a ListView, and clicking the row
        // at position picks that entry as a user would.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }

    @Test
    public void innsAndRestaurantsWithinTheChosenDistanceWithTheirLowestPriceCommentsAndScore() {
        // By the West Lake: the inn lies 9.5 km off, the restaurant 64.6 km.
        AppApplication.log = 120.15;
        AppApplication.lat = 30.25;
        final FroestRestaurantActivity inns = list("2");
        waitUntil("none within 1 km", () -> inns.myHotelAdapter.getList() != null);
        // Position 5 is the 20 km choice in these tests. The wait above only shows that the
        // initial 1 km query has answered, with no inn in range.
        select(inns.spinnerDis, 5);
        waitUntil("the inns within 20 km", () -> inns.myHotelAdapter.getList().size() == 1);
        assertEquals("龙坞茶园民宿", inns.myHotelAdapter.getList().get(0).getName());
        assertEquals("368", inns.myHotelAdapter.getList().get(0).getMinprice());
        assertEquals("1", inns.myHotelAdapter.getList().get(0).getEvanum());
        assertEquals("5.0", inns.myHotelAdapter.getList().get(0).getAvgcompscore());
        waitUntil("the inn shown", () -> firstRowShown(inns));

        AppApplication.log = 119.50;
        AppApplication.lat = 30.40;
        // With no distance chosen, the restaurant must already appear here, so it lies within the
        // initial range from these coordinates.
        final FroestRestaurantActivity food = list("1");
        waitUntil("the restaurant at hand", () -> food.myFoodAdapter.getList() != null && food.myFoodAdapter.getList().size() == 1);
        assertEquals("48", food.myFoodAdapter.getList().get(0).getPrice());
        waitUntil("the restaurant shown", () -> firstRowShown(food));
        assertEquals("4.0", food.myFoodAdapter.getList().get(0).getCompscore());
        // The position moves back to the West Lake after the screen is built. The test expects the
        // new 20 km query to use it, and at 64.6 km the restaurant drops out.
        AppApplication.log = 120.15;
        AppApplication.lat = 30.25;
        select(food.spinnerDis, 5);
        waitUntil("no restaurant within 20 km", () -> food.myFoodAdapter.getList().isEmpty());
    }

    @Test
    public void theTravelListFindsTheSearchWordAndSortsByPrice() {
        // Between the two spots: 天目山 19.7 km off, 安吉竹海 19.9 km.
        AppApplication.log = 119.55;
        AppApplication.lat = 30.50;
        final FroestRestaurantActivity spots = list("3");
        waitUntil("none within 1 km", () -> spots.mySpotAdapter.getList() != null);
        select(spots.spinnerDis, 5);
        waitUntil("both within 20 km", () -> spots.mySpotAdapter.getList().size() == 2);
        spots.edSearch.setText("天目");
        spots.txtSearch.performClick();
        waitUntil("the search", () -> spots.mySpotAdapter.getList().size() == 1);
        assertEquals("天目山国家森林公园", spots.mySpotAdapter.getList().get(0).getName());
        // The search word is cleared first, so the sort at position 2 applies to both spots and
        // the cheaper 安吉竹海 comes first.
        spots.edSearch.setText("");
        select(spots.spinnerInte, 2);
        waitUntil("cheapest first", () -> spots.mySpotAdapter.getList().size() == 2);
        assertEquals("安吉竹海景区", spots.mySpotAdapter.getList().get(0).getName());
    }

    @Test
    public void leisureSpotsList() {
        // Built with no extras and no position set, unlike the list screen above.
        final SpotHealthActivity spots = Robolectric.buildActivity(SpotHealthActivity.class).setup().get();
        waitUntil("the spots", () -> spots.mySpotAdapter.getList() != null && spots.mySpotAdapter.getList().size() == 2);
        assertEquals("天目山国家森林公园", spots.mySpotAdapter.getList().get(0).getName());
        waitUntil("the spot shown", () -> firstRowShown(spots));
    }

    @Test
    public void theMapScreenListsInnsSpotsAndRestaurants() {
        // One condition covers all three adapters, so the test passes only once every list has
        // answered.
        final FroestTravelActivity a = Robolectric.buildActivity(FroestTravelActivity.class).setup().get();
        // The adapters start with empty lists: wait for each answer.
        waitUntil("the three lists", () -> a.hotelAdapter.getList().size() == 1 && a.spotAdapter.getList().size() == 2
                && a.eatAdapter.getList().size() == 1);
    }
}
