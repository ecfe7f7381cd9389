/*
 * Robolectric tests of PayHelper's platform calls once MainActivity is running. Each call reports
 * back to the native side in the order it was made. link opens more games on the main thread, and
 * collectUserData sends exactly one analytics event. Logs are cleared after start-up so each test
 * sees only its own calls.
 */
package com.pay.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.daldenix.ffzombie.mm.MainActivity;
import com.daldenix.ffzombie.mm.TestLogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Before
	public void startGame() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Clearing drops start-up lines such as nativeSetUseRedImages, leaving only this test's
		// log lines.
		ShadowLog.clear();
	}

	@Test
	public void platformCallsAnswerTheGame() {
		PayHelper.share();
		PayHelper.rewardVideo();
		PayHelper.login();
		PayHelper.invite();
		PayHelper.checkOrder();
		PayHelper.inputRewardKey();
		PayHelper.offerWall();
		PayHelper.setSoundEnable();
		List<String> answers = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hellocpp"))
			answers.add(item.msg);
		// One answer per call, in call order. checkOrder answers a pay with id 0 and an empty
		// order, and both inputRewardKey and offerWall answer nativeRewardListener(0, 0).
		assertEquals(Arrays.asList("nativeShareListener(true)", "nativeAdListener(true)",
				"nativeLoginListener(true)", "nativeInviteListener(true)", "nativePayListener(0, , true)",
				"nativeRewardListener(0, 0)", "nativeRewardListener(0, 0)", "nativeSoundListener(true)"), answers);
	}

	@Test
	public void linkOpensMoreGamesOnTheUiThread() {
		PayHelper.link();
		// The logged thread name must be the main looper's, which shows the call was moved onto
		// the UI thread.
		assertEquals("viewMoreGames on " + Looper.getMainLooper().getThread().getName(),
				TestLogs.last("GameInterface"));
	}

	@Test
	public void collectUserDataSendsOneEventOfPairs() {
		PayHelper.collectUserData("level", new String[] { "id", "3", "result", "win" });
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TalkingData");
		assertEquals(1, events.size());
		String event = events.get(0).msg;
		assertTrue(event, event.startsWith("onEvent level {"));
		assertTrue(event, event.contains("id=3") && event.contains("result=win") && event.endsWith("}"));
		// HashMap order is not fixed, so the pairs are checked separately, and the length check
		// rules out extra entries.
		assertEquals(event.length(), "onEvent level {id=3, result=win}".length());
	}
}
