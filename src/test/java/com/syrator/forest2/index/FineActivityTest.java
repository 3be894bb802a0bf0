/*
 * Checks the fine-travel screen end to end: FineActivity's recommended trip list fills, clicking a
 * row starts TravelDetailActivity with that trip's id, and the detail screen then builds its
 * day-by-day rows. A Backend is started before each test and is stopped after pending requests are
 * cancelled.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.finetravel.TravelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FineActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    @Test
    public void recommendedTripsOpenWithTheirDays() {
        // As the home page's fine travel button opens it.
        final FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
        // The adapter fills after setup returns, so the count is polled rather than read at once.
        waitUntil("the trips", () -> activity.mTravelRecommendAdapter.getCount() == 2);
        assertEquals("浙西森林五日游", activity.mTravelRecommendAdapter.getmTSystravelRecommendBeans().get(0).getTitle());
        // Position 1 is the second trip. The started intent is read back from the shadow rather
        // than launched, and its travelId extra is 601.
        activity.mListView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("601", intent.getStringExtra("travelId"));

        final TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class, intent).setup().get();
        final LinearLayout days = (LinearLayout) detail.findViewById(R.id.line_day);
        // The day rows are added only after the detail loads, so any child shows the view has been
        // built.
        waitUntil("the days", () -> days.getChildCount() > 0);
        // Two day rows and three stops.
        assertEquals(5, days.getChildCount());
        assertEquals("2天", ((TextView) detail.findViewById(R.id.txt_day_num)).getText().toString());
        assertEquals("竹海听风", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("￥2680", ((TextView) detail.findViewById(R.id.txt_consume)).getText().toString());
    }
}
