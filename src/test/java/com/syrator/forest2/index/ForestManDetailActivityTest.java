/*
 * Builds ForestManDetailActivity with the extras its callers pass, then checks the product grid it
 * loads from a local Backend and where tapping a grid item leads. open imitates the theme and
 * forest man pagers: the url is a base plus the ID, and type is 0 or 1. openAd imitates a home ad,
 * which passes connectProductType and no type. Items arrive asynchronously, so each test waits for
 * the grid adapter's count before reading titles or clicking.
 */
package com.syrator.forest2.index;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.util.API;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ForestManDetailActivityTest {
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

    /** As the home page's theme (0) and forest men (1) pagers open it. */
    private ForestManDetailActivity open(String id, int man, String baseUrl) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ForestManDetailActivity.class);
        // The url extra is the base with the ID appended, for example API.MAN plus "2"; type is
        // passed as a string, "1" for a forest man and "0" for a theme.
        i.putExtra("url", baseUrl + id);
        i.putExtra("ID", id);
        i.putExtra("type", "" + man);
        return Robolectric.buildActivity(ForestManDetailActivity.class, i).setup().get();
    }

    @Test
    public void aForestManShowsHisProductsWhichOpenTheProduct() {
        // Forest man 2 has two products; the second one, at grid position 1, has ID 104.
        final ForestManDetailActivity man = open("2", 1, API.MAN);
        waitUntil("his products", () -> man.allSeeAdapter.getCount() == 2);
        assertEquals("森林匠心", ((TextView) man.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("野生菌菇礼盒", man.allSeeAdapter.getmListBeans().get(0).getProductname());
        man.mGridView.performItemClick(null, 1, 0);
        Intent next = shadowOf(man).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("ID"));

        // The same ID 2 with type 0 and the theme base loads a different first product, so the
        // list depends on type and base and not only on the ID.
        final ForestManDetailActivity theme = open("2", 0, API.THEME);
        waitUntil("the theme's products", () -> theme.allSeeAdapter.getCount() == 2);
        assertEquals("明前龙井茶", theme.allSeeAdapter.getmListBeans().get(0).getProductname());
    }

    /** As a tapped home ad (ID 1) opens it: its page, its ID, its type as connectProductType. */
    private ForestManDetailActivity openAd(String connectProductType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ForestManDetailActivity.class);
        i.putExtra("url", API.ADVERTISEMENT_H5 + "1");
        i.putExtra("ID", "1");
        // connectProductType replaces type here; the two tests below show "1" giving a product
        // title and a product target, and "6" giving an info title and a web page.
        i.putExtra("connectProductType", connectProductType);
        return Robolectric.buildActivity(ForestManDetailActivity.class, i).setup().get();
    }

    @Test
    public void anAdsProductOpensTheProduct() {
        final ForestManDetailActivity ad = openAd("1"); // a product ad
        waitUntil("its product", () -> ad.allSeeAdapter.getCount() == 1);
        assertEquals("产品", ((TextView) ad.findViewById(R.id.txt_title)).getText().toString());
        // An item from a product ad opens ProductDetailActivity with the product's ID, 101 here.
        ad.mGridView.performItemClick(null, 0, 0);
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("ID"));
    }

    @Test
    public void anInfoAdsItemOpensItsPage() {
        final ForestManDetailActivity ad = openAd("6"); // an info ad
        waitUntil("its item", () -> ad.allSeeAdapter.getCount() == 1);
        assertEquals("资讯", ((TextView) ad.findViewById(R.id.txt_title)).getText().toString());
        // An item from an info ad instead opens WebViewActivity on the INFO_H5 base with the
        // item's ID 101 appended.
        ad.mGridView.performItemClick(null, 0, 0);
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(API.INFO_H5 + "101", next.getStringExtra("url"));
    }
}
