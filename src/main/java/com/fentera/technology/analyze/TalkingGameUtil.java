/*
 * Forwards an activity's resume and pause, plus custom events, to TalkingDataGA, but only while
 * Config.bTongji is set. Every lifecycle call reuses the activity given at construction.
 */
package com.fentera.technology.analyze;

import android.app.Activity;

import com.fentera.technology.Config;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TalkingGameUtil
{
	private Activity activity;

	public TalkingGameUtil(Activity activity)
	{
		this.activity = activity;
	}

	public void onResume()
	{
		if (Config.bTongji)
			TalkingDataGA.onResume(activity);
	}

	public void onPause()
	{
		if (Config.bTongji)
			TalkingDataGA.onPause(activity);
	}

	// data holds key, value, key, value ...
	public void collectData(String tag, String[] data)
	{
		if (Config.bTongji)
		{
			Map<String, Object> values = new HashMap<String, Object>();
			// Reads the array as key-value pairs. An odd trailing key is dropped: a length of 5
			// gives pairs at indices 0 and 2 only.
			for (int i = 0; i + 1 < data.length; i += 2)
				values.put(data[i], data[i + 1]);
			TalkingDataGA.onEvent(tag, values);
		}
	}
}
