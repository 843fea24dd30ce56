package com.ray.ibasket.g.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as the launcher would (robolectric.properties sets the 800x480 landscape
 * screen), sends it touches and draws its frames.
 */
class GameHost {

	/** A frame: its pixels, and each text drawn on it with its colour. */
	static class Screen extends Canvas {
		final Bitmap bitmap;
		final List<String> texts = new ArrayList<>();
		final List<Integer> textColors = new ArrayList<>();

		Screen(Bitmap bitmap) {
			super(bitmap);
			this.bitmap = bitmap;
		}

		/**
		 * Only this four-argument overload is recorded. Text drawn through other drawText
		 * overloads lands in the pixels but not in the lists.
		 */
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			textColors.add(paint.getColor());
			super.drawText(text, x, y, paint);
		}

		int pixel(float x, float y) {
			// The casts truncate. Bitmap.getPixel throws outside 0..799 by 0..479.
			return bitmap.getPixel((int) x, (int) y);
		}
	}

	/** A fresh process: the game's static state as a new class loader leaves it. */
	static void newProcess() {
		// Static fields outlive a test in the same Robolectric sandbox, so every launch resets
		// them first.
		BasketBallGame.basketBallGame = new BasketBallGame();
		BasketBallGame.isHasInited = false;
		BasketBallGame.points = 0;
		BasketBallGame.prepoint = 0;
		// frame() throws a NullPointerException until a new view sets this again.
		iBasketView.basketView = null;
		// The sounds the host plays: MediaPlayer.create needs them registered.
		for (int id : new int[] {R.raw.airhorn, R.raw.clean, R.raw.gobasket, R.raw.pip, R.raw.rebounds, R.raw.yehaa})
			addMediaInfo(DataSource.toDataSource("android.resource://com.ray.ibasket.g.en/" + id), new MediaInfo(100, 0));
	}

	static ActivityController<iBasketActivity> launch() {
		newProcess();
		// setup() runs create, start, postCreate, resume and visible, as a real launch does.
		return Robolectric.buildActivity(iBasketActivity.class).setup();
	}

	/** One bitmap, cleared for every frame: a new one each frame piles up native memory. */
	private static Bitmap bitmap;

	/** Draws one frame of the game view, which runs one step of the game. */
	static Screen frame() {
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// Every pixel the frame leaves untouched reads 0.
		bitmap.eraseColor(0);
		// A new Screen each frame, so texts and textColors hold only this frame's text.
		Screen screen = new Screen(bitmap);
		iBasketView.basketView.draw(screen);
		return screen;
	}

	/** Presses at (x, y), drags to (x2, y2) and lets go there. */
	static void swipe(iBasketActivity activity, float x, float y, float x2, float y2) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_MOVE, x2, y2);
		touch(activity, MotionEvent.ACTION_UP, x2, y2);
	}

	static void tap(iBasketActivity activity, float x, float y) {
		// A tap still sends a MOVE between DOWN and UP, at the same point.
		swipe(activity, x, y, x, y);
	}

	static void touch(iBasketActivity activity, int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Checks that the latest dialog shows, with this title. */
	static void assertDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
	}

	/** Clicks a button of the latest dialog. */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the click posted, such as showing the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	/** A private field of the game. */
	static <T> T game(String name) {
		// A wrong name fails only at run time. A wrong T surfaces as a ClassCastException at the
		// caller.
		return ReflectionHelpers.getField(BasketBallGame.basketBallGame, name);
	}
}
