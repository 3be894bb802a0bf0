/*
 * Drives Activity01's area menu, the CascadingMenuView shown in its mPopWindow, by tapping rows by
 * their names and reading back the result intent. start waits until the popup is showing, names
 * reads the Area names from a list's adapter, and tap turns a name into a position and clicks it,
 * failing if the name is not listed.
 */
package com.syrator.forest2.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syrator.forest2.AppTestSupport;
import com.syrator.forest2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity01Test {

    /** Started as NewFootPrintActivity starts it for the start city: extra "code" 0, request 0. */
    private Activity01 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity01.class);
        intent.putExtra("code", 0);
        final Activity01 activity = Robolectric.buildActivity(Activity01.class, intent).setup().get();
        AppTestSupport.waitUntil("the area menu", () -> activity.mPopWindow.isShowing());
        return activity;
    }

    private static List<String> names(View menu, int listId) {
        ListView list = (ListView) menu.findViewById(listId);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((com.vellatec.model.Area) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    private static void tap(View menu, int listId, String name) {
        int position = names(menu, listId).indexOf(name);
        // The clicked view is null and the id is the position; the menu's click handler only reads
        // the position.
        assertTrue(name + " listed", position >= 0);
        ((ListView) menu.findViewById(listId)).performItemClick(null, position, position);
    }

    @Test
    public void choosingADistrictReturnsItAsCity() {
        Activity01 activity = start();
        View menu = activity.mPopWindow.getContentView();
        tap(menu, R.id.listView, "浙江");
        tap(menu, R.id.listView2, "杭州");
        // 杭州 has districts, so tapping it only opens them and the activity stays.
        assertFalse(activity.isFinishing());
        tap(menu, R.id.listView3, "西湖区");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Province, city and district names are joined without a separator.
        assertEquals("浙江杭州西湖区", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void anotherProvinceReplacesTheCitiesAndClearsTheDistricts() {
        Activity01 activity = start();
        View menu = activity.mPopWindow.getContentView();
        tap(menu, R.id.listView, "浙江");
        tap(menu, R.id.listView2, "杭州");
        // A province tap after a city tap: the city list is replaced and the district list
        // emptied.
        tap(menu, R.id.listView, "江西");

        assertEquals(java.util.Arrays.asList("南昌"), names(menu, R.id.listView2));
        assertTrue(names(menu, R.id.listView3).isEmpty());
        tap(menu, R.id.listView2, "南昌");
        // 西湖区 is tapped from 南昌's district list; the result follows that district's own path up to
        // 江西.
        tap(menu, R.id.listView3, "西湖区");
        assertEquals("江西南昌西湖区", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
