/*
 * Drives the purchase of one extra indicator end to end against the local backend. A scale model
 * is registered and bound, the indicator is picked on the buy screen, checked in the cart dialog,
 * and submitted on the order screen. The backend reports the payment as unfinished, which the test
 * checks in the toast, in the stored order and on the bill screen. The indicator must stay out of
 * the locally kept bought list until the test itself marks the order paid. Each screen is built
 * from the intent captured off the previous one, with the main looper idled between steps.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.BuyIndicatorModel;
import com.torravel.health.measure.view.activity.AccountNoteActivity;
import com.torravel.health.measure.view.activity.BuyIndexActivity;
import com.torravel.health.measure.view.activity.CommitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.Backend;
import stubs.backend.ReportRoutes;

/** Buying an indicator: the order is made, the payment stand-in answers unpaid, and the indicator stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PaidTest {

    /**
     * Set by setUp and handed to tearDown; it is null when start threw, and stop skips stopping it
     * then.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Clears the local measurement, device and bought-indicator tables, unregisters old
        // broadcast receivers and signs in; a failed sign-in stops the backend before rethrowing.
        backend = ReportFixture.start();
    }

    @After
    public void tearDown() throws Exception {
        ReportFixture.stop(backend);
    }

    @Test
    public void paidIndicatorStaysLockedAfterUnpaidPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sale flag 0, unlike the report tests which pass 1.
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 0);
        ReportFixture.bindScale("C4:00:00:00:00:05", "QN-Scale", "0001");
        ReportRoutes.addParameter(backend, "protein", "蛋白质", "Protein share of the body", 1f, 3f, 9.9f);

        // As the report's "more indicators" row opens it.
        BuyIndexActivity buy = Robolectric.buildActivity(BuyIndexActivity.class,
                BuyIndexActivity.getCallIntent(app, "QN-Scale", "0001")).setup().get();
        // Five-argument call made here shares its scale name and internal model with the buy
        // screen's intent, so the screen lists this model's parameters.
        RecyclerView list = buy.findViewById(R.id.indexRecycleView);
        // until gives up silently after 100 rounds of about 50 ms, so the assert below repeats the
        // check with the shown texts as its message.
        until(() -> shown(list).contains("蛋白质"));
        assertTrue(shown(list).toString(), shown(list).contains("蛋白质"));
        // Only one parameter was added, so the first child is taken as its row.
        list.getChildAt(0).findViewById(R.id.chooseIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("去结算", ((android.widget.TextView) buy.findViewById(R.id.chooseTv)).getText().toString());
        // The cart button beside the total has a size a finger can find; it opens the cart, whose buttons are worded.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.view.View cart = buy.findViewById(R.id.shoppingCartImage);
        assertTrue(cart.getWidth() + "x" + cart.getHeight(), cart.getWidth() > 0 && cart.getHeight() > 0);
        cart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> inCart = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(inCart.toString(), inCart.containsAll(java.util.Arrays.asList("蛋白质", "清空", "去结算")));
        // Closing the dialog keeps it from sitting over the screen when the total's button is
        // clicked next.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.chooseTv).performClick();
        // The started activity is only recorded, not launched, so the test builds the order screen
        // from this intent.
        Intent commitIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), commitIntent.getComponent().getClassName());

        // Alipay is the default; submitting makes the order and hands it to the payment stand-in.
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, commitIntent).setup().get();
        commit.findViewById(R.id.chooseTv).performClick();
        // Both the stored order and the toast come from background work, so the wait needs both.
        until(() -> !backend.list("orders").isEmpty() && "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JsonObject order = backend.list("orders").get(0);
        // The order is stored with status 0 after the unfinished payment.
        assertEquals(0, order.get("order_status").getAsInt());

        // The bill lists it as unfinished.
        AccountNoteActivity bills = Robolectric.buildActivity(AccountNoteActivity.class, AccountNoteActivity.getCallIntent(app)).setup().get();
        until(() -> shown(bills.getWindow().getDecorView()).contains("未完成"));
        assertTrue(shown(bills.getWindow().getDecorView()).toString(), shown(bills.getWindow().getDecorView()).contains("未完成"));
        assertTrue(shown(bills.getWindow().getDecorView()).contains("我的账单"));
        // A tap on the bill's title unfolds its items.
        assertFalse(shown(bills.getWindow().getDecorView()).contains("永久购买"));
        bills.findViewById(R.id.accountTitleRly).performClick();
        assertTrue(shown(bills.getWindow().getDecorView()).contains("永久购买"));

        // Reloaded, the indicator is still for sale and no bought indicator is kept for the report.
        BuyIndexActivity again = Robolectric.buildActivity(BuyIndexActivity.class,
                BuyIndexActivity.getCallIntent(app, "QN-Scale", "0001")).setup().get();
        RecyclerView list2 = again.findViewById(R.id.indexRecycleView);
        until(() -> shown(list2).contains("蛋白质"));
        // Checks the local list right after the reload's texts appear; type 11 is the indicator
        // type looked up in the stored list.
        assertFalse(bought(11));

        // Only a paid notice (the test's own call) unlocks it.
        ReportRoutes.markPaid(backend, order.get("order_code").getAsString());
        BuyIndexActivity paid = Robolectric.buildActivity(BuyIndexActivity.class,
                BuyIndexActivity.getCallIntent(app, "QN-Scale", "0001")).setup().get();
        // Building a fresh buy screen starts its load, which is what fills the local bought list
        // polled here.
        until(() -> bought(11));
        assertTrue(bought(11));
    }

    /**
     * Reads the locally stored bought indicators; a null list counts as nothing bought.
     */
    private static boolean bought(int indicatorType) {
        List<BuyIndicatorModel> list = new BleCase().getBuyIndicatorList();
        if (list == null) return false;
        for (BuyIndicatorModel m : list) {
            if (m.indicatorType == indicatorType) return true;
        }
        return false;
    }
}
