/*
 * Drives the home screen's plant tab under Robolectric against a local Backend. It checks that
 * banner ads and crowdfunding type icons load from the backend, and that tapping them starts the
 * expected screens with the expected extras. Each test starts the backend before building
 * MainActivity and stops it only after pending requests are cancelled. The static fragment lookup
 * is shared with other test classes, which find their own fragments inside MainActivity the same
 * way. Content arrives asynchronously, so every check of loaded data first waits through
 * waitUntil.
 */
package com.syrator.forest2;

import static com.syrator.forest2.AppTestSupport.texts;
import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.markmao.pulltorefresh.widget.XListView;
import com.syrator.forest2.crowdfund.CrowdFoundDetailActivity;
import com.syrator.forest2.crowdfund.IconFragment;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.CollectActivity;
import com.syrator.forest2.index.adapter.CollectAdapter;
import com.syrator.forest2.widgit.MyAdGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PlantFragmentTest {
    private Backend backend;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The backend must be running before setup() builds the activity, because the screen
        // begins its loads without any further call from the test.
        backend = Backend.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Pending requests are cancelled first and the backend is stopped after, so no request
        // from this test is left waiting on a stopped server.
        cancelRequests();
        backend.stop();
    }

    /**
     * Returns the first fragment among the manager's current ones that is an instance of the type;
     * subclasses also match through isInstance. If none matches, it fails the test with an
     * AssertionError naming the type instead of returning null. It works for an activity's manager
     * and for a fragment's child manager alike.
     */
    public static <T> T fragment(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void bannersShowTheHomeAdsAndOpenTheirPage() {
        PlantFragment plant = fragment(activity.getSupportFragmentManager(), PlantFragment.class);
        MyAdGallery gallery = (MyAdGallery) plant.getView().findViewById(R.id.gallery_ads);
        LinearLayout dots = (LinearLayout) plant.getView().findViewById(R.id.ovalLayout);
        // The gallery has no adapter until the ads arrive, so a non-null adapter marks the load as
        // finished and the indicator dots as built.
        waitUntil("the banners", () -> gallery.getAdapter() != null);
        assertEquals(2, dots.getChildCount());
        assertEquals("1", ((AdBean) gallery.getAdapter().getItem(0)).getTitle());

        // Tapping position 1, the second ad, must start WebViewActivity with that ad's H5 detail
        // page as the url extra.
        gallery.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.backend-service.example/ecology.web/h5/getAdvertisementDetail/2", opened.getStringExtra("url"));
    }

    @Test
    public void aTypeIconOpensItsCrowdfundingListAndAProjectItsDetail() {
        PlantFragment plant = fragment(activity.getSupportFragmentManager(), PlantFragment.class);
        IconFragment icons = fragment(plant.getChildFragmentManager(), IconFragment.class);
        LinearLayout line1 = (LinearLayout) icons.getView().findViewById(R.id.line1);
        // The first icon line holds three children only once the types have loaded; the text check
        // then confirms that the named type is among them.
        waitUntil("the type icons", () -> line1.getChildCount() == 3);
        assertTrue(texts(line1).contains("茶园众筹"));

        // The first icon is the type with ID 1, which CollectActivity receives as the string extra
        // type.
        line1.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("type"));

        // Robolectric records the started intent but does not launch it, so the test builds
        // CollectActivity from that intent, as the system would.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, opened).setup().get();
        XListView list = (XListView) collect.findViewById(R.id.list_view);
        // XListView wraps the adapter with its header and footer, so the CollectAdapter has to be
        // reached through getWrappedAdapter.
        CollectAdapter adapter = (CollectAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil("the type's projects", () -> adapter.getCount() == 1);
        assertEquals("认养一棵香榧树", adapter.getmListBeans().get(0).getTitle());

        // Position 1 skips the list's header row and taps the single project, whose ID 1 goes out
        // as the ID extra.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(CrowdFoundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ID"));
        CrowdFoundDetailActivity page = Robolectric.buildActivity(CrowdFoundDetailActivity.class, detail).setup().get();
        waitUntil("the detail", () -> texts(page.getWindow().getDecorView()).contains("认养一棵香榧树"));
        // The address is read only after the wait on the title, since both come from the same
        // loaded detail.
        assertEquals("诸暨", ((TextView) page.findViewById(R.id.txt_address_company)).getText().toString());
        // It ended on 2024-06-01: no days left.
        assertEquals("0", ((TextView) page.findViewById(R.id.txt_left_day)).getText().toString());
        // the newest comment comes in its own answer
        waitUntil("the newest comment", () -> texts(page.getWindow().getDecorView()).contains("期待秋天的香榧。"));
    }
}
