/*
 * Checks the pre-sale and gift product grids under Robolectric against a local Backend that runs
 * for each test, with nobody logged in. The grid helper waits for the asynchronous load before a
 * test reads any items. The pre-sale test checks the default order, re-sorts by price through the
 * spinner popup, then opens a product and confirms that its detail screen hides add-to-cart. The
 * gift test checks the item count and that a tap opens the detail screen with that product's id.
 */
package com.syrator.forest2.mall;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.index.GiftActivity;
import com.syrator.forest2.index.SaleActivity;
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.index.sale.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SaleGiftTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Unlike the cart tests, these screens are used without a login.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    /**
     * Waits both for the grid to exist and for it to hold at least one item, since it fills from a
     * network call after setup.
     */
    private static GridView grid(final Activity activity) {
        waitUntil("the grid", () -> activity.findViewById(R.id.grid_float) != null
                && ((GridView) activity.findViewById(R.id.grid_float)).getCount() > 0);
        return (GridView) activity.findViewById(R.id.grid_float);
    }

    @Test
    public void preSaleListsItsProductsAndOpensOneAsPreSale() {
        // The home page opens it by class name, without extras.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SaleActivity.class.getName());
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
        final GridView grid = grid(activity);
        // The backend holds two pre-sale products.
        assertEquals(2, grid.getCount());
        assertEquals("林下散养土鸡蛋", ((SaleListBean) grid.getItemAtPosition(0)).getName()); // most sold first

        // Opens the price sort popup; MallTest.popup() gives back its list.
        activity.findViewById(R.id.spinner_price).performClick();
        ((ListView) MallTest.popup()).performItemClick(null, 1, 1); // 价格高到低
        // Re-sorting issues another request, so the test polls until the dearest item moves to the
        // top.
        waitUntil("dearest pre-sale first", () -> "九曲红梅红茶".equals(((SaleListBean) grid.getItemAtPosition(0)).getName()));

        // After the price sort, position 1 is the product with id 105.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("105", opened.getStringExtra("ID"));
        // saletype "1" marks the detail screen as a pre-sale.
        assertEquals("1", opened.getStringExtra("saletype"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup().get();
        final View addToCart = detail.findViewById(R.id.btn_add_buy_car);
        // The pre-sale detail hides add-to-cart once its data arrives, so the test waits for GONE
        // rather than asserting at once.
        waitUntil("pre-sale: buy only", () -> addToCart.getVisibility() == View.GONE);
    }

    @Test
    public void giftListShowsItsProductsAndOpensOne() {
        // GiftActivity is built with no intent at all.
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = grid(activity);
        assertEquals(4, grid.getCount());
        ProductListBean first = (ProductListBean) grid.getItemAtPosition(0);
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id sent to the detail screen must match the tapped row's product id.
        assertEquals(first.getProductId(), opened.getStringExtra("ID"));
    }
}
