/*
 * Checks the interest tribe screen against a local Backend in one flow. The screen lists three
 * tribes and six topics and re-ranks the tribes when the second rank tab is chosen. A topic's
 * single picture gets a single cell whose image load starts. Tapping a topic opens it with its
 * title and its comment. The steps run in order, each relying on the lists that an earlier wait
 * filled.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.syrator.forest2.R;
import com.syrator.forest2.index.tribe.TribeTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InterestTribeActivityTest {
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
    public void tribesRankByTheChosenCountAndATopicOpensWithItsComments() {
        // As the home page's tribe button opens it.
        final InterestTribeActivity activity = Robolectric.buildActivity(InterestTribeActivity.class).setup().get();
        // The two lists fill independently, so the wait covers both counts before any row is read.
        waitUntil("tribes and topics", () -> activity.mTribeAdapter.getCount() == 3 && activity.mTribeDynamicAdapter.getCount() == 6);
        assertEquals("徒步部落", activity.mTribeAdapter.getmListBeans().get(0).getName());
        // The rank tabs sit in the tribe list's parent layout, so they are looked up from there
        // and not from the activity.
        TabLayout rank = (TabLayout) ((View) activity.mXListViewTribe.getParent()).findViewById(R.id.tabs);
        // Selecting tab 1 asks for another ranking, which the wait below detects as a new first
        // tribe.
        rank.getTabAt(1).select();
        waitUntil("most topics first", () -> "茶友部落".equals(activity.mTribeAdapter.getmListBeans().get(0).getName()));

        // The newest topic's one picture gets one cell, which loads it.
        android.view.ViewGroup pictures = (android.view.ViewGroup) activity.mTribeDynamicAdapter
                .getView(0, null, new android.widget.ListView(activity)).findViewById(R.id.line_img);
        // The cell count follows the topic's picture count, which is one here.
        assertEquals(1, pictures.getChildCount());
        // (the loader keys a load by its URL and the view's size)
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView)
                pictures.getChildAt(0).findViewById(R.id.img_head)).startsWith("http://www.backend-service.example/ecology.file/seed/topic901.png"));

        // The newest topic is the first row, under the list's header.
        activity.mXListViewActivty.performItemClick(null, 1, 0);
        // Position 0 is the header, so position 1 is the newest topic, ID 901, and that is the
        // topic started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TribeTopicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("901", intent.getStringExtra("ID"));
        // The title is asserted right after setup with no wait, while the comment list needs a
        // wait because it fills later.
        final TribeTopicActivity topic = Robolectric.buildActivity(TribeTopicActivity.class, intent).setup().get();
        assertEquals("周末天目山徒步", ((android.widget.TextView) topic.findViewById(R.id.txt_title)).getText().toString());
        final android.widget.ListView comments = (android.widget.ListView) topic.findViewById(R.id.list_view);
        // The comment list is wrapped by a header adapter, so the count is read from the wrapped
        // adapter, which excludes the header rows.
        waitUntil("its comments", () -> ((android.widget.HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount() == 1);
    }
}
