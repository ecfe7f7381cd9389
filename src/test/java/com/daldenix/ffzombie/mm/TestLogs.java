/*
 * Gives tests the newest Robolectric log message under a tag, or null when that tag has logged
 * nothing.
 */
package com.daldenix.ffzombie.mm;

import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what the stand-ins logged. */
public class TestLogs {
	public static String last(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}
}
