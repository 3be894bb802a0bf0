/*
 * Checks the payment screen's refusal and completion paths under Robolectric without a backend.
 * The order number and name go in the intent, and the amount goes in the static totalPrice, which
 * must be set before the activity is built. The first tap on pay with the card option answers
 * unpaid and leaves the screen open. After PayService.setPaid marks the same order number, the
 * next tap finishes the screen with RESULT_OK.
 */
package com.syrator.forest2.shopcar;

import static com.syrator.forest2.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import billing.PayService;

@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest {

    @Test
    public void payingAnswersUnpaidUntilTheTestMarksTheOrderPaid() {
        // As SubmitOrderActivity starts it: number and name in the extras, the amount in totalPrice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ordernum", "T20240101120000901");
        bundle.putString("name", "明前龙井茶");
        intent.putExtras(bundle);
        // The screen reads the amount from this static rather than from the intent, so it is set
        // before the build.
        AppApplication.totalPrice = "536.00";
        Activity pay = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
        // texts() collects the visible strings under the decor view; each expected label must
        // appear among them.
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "订单号：T20240101120000901", "明前龙井茶", "￥536.00", "账户支付", "银行卡支付")));

        // Chooses the bank card option before paying.
        pay.findViewById(R.id.relat_pay_card).performClick();
        pay.findViewById(R.id.txt_pay).performClick();
        // The order is not yet marked paid, so the screen shows a toast and the unpaid state and
        // stays open.
        assertEquals("支付未完成，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("未支付", ((TextView) pay.findViewById(R.id.txt_pay_state)).getText().toString());
        assertFalse(pay.isFinishing());

        // Marks this exact order number as paid, so the next pay tap sees it as settled.
        PayService.setPaid("T20240101120000901");
        pay.findViewById(R.id.txt_pay).performClick();
        assertTrue(pay.isFinishing());
        // The screen reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
