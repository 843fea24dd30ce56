package com.airpush.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush push-ad SDK, which no registry serves. Starting the push-ad service
 * only logs one line; no service or server is reached.
 */
public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean testMode) {
		Log.i("Airpush", "push-ad service started for " + context.getPackageName());
	}
}
