package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syrator.forest2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Nothing in the app starts these screens: plain intents, with the "orginal" extra the list screen reads. */
@RunWith(RobolectricTestRunner.class)
public class FroestListsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private FroestRestaurantActivity list(String orginal) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FroestRestaurantActivity.class).putExtra("orginal", orginal);
        return Robolectric.buildActivity(FroestRestaurantActivity.class, i).setup().get();
    }

    /** The list's first row is laid out with a height. */
    private static boolean firstRowShown(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        return list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0;
    }

    @Test
    public void innsAndRestaurantsListWithTheirLowestPriceAndComments() {
        final FroestRestaurantActivity inns = list("2");
        waitUntil("the inns", () -> inns.myHotelAdapter.getList() != null && inns.myHotelAdapter.getList().size() == 1);
        assertEquals("龙坞茶园民宿", inns.myHotelAdapter.getList().get(0).getName());
        assertEquals("368", inns.myHotelAdapter.getList().get(0).getMinprice());
        assertEquals("1", inns.myHotelAdapter.getList().get(0).getEvanum());
        waitUntil("the inn shown", () -> firstRowShown(inns));

        final FroestRestaurantActivity food = list("1");
        waitUntil("the restaurants", () -> food.myFoodAdapter.getList() != null && food.myFoodAdapter.getList().size() == 1);
        assertEquals("48", food.myFoodAdapter.getList().get(0).getPrice());
        waitUntil("the restaurant shown", () -> firstRowShown(food));
    }

    @Test
    public void leisureSpotsList() {
        final SpotHealthActivity spots = Robolectric.buildActivity(SpotHealthActivity.class).setup().get();
        waitUntil("the spots", () -> spots.mySpotAdapter.getList() != null && spots.mySpotAdapter.getList().size() == 2);
        assertEquals("天目山国家森林公园", spots.mySpotAdapter.getList().get(0).getName());
        waitUntil("the spot shown", () -> firstRowShown(spots));
    }

    @Test
    public void theMapScreenListsInnsSpotsAndRestaurants() {
        final FroestTravelActivity a = Robolectric.buildActivity(FroestTravelActivity.class).setup().get();
        waitUntil("the three lists", () -> a.hotelAdapter.getList() != null && a.spotAdapter.getList() != null
                && a.eatAdapter.getList() != null);
        assertEquals(1, a.hotelAdapter.getList().size());
        assertEquals(2, a.spotAdapter.getList().size());
        assertEquals(1, a.eatAdapter.getList().size());
    }
}
