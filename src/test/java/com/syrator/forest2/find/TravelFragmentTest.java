/*
 * Opens MainActivity, takes its TravelFragment and checks three things: the published notes list,
 * an empty next page, and a note opened read-only in FootPrintDetailActivity. Adapter and list are
 * read straight from the fragment's fields. Each wait idles the main looper until the backend's
 * answer has been applied.
 */
package com.syrator.forest2.find;

import static com.syrator.forest2.AppTestSupport.texts;
import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.MainActivity;
import com.syrator.forest2.PlantFragmentTest;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.TravelAdapter;
import com.syrator.forest2.mine.myfootprint.FootPrintDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest {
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
    public void publishedNotesShowAndOneOpensReadOnly() {
        // Built without an intent, unlike the launcher tests.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TravelFragment travel = PlantFragmentTest.fragment(activity.getSupportFragmentManager(), TravelFragment.class);
        TravelAdapter adapter = travel.travelAdapter;
        PullToRefreshListView list = travel.pullToRefreshListView;
        // Waits for exactly the two published notes.
        waitUntil("the notes", () -> adapter.getCount() == 2);
        // newest first; the unpublished draft is not listed
        assertEquals("莫干山避暑", adapter.getmListBeans().get(0).getTitle());
        assertEquals("竹海听风", adapter.getmListBeans().get(0).getNickname());
        assertEquals(2, adapter.getmListBeans().get(0).getEmpList().size());

        list.pullUpToRefresh();
        waitUntil("the empty next page", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page adds nothing, so the count stays 2.
        assertEquals(2, adapter.getCount());

        // Position 2 reaches the second note, with the same one-row offset as in the other list
        // tests; its ID and type go as string extras.
        list.getRefreshableView().performItemClick(null, 2, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FootPrintDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("ID"));
        assertEquals("1", opened.getStringExtra("type"));

        FootPrintDetailActivity detail = Robolectric.buildActivity(FootPrintDetailActivity.class, opened).setup().get();
        View root = detail.getWindow().getDecorView();
        // texts only gathers visible, non-empty TextViews, so this waits until the title is set on
        // a shown view, not merely fetched.
        waitUntil("the note", () -> texts(root).contains("安吉竹海两日游"));
        List<String> shown = texts(root);
        // Checked right after the title appears, with no further wait.
        assertTrue(shown.contains("从 杭州 到 安吉"));
        assertTrue(shown.contains("2天"));
        assertTrue(shown.contains("第二天"));
        assertTrue(shown.contains("吃了一顿笋宴。"));
        // another user's note: no save/publish/delete bar
        assertEquals(View.GONE, ((LinearLayout) detail.findViewById(R.id.line_bottom)).getVisibility());
    }
}
