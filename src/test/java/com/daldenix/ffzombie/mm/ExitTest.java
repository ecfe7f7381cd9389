/*
 * Robolectric tests of how the game activity is left. The back key opens the billing SDK's exit
 * dialog, and its answer reaches the native side as nativeExitListener. exit() shows a localized
 * tap-again toast and is ready to do so again once two seconds pass.
 */
package com.daldenix.ffzombie.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/**
	 * Presses back and clicks the given button on the newest dialog. It then drains the main
	 * looper so posted callbacks run, and returns the last hellocpp log line.
	 */
	private static String pressBackAndAnswer(MainActivity activity, int button) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return TestLogs.last("hellocpp");
	}

	@Test
	public void backKeyAsksTheChannelExitDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Positive reports true and negative reports false, both asked one after the other on the
		// same activity.
		assertEquals("nativeExitListener(true)", pressBackAndAnswer(activity, DialogInterface.BUTTON_POSITIVE));
		assertEquals("nativeExitListener(false)", pressBackAndAnswer(activity, DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void exitAsksToTapAgainAndRearmsAfterTwoSeconds() {
		RuntimeEnvironment.setQualifiers("en");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.exit();
		assertEquals("Tap again to Exit", ShadowToast.getTextOfLatestToast());
		// After two seconds of looper time, a second exit shows another toast, so the count
		// reaches 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.exit();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void exitSpeaksChineseUnderAChineseLocale() {
		RuntimeEnvironment.setQualifiers("zh");
		Robolectric.buildActivity(MainActivity.class).setup().get().exit();
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
	}
}
