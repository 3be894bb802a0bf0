/*
 * Checks the mall tab's product grid and the product search against a local Backend. The grid test
 * finds MallFragment inside MainActivity and advances the main looper past the delay before the
 * first load. It then reorders the seven products by price and narrows them with a two-level type
 * picker. The search test goes from SearchActivity, through the intent it starts, to
 * SearchResultActivity, and searches twice there. Both drop-downs are read through popup, which
 * returns the latest PopupWindow's content, and names lists the grid's product names in adapter
 * order.
 */
package com.syrator.forest2.mall;

import static com.syrator.forest2.AppTestSupport.texts;
import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syrator.forest2.MainActivity;
import com.syrator.forest2.MallFragment;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.serach.ResultAdapter;
import com.syrator.forest2.serach.ResultBean;
import com.syrator.forest2.serach.SearchActivity;
import com.syrator.forest2.serach.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MallTest {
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

    /** Picks an entry of the drop-down list that the last tap opened. */
    static View popup() {
        // Each call returns the most recent popup's view, so it must follow the click that opened
        // the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads names through the grid's adapter rather than its child views, so items scrolled out of
     * sight are included.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((ProductListBean) grid.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    @Test
    public void mallTabListsProductsAndATypeAndASortReorderThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mall = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several MallFragments were present, the last one found would be used; mall stays
            // null when none is attached.
            if (f instanceof MallFragment) mall = f.getView();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first load starts after a second
        // PullToRefreshGridView wraps the real GridView, which is reached through
        // getRefreshableView.
        final GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitUntil("the products", () -> grid.getAdapter().getCount() == 7);

        mall.findViewById(R.id.spinner_price).performClick();
        ((ListView) popup()).performItemClick(null, 2, 2); // 价格低到高
        // The wait stops as soon as the cheapest product is first; the next assertion then checks
        // the full ascending order of all seven.
        waitUntil("cheapest first", () -> names(grid).get(0).equals("高山笋干"));
        assertEquals(java.util.Arrays.asList("高山笋干", "林下散养土鸡蛋", "山核桃仁", "野生菌菇礼盒", "九曲红梅红茶",
                "安吉白茶", "明前龙井茶"), names(grid));

        mall.findViewById(R.id.grid_spinner).performClick();
        final ViewGroup types = (ViewGroup) popup();
        // The type popup holds the top-level list as its first child and the subtype grid as its
        // second; the top list is filled by a request, hence the wait for its four entries.
        waitUntil("the types", () -> ((ListView) types.getChildAt(0)).getCount() == 4);
        ((ListView) types.getChildAt(0)).performItemClick(null, 1, 1); // 茶叶
        // Tapping a top type fills the subtype grid at once, with three entries, so no wait is
        // needed here.
        GridView sub = (GridView) types.getChildAt(1);
        assertEquals(3, sub.getCount());
        sub.performItemClick(null, 1, 1); // 白茶
        // Choosing subtype 1 reloads the product grid with only the one matching product.
        waitUntil("white tea only", () -> names(grid).size() == 1 && names(grid).get(0).equals("安吉白茶"));
    }

    @Test
    public void searchingTeaFindsTheTeasAndAnUnknownWordNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("茶");
        // The search button starts SearchResultActivity, which the test then builds from the
        // started intent.
        search.findViewById(R.id.txt_search).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
        final ResultAdapter adapter = (ResultAdapter) ((android.support.v7.widget.RecyclerView)
                result.findViewById(R.id.recyclerview)).getAdapter();
        // getListBeans stays null until the first answer arrives, so a non-null value marks the
        // results as loaded.
        waitUntil("the results", () -> adapter.getListBeans() != null);
        List<String> found = new ArrayList<String>();
        for (ResultBean.DataBean bean : adapter.getListBeans()) {
            found.add(bean.getName());
            // Each result must contain the search word in its name or introduction; the failure
            // message shows both joined.
            assertTrue(bean.getName() + bean.getIntroduction(), (bean.getName() + bean.getIntroduction()).contains("茶"));
        }
        assertTrue(found.toString(), found.containsAll(java.util.Arrays.asList("明前龙井茶", "安吉白茶", "九曲红梅红茶")));
        // A second footer holder, as a change animation asks for, is a new one.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) result.findViewById(R.id.recyclerview);
        // The last item is the footer, so its view type is the footer's type.
        int footer = adapter.getItemViewType(adapter.getItemCount() - 1);
        assertNotSame(adapter.createViewHolder(list, footer), adapter.createViewHolder(list, footer));

        ((EditText) result.findViewById(R.id.ed_search)).setText("不存在的东西");
        result.findViewById(R.id.txt_search).performClick();
        // The same adapter receives the second search, so an empty list rather than null shows
        // that the answer came back with no match.
        waitUntil("no results", () -> adapter.getListBeans().isEmpty());
    }
}
