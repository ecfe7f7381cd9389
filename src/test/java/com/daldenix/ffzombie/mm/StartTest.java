/*
 * Robolectric test of start-up. The running application is GameApplication, and launching
 * MainActivity keeps the screen on, makes the engine GL view its content and builds the billing
 * helper. It also reports resume and pause to analytics.
 */
package com.daldenix.ffzombie.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsThroughGameApplicationIntoMainActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// During setup the activity publishes itself through a static instance field.
		assertSame(activity, MainActivity.instance);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine view returned by onCreateView is the first child of the content frame.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertNotNull(activity.payment.yidong);
		// Start-up tells the native side not to use red images, and native calls are checked
		// through their hellocpp log lines.
		assertEquals("nativeSetUseRedImages(false)", TestLogs.last("hellocpp"));
		assertEquals("onResume MainActivity", TestLogs.last("TalkingData"));

		// Pausing the controller must reach TalkingData's onPause for this activity.
		controller.pause();
		assertEquals("onPause MainActivity", TestLogs.last("TalkingData"));
	}
}
