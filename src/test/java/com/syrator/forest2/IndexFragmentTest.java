/*
 * Runs the home screen under Robolectric against a Backend started fresh for each test, and checks
 * what the home fragment loads and which screens its entries open. setUp builds MainActivity
 * through its lifecycle and picks the IndexFragment out of its fragment manager. Each test polls
 * with waitUntil until the loaded data appears, clicks views, and reads the intents Robolectric
 * records as started by the activity. tearDown cancels requests and stops the backend, so every
 * test gets its own server.
 */
package com.syrator.forest2;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.syrator.forest2.find.campaign.NewCampaginActivity;
import com.syrator.forest2.index.CollectActivity;
import com.syrator.forest2.index.ForestManDetailActivity;
import com.syrator.forest2.index.ThemeActivity;
import com.syrator.forest2.index.adapter.CollectAdapter;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.index.tribe.TribeDetailActivity;
import com.syrator.forest2.widgit.MyAdGallery;
import com.linearlistview.LinearListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    private Backend backend;
    private MainActivity activity;
    private IndexFragment index;

    @Before
    public void setUp() {
        backend = Backend.start();
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // the loop below looks for them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If no IndexFragment is attached, index stays null and every test but the first fails
            // on its first use of index.
            if (f instanceof IndexFragment) index = (IndexFragment) f;
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not; requests are cancelled while the backend is still
        // up, and only then is the server stopped.
        cancelRequests();
        backend.stop();
    }

    @Test
    public void theSecondHomePageShowsTheForestManWhoOpensHisPage() {
        // Nothing hosts it in the app: added over the main activity's content.
        IndexFragement02 second = IndexFragement02.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        View man = second.getView().findViewById(R.id.img_spot_man);
        // The click listener is attached later than the view, so the test polls for it; clicking
        // before it exists would start nothing.
        waitUntil("the forest man", man::hasOnClickListeners);
        man.performClick();
        Intent page;
        do { // past a location permission request, which names no screen
            // getNextStartedActivity removes one intent per call and returns null once none are
            // left, so if no intent names a screen the loop ends in a NullPointerException.
            page = shadowOf(activity).getNextStartedActivity();
        } while (page.getComponent() == null);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is checked, so any suffix after API.MAN passes.
        assertTrue(page.getStringExtra("url").startsWith(com.syrator.forest2.util.API.MAN));
    }

    @Test
    public void homePageLoadsItsSections() {
        // All eleven conditions must hold in the same poll, so the checks below run only after
        // every section has arrived.
        waitUntil("the sections", () -> index.mTribeIndexAdapter.getCount() > 0 && index.hrozPlantAdapter.getCount() > 0
                && index.horzTravelAdapter.getCount() > 0 && index.horzMallAdapter.getCount() > 0
                && index.bestSaleAdapter.getItemCount() > 0 && index.allSeeAdapter.getCount() > 0
                && index.mViewPager.getAdapter().getCount() > 0 && index.mViewPagerPeop.getAdapter().getCount() > 0
                && index.announcementBeanList.size() > 0 && index.barragEAdvertisementBean != null && index.collectListBean != null);
        // The notices newest first, ticking through the line; the floating ad opens its page; the first crowdfunding.
        assertEquals("五一期间景区门票预约已开放", index.announcementBeanList.get(0).getContent());
        assertEquals(index.announcementBeanList.get(index.showPos).getContent(), index.txtAnnounce.getText().toString());
        index.getView().findViewById(R.id.imag_travel).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.backend-service.example/ecology.web/h5/getAdvertisementDetail/3", ad.getStringExtra("url"));
        assertEquals(View.VISIBLE, index.lineParent.getVisibility());
        assertEquals("认养一棵香榧树", index.txtName.getText().toString());
        assertEquals("42%", index.txtCurrent.getText().toString());
        // Recommended tribes only, with their topics counted; plants on page one; spots nearest first.
        assertEquals(2, index.mTribeIndexAdapter.getCount());
        assertEquals("徒步部落", index.mTribeIndexAdapter.getmListBeans().get(0).getName());
        assertEquals(2, index.hrozPlantAdapter.getCount());
        assertEquals("认养一棵香榧树", index.hrozPlantAdapter.getmListBeans().get(0).getTitle());
        // Three themes padded into a ring of five.
        assertEquals(5, index.mViewPager.getAdapter().getCount());
        // With five pages the first of the three themes sits at position 1, with one padding page
        // on each side of the real three.
        assertEquals(1, index.mViewPager.getCurrentItem());
    }

    @Test
    public void sectionEntriesOpenTheirScreens() {
        waitUntil("the sections", () -> index.mTribeIndexAdapter.getCount() > 0 && index.hrozPlantAdapter.getCount() > 0
                && index.horzTravelAdapter.getCount() > 0);
        // Looked up inside layout_favorite rather than from the root, so the horizontal_list under
        // that section is the one clicked; child 1 is the second tribe and sends ID "2".
        LinearListView tribes = (LinearListView) index.getView().findViewById(R.id.layout_favorite).findViewById(R.id.horizontal_list);
        tribes.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TribeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("ID"));

        // myListViewHolder is read by position: entry 2 holds the plant row and, below, entry 0
        // the spot row.
        index.myListViewHolder.get(2).horizontalScrollView.getChildAt(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlantDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("801", opened.getStringExtra("ID"));

        index.myListViewHolder.get(0).horizontalScrollView.getChildAt(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EatHotelActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so expecting 1 also proves the
        // extra was sent.
        assertEquals(1, opened.getIntExtra("orginal", 0));

        // 森林热门's 更多 sends no type: the recommended crowdfundings, then, sorted, every one.
        index.txtMore.performClick();
        // The started intent is fed straight into a new CollectActivity, so the list screen runs
        // on exactly what txtMore sent.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The ListView's adapter is a HeaderViewListAdapter, so the CollectAdapter is unwrapped to
        // count the rows without any header or footer views.
        CollectAdapter projects = (CollectAdapter) ((HeaderViewListAdapter) ((ListView) collect.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
        waitUntil("the recommended crowdfunding", () -> projects.getCount() == 1);
        collect.findViewById(R.id.comment).performClick();
        waitUntil("every crowdfunding", () -> projects.getCount() == 2);
    }

    @Test
    public void themesMoreOpensTheThemeList() {
        index.getView().findViewById(R.id.layout_recommend).findViewById(R.id.btn_more).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), opened.getComponent().getClassName());
        final ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, opened).setup().get();
        // The head picture is the list's first row.
        waitUntil("the head picture shown", () -> {
            // head is null until the row is created and has height 0 until it is laid out, so all
            // three checks are needed.
            View head = themes.findViewById(R.id.imag_title);
            return head != null && head.isShown() && head.getHeight() > 0;
        });
    }

    @Test
    public void aHomeAdOpensItsProductPageAndTheFirstBannerItsCampaign() {
        MyAdGallery gallery = (MyAdGallery) index.getView().findViewById(R.id.gallery_ads);
        waitUntil("the ads", () -> gallery.getAdapter() != null);
        // performItemClick with a null view, position 0 and id 0 fires the gallery's item listener
        // as a tap on the first ad would.
        gallery.performItemClick(null, 0, 0);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForestManDetailActivity.class.getName(), ad.getComponent().getClassName());
        ForestManDetailActivity page = Robolectric.buildActivity(ForestManDetailActivity.class, ad).setup().get();
        assertEquals("产品", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

        waitUntil("the banners", () -> index.imgBanner1.hasOnClickListeners());
        index.imgBanner1.performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCampaginActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("ID"));
    }

    @Test
    public void aLocationFixNamesTheCityAndTheSpotsFollowIt() {
        // Waiting for the two spots first means the later change in order and distances can only
        // come from the fix.
        waitUntil("the spots before the fix", () -> index.horzTravelAdapter.getCount() == 2);
        AMapLocation location = new AMapLocation("test");
        location.setCity("临安");
        location.setAddress("浙江省杭州市临安区");
        location.setLongitude(119.44);
        location.setLatitude(30.35);
        // The listener is called directly with a built AMapLocation, so no real location service
        // is involved.
        index.onLocationChanged(location);
        assertEquals("临安", ((TextView) index.getView().findViewById(R.id.address)).getText().toString());
        index.getSpot();
        // Distances are compared as strings, so "0.0" must match exactly; "0" would not count.
        waitUntil("the spots near the fix", () -> "0.0".equals(index.horzTravelAdapter.getmListBeans().get(0).getDis()));
        assertEquals("天目山国家森林公园", index.horzTravelAdapter.getmListBeans().get(0).getName());
        assertEquals("39.6", index.horzTravelAdapter.getmListBeans().get(1).getDis());
    }
}
