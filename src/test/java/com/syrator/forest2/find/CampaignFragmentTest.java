/*
 * Checks MainActivity's campaign tab against a local Backend. It covers the list of three
 * campaigns, filtering by type and sorting by views through two spinners, the ads gallery, and a
 * failed load of the next page. setUp waits until all three campaigns are in the fragment's
 * adapter, so each test starts from the full, unfiltered list. Spinner choices go through
 * selectIn, which opens the spinner's popup and taps one of its entries. titles reads the
 * adapter's current order as a single string, which makes a whole order comparable with one
 * equals.
 */
package com.syrator.forest2.find;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.syrator.forest2.MainActivity;
import com.syrator.forest2.PlantFragmentTest;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.find.campaign.NewCampaginActivity;
import com.syrator.forest2.index.adapter.CampaginAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.widgit.MyAdGallery;

import org.angmarch.views.NiceSpinnerDrawable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CampaignFragmentTest {
    private Backend backend;
    private MainActivity activity;
    private CampaignFragment campaign;
    /**
     * Taken once in setUp; the waits below only see new results because the fragment keeps
     * refilling this same adapter instance.
     */
    private CampaginAdapter adapter;

    @Before
    public void setUp() {
        backend = Backend.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        campaign = PlantFragmentTest.fragment(activity.getSupportFragmentManager(), CampaignFragment.class);
        adapter = campaign.mCampaginAdapter;
        waitUntil("the campaigns", () -> adapter.getCount() == 3);
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    /**
     * Joins the adapter's titles in list order, each followed by a semicolon, so three campaigns
     * read as one string like "A;B;C;".
     */
    private String titles() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(adapter.getmListBeans().get(i).getTitle()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void listFiltersByTypeAndSortsAndAnItemOpensItsPage() {
        assertEquals("森林观鸟课;竹林采笋徒步;亲子植树日;", titles());

        NiceSpinnerDrawable type = (NiceSpinnerDrawable) campaign.getView().findViewById(R.id.spinner_type);
        // The type entries come from the fragment's own request; waiting for mReturnValue ensures
        // that position 2 exists before it is tapped.
        waitUntil("the types", () -> campaign.mReturnValue != null);
        // position 2 is the second type (户外徒步) after the "类型" entry
        selectIn(type, 2);
        waitUntil("the filtered list", () -> adapter.getCount() == 1);
        assertEquals("竹林采笋徒步;", titles());

        // Position 0 is the heading entry, which brings back all three campaigns.
        selectIn(type, 0);
        waitUntil("all types again", () -> adapter.getCount() == 3);
        // 浏览量: by views, ascending
        selectIn((NiceSpinnerDrawable) campaign.getView().findViewById(R.id.spinner_num), 1);
        // This order reverses the default one, which is why the whole string is compared and not
        // just the first title.
        waitUntil("the list by views", () -> titles().equals("亲子植树日;竹林采笋徒步;森林观鸟课;"));

        XListView list = (XListView) campaign.getView().findViewById(R.id.list_view);
        // Position 0 is the header, so position 3 is the third campaign in the views order, the
        // most viewed one, and it carries ID 2.
        list.performItemClick(null, 3, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCampaginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("ID"));
        NewCampaginActivity page = Robolectric.buildActivity(NewCampaginActivity.class, opened).setup().get();
        // The campaign page is an H5 page: its WebView's last loaded URL is the campaign H5 base
        // with the ID appended.
        assertEquals(API.CAMPAGIN_H5 + "2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theCampaignAdThatIsNoLinkOpensItsH5Page() {
        MyAdGallery gallery = (MyAdGallery) campaign.getView().findViewById(R.id.gallery_ads);
        waitUntil("the ads", () -> gallery.getAdapter() != null);
        gallery.performItemClick(null, 0, 0);
        // the first campaign ad carries a link (iscustom 1): no page
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The second ad opens WebViewActivity on the advertisement H5 page for its ID 8.
        gallery.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(API.ADVERTISEMENT_H5 + "8", opened.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadMoreEndsItsFooterAndKeepsThePage() {
        XListView list = (XListView) campaign.getView().findViewById(R.id.list_view);
        // Asking the list's adapter for its last position returns the footer TextView, whose click
        // requests the next page.
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        footer.performClick();
        // The footer returns to its idle text once the request fails, and pageNo staying at 1
        // shows that the failed page was not counted.
        waitUntil("the failure", () -> "查看更多".equals(footer.getText().toString()));
        assertEquals(1, campaign.pageNo);
    }

    /**
     * Opens the spinner, whose choices appear in a PopupWindow. That popup is the latest one seen
     * by the application shadow, and its content is the ListView of entries. The tap goes to the
     * given position, with an id equal to that position.
     */
    private static void selectIn(NiceSpinnerDrawable spinner, int position) {
        spinner.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }
}
