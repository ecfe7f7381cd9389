/*
 * Robolectric tests of Utils. They cover device figures for the game (memory in megabytes,
 * signature digest, version) and a locale check. They also cover copying an asset to a file path:
 * the copy overwrites changed content and creates nothing when the asset is absent. Each test
 * starts MainActivity first, and the locale test starts it again after each qualifier change.
 */
package com.daldenix.ffzombie.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void deviceInfoForTheGame() throws Exception {
		MainActivity activity = start();

		String memTotal;
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			memTotal = reader.readLine();
		}
		// The expected total is the digits of the first /proc/meminfo line, in kB, divided by
		// 1024. For example, "MemTotal: 2048000 kB" gives 2000.
		assertEquals(Long.parseLong(memTotal.replaceAll("[^0-9]", "")) / 1024, Utils.getTotaoMemory());

		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 300 MB plus 5 bytes: expecting 300 shows that the byte count is cut down to whole
		// megabytes, with the extra bytes truncated.
		info.availMem = 300L * 1024 * 1024 + 5;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(300, Utils.getAvailMemory());

		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("abc".getBytes(StandardCharsets.US_ASCII)) };
		// The signature bytes are the ASCII of "abc", so the expected value is the lowercase hex
		// MD5 of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getSignatureMd5());

		assertEquals(1, Utils.getVersion());
	}

	@Test
	public void isZhFollowsTheLocale() {
		RuntimeEnvironment.setQualifiers("zh");
		start();
		assertTrue(Utils.isZh());
		// isZh is read after a fresh start under each qualifier: true for zh, false for en.
		RuntimeEnvironment.setQualifiers("en");
		start();
		assertFalse(Utils.isZh());
	}

	@Test
	public void assetIsCopiedAndCopiedBackOverAChangedFile() throws Exception {
		File target = new File(start().getCacheDir(), "sample.txt");
		Utils.copyFileFromAssetsToSDCard("sample.txt", target.getPath());
		assertEquals("asset bytes\n", Files.readString(target.toPath()));

		// Changing the target first shows that the copy replaces an existing file rather than
		// skipping it.
		Files.writeString(target.toPath(), "changed");
		Utils.copyFileFromAssetsToSDCard("sample.txt", target.getPath());
		assertEquals("asset bytes\n", Files.readString(target.toPath()));
	}

	@Test
	public void missingAssetWritesNothing() {
		File target = new File(start().getCacheDir(), "missing.txt");
		// With an absent asset, the call must not throw and must leave no file behind.
		Utils.copyFileFromAssetsToSDCard("missing.txt", target.getPath());
		assertFalse(target.exists());
	}
}
