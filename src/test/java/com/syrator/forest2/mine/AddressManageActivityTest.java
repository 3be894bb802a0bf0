/*
 * Walks the address book of a logged-in user under Robolectric against a local Backend. Starting
 * from one saved address, the test adds a second through AddAddressActivity, checking that an
 * empty name and a ten-digit phone are refused. Pausing and resuming the manage screen reloads the
 * list, which then shows the new entry as non-default. Ticking it as default moves it to the top,
 * and deleting it leaves the first address as the default again. The row helper lays out the
 * window so list rows exist to be clicked.
 */
package com.syrator.forest2.mine;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adress.AddAddressActivity;
import com.syrator.forest2.mine.bean.AddressListBean;
import com.syrator.forest2.shopcar.CartSupport;
import com.syrator.forest2.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // This account starts with exactly one saved address, 李四.
        CartSupport.login("13900139000", "654321");
    }

    @After
    public void tearDown() {
        AppApplication.isLogin = false;
        // TOKEN is static, so it is cleared along with the login flag.
        Config.TOKEN = null;
        cancelRequests();
        backend.stop();
    }

    /**
     * ListView builds child rows only during layout, so the decor view is measured and laid out at
     * a fixed 1080×1920 before asking for child i; i counts rows currently on screen.
     */
    private static View row(Activity activity, ListView list, int i) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static void save(Activity add, String name, String phone, String town) {
        ((EditText) add.findViewById(R.id.txt_phone_num)).setText(name);
        ((EditText) add.findViewById(R.id.txt_people_name)).setText(phone);
        ((EditText) add.findViewById(R.id.ed_address)).setText(town);
        // txt_right is the screen's save action; each call to save submits the form once.
        add.findViewById(R.id.txt_right).performClick();
    }

    @Test
    public void addedAddressShowsBecomesDefaultAndIsDeleted() {
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class).setup();
        AddressManageActivity manage = controller.get();
        ListView list = (ListView) manage.findViewById(R.id.list_address);
        // The adapter fills after a request, so the test waits for the single stored address.
        waitUntil("the address list", () -> manage.addressAdapter.getCount() == 1);

        manage.findViewById(R.id.txt_add_address).performClick();
        Intent addIntent = shadowOf(manage).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        // An empty name is refused with a toast.
        save(add, "", "13700137000", "竹乡路9号");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        save(add, "王五", "1370013700", "竹乡路9号");
        // A ten-digit phone fails the phone check, and the screen stays open.
        assertEquals("请填正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        save(add, "王五", "13700137000", "竹乡路9号");
        // A valid save closes the screen only after the backend answers, so the test polls
        // isFinishing.
        waitUntil("the saved address", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the manage screen makes it fetch the list again, which brings in
        // the new address.
        controller.pause().resume();
        waitUntil("the new address", () -> manage.addressAdapter.getCount() == 2);
        List<AddressListBean> shown = manage.addressAdapter.getmListBean();
        assertEquals("王五", shown.get(1).getName());
        // A new address is stored as non-default ("0") and listed after the existing one.
        assertEquals("0", shown.get(1).getDefaultAdress());

        row(manage, list, 1).findViewById(R.id.check_default).performClick();
        // After a new default is set the list reloads with the default first, so 王五 moves from row
        // 1 to row 0.
        waitUntil("the new default", () -> "王五".equals(manage.addressAdapter.getmListBean().get(0).getName()));
        assertEquals("1", manage.addressAdapter.getmListBean().get(0).getDefaultAdress());
        assertEquals("0", manage.addressAdapter.getmListBean().get(1).getDefaultAdress());

        // Deletes row 0, which is now 王五, the default; the assertions show 李四 is left and marked
        // "1".
        row(manage, list, 0).findViewById(R.id.txt_delete).performClick();
        waitUntil("the deletion", () -> manage.addressAdapter.getCount() == 1);
        assertEquals("李四", manage.addressAdapter.getmListBean().get(0).getName());
        assertTrue("1".equals(manage.addressAdapter.getmListBean().get(0).getDefaultAdress()));
    }
}
