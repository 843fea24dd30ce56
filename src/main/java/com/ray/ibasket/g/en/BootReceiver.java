/*
 * On every broadcast it receives, this receiver starts Airpush for the given context, using the
 * same arguments as the main activity.
 */
package com.ray.ibasket.g.en;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, "YOUR_AIRPUSH_APP_ID", "airpush", false);
	}
	
}
