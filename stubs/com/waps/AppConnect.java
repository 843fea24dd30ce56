package com.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the points-wall (offer wall) SDK, which no registry serves. It keeps the device's
 * points balance in memory for the life of the application; the balance starts at 0 and changes
 * only through awardPoints and spendPoints. The offer, more-apps, feedback and push-ad calls open
 * no screen and reach no server: each logs one line.
 */
public class AppConnect {

	private static final String TAG = "AppConnect";
	private static final String CURRENCY = "points";
	private static AppConnect instance;

	private final Context application;
	private int balance;

	private AppConnect(Context application) {
		this.application = application;
	}

	public static AppConnect getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.application != application)
			instance = new AppConnect(application);
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void awardPoints(int points, UpdatePointsNotifier notifier) {
		balance += points;
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		balance -= points;
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void showOffers(Context context) {
		Log.i(TAG, "showOffers");
	}

	public void showMore(Context context) {
		Log.i(TAG, "showMore");
	}

	public void showFeedback() {
		Log.i(TAG, "showFeedback");
	}

	public void getPushAd() {
		Log.i(TAG, "getPushAd");
	}

	@Override
	public void finalize() {
		Log.i(TAG, "finalize");
	}
}
