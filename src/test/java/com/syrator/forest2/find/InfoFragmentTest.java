/*
 * Runs MainActivity as the launcher starts it, against a fresh backend per test, and checks the
 * info list: the first page, paging, opening an item, reloading and a failed refresh. launch waits
 * until the InfoAdapter, held as the list's tag, has rows. tearDown cancels pending requests
 * before stopping the backend so no late answer reaches the next test.
 */
package com.syrator.forest2.find;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.MainActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.find.Infoadapter.InfoAdapter;
import com.syrator.forest2.util.API;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private Backend backend;
    private Activity activity;
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    private InfoAdapter adapter() {
        return (InfoAdapter) list.getTag();
    }

    private void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher is no longer MainActivity, since the rest assumes
        // its layout.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
        waitUntil("the first page", () -> adapter().getCount() > 0);
    }

    @Test
    public void launcherShowsTheNewestInfoItems() {
        launch();
        assertEquals(10, adapter().getCount());
        assertEquals("竹海徒步节下月开幕", adapter().getmListBean().get(0).getTitle());
    }

    @Test
    public void pullUpLoadsTheNextPageAndAnItemOpensItsPage() {
        launch();
        list.pullUpToRefresh();
        // 12 = the first page's 10 plus 2 on the second page.
        waitUntil("the second page", () -> adapter().getCount() == 12);
        // The third page is empty: nothing is added and the next pull asks for it again.
        list.pullUpToRefresh();
        waitUntil("the empty page", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, adapter().getCount());

        ListView listView = list.getRefreshableView();
        // Position 1 opens the first bean, as the url check below expects, so position 0 is not an
        // item row.
        listView.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(API.INFO_H5 + adapter().getmListBean().get(0).getInfoid(), opened.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals(opened.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // A pull-down reloads page one, replacing the 12 rows with its 10.
        list.pullDownToRefresh();
        waitUntil("the reload", () -> adapter().getCount() == 10);
    }

    @Test
    public void aStoppedServerShowsTheErrorAndEndsTheRefresh() {
        launch();
        int port = backend.port();
        // With the server stopped, the proxy properties route plain HTTP to its old port, where
        // nothing listens, so the refresh fails on connecting.
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        list.pullDownToRefresh();
        // Checked before any idling: the refresh state is set at once and is cleared once the
        // error is handled.
        assertTrue(list.isRefreshing());
        waitUntil("the error", () -> !list.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
        assertFalse(list.isRefreshing());
        // The failed reload leaves the 10 rows already shown.
        assertEquals(10, adapter().getCount());
    }
}
