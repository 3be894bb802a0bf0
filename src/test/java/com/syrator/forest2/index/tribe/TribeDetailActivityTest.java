/*
 * Opens TribeDetailActivity for tribe 1, with its ID in a Bundle as the tribe row passes it. It
 * then checks what the screen loads from a local Backend: two members, two topics with the newest
 * first, a picture cell that starts loading its image, and a hidden comment bar. The wait covers
 * both the member and the topic adapters because either one may fill first.
 */
package com.syrator.forest2.index.tribe;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TribeDetailActivityTest {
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
    public void tribeShowsItsMembersAndTopicsNewestFirst() {
        // As the home page's tribe row opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", "1");
        intent.putExtras(bundle);
        final TribeDetailActivity activity = Robolectric.buildActivity(TribeDetailActivity.class, intent).setup().get();
        waitUntil("the tribe and its topics", () -> activity.memberAdapter.getCount() == 2
                && activity.mTribeDetailTopicAdapter.getmListBeans().size() == 2);
        // The member line puts the count before its suffix, so two members read "2个成员".
        assertEquals("2个成员", ((TextView) activity.findViewById(R.id.txt_member)).getText().toString());
        assertEquals("周末天目山徒步", activity.mTribeDetailTopicAdapter.getmListBeans().get(0).getTitile());
        // Its one picture gets one cell, which loads it.
        ViewGroup pictures = (ViewGroup) activity.mTribeDetailTopicAdapter.getView(0, null, new ListView(activity)).findViewById(R.id.line_img);
        assertEquals(1, pictures.getChildCount());
        // (the loader keys a load by its URL and the view's size)
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) pictures.getChildAt(0).findViewById(R.id.img_head))
                .startsWith("http://www.backend-service.example/ecology.file/seed/topic901.png"));
        // The comment bar waits for a topic's comment to be tapped.
        assertFalse(activity.findViewById(R.id.submit).isShown());
    }
}
