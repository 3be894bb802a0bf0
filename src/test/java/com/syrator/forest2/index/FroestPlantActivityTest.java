/*
 * Checks the plant list screen against a local Backend. Its two plants come sorted by sales by
 * default and re-sort by price through the price spinner. Tapping a row starts that plant's
 * detail, and a failed next-page load leaves the page number unchanged. Each test builds the
 * activity from a plain intent and waits on the adapter's count before checking anything.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.plant.PlantDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FroestPlantActivityTest {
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
    public void plantsSortByTheChosenSpinnerAndOpenTheirDetail() {
        // Nothing starts it in the app: a plain intent.
        final FroestPlantActivity activity = Robolectric.buildActivity(FroestPlantActivity.class).setup().get();
        waitUntil("the plants", () -> activity.mPlantAdapter.getCount() == 2);
        // The first plant's row shows below the list's three header rows.
        waitUntil("the first row shown", () -> {
            // getChildAt indexes only the visible children, so list position 3 is shifted by the
            // first visible position; a nonzero height shows that the row has been laid out.
            View row = activity.mListView.getChildAt(3 - activity.mListView.getFirstVisiblePosition());
            return row != null && row.getHeight() > 0;
        });
        // Best sellers first.
        assertEquals("801", activity.mPlantAdapter.getmListBeans().get(0).getID());
        // The spinner's choices appear in the application's latest PopupWindow; entry 1 of that
        // list is the price order that puts plant 802 first.
        activity.findViewById(R.id.spinner_price).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 1, 1);
        waitUntil("dearest first", () -> "802".equals(activity.mPlantAdapter.getmListBeans().get(0).getID()));
        // Two header rows and the list's own header come first.
        activity.mListView.performItemClick(null, 3, 0);
        // After the re-sort, position 3 is plant 802, so the detail screen receives ID 802.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("802", detail.getStringExtra("ID"));
    }

    @Test
    public void aFailedLoadMoreEndsItsFooterAndKeepsThePage() {
        final FroestPlantActivity activity = Robolectric.buildActivity(FroestPlantActivity.class).setup().get();
        waitUntil("the plants", () -> activity.mPlantAdapter.getCount() == 2);
        // The adapter's last view is the footer TextView, whose click requests the next page.
        TextView footer = (TextView) activity.mListView.getAdapter().getView(activity.mListView.getCount() - 1, null, activity.mListView);
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        footer.performClick();
        waitUntil("the failure", () -> "查看更多".equals(footer.getText().toString()));
        // The footer's idle text and a pageNo still at 1 show that the failure was handled without
        // advancing the page counter.
        assertEquals(1, activity.pageNo);
    }
}
