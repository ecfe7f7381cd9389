/*
 * Robolectric tests of PayHelper.pay against the billing SDK, whose doBilling answers unpaid
 * unless answerNextBilling sets a result. Each pay logs a charge request with item, price and
 * channel. Once the looper runs the posted result, it shows a toast and answers nativePayListener.
 * Failures within a second of a reported one are not reported again, and a pay made while another
 * is pending is dropped.
 */
package com.pay.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.daldenix.ffzombie.mm.MainActivity;
import com.daldenix.ffzombie.mm.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Before
	public void startGame() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidPurchasesFailAndFailuresWithinASecondAreReportedOnce() throws Exception {
		PayHelper.pay(1, "o1");
		// doBilling posts its result, so idling runs the callback before the checks.
		idle();
		// Item 1 is 钻石60 at 6.0 CNY. The later items 2 and 3 are 钻石188 at 15.0 and 钻石388 at 28.0.
		assertEquals("onChargeRequest o1 钻石60 6.0 CNY 0.0 移动基地支付", TestLogs.last("TalkingData"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("nativePayListener(1, o1, false)", TestLogs.last("hellocpp"));

		PayHelper.pay(2, "o2"); // fails again within 1 s: not reported
		idle();
		assertEquals("onChargeRequest o2 钻石188 15.0 CNY 0.0 移动基地支付", TestLogs.last("TalkingData"));
		// There is still one toast and the native answer is still o1's, so o2's failure went
		// unreported even though its charge request was logged.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("nativePayListener(1, o1, false)", TestLogs.last("hellocpp"));

		// A real 1.1-second pause puts the next failure outside the one-second window.
		Thread.sleep(1100);
		PayHelper.pay(3, "o3");
		idle();
		assertEquals("onChargeRequest o3 钻石388 28.0 CNY 0.0 移动基地支付", TestLogs.last("TalkingData"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("nativePayListener(3, o3, false)", TestLogs.last("hellocpp"));
	}

	@Test
	public void paidPurchaseSucceeds() {
		// Result 1 counts as paid, and it applies to the next doBilling only.
		GameInterface.answerNextBilling(1);
		PayHelper.pay(4, "o4");
		idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("nativePayListener(4, o4, true)", TestLogs.last("hellocpp"));
		// A paid order also logs a charge success for its order id.
		assertEquals("onChargeSuccess o4", TestLogs.last("TalkingData"));
	}

	@Test
	public void payWhilePendingIsIgnored() {
		// The second pay comes before the looper idles, while the first is still pending. It
		// therefore leaves no charge request and no native answer.
		GameInterface.answerNextBilling(2);
		PayHelper.pay(5, "first");
		PayHelper.pay(6, "second");
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("hellocpp").size());
		assertEquals("nativePayListener(5, first, true)", TestLogs.last("hellocpp"));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData"))
			assertTrue(!item.msg.contains("second"));
	}
}
