/*
 * Checks the points that gate each round: the first-run grant, how a round's charge splits between
 * locally kept prepoints and the points-wall balance, how the wall's answers update the stored
 * points, and which ads show. Balances are read back three ways: the SharedPreferences file, the
 * static fields BasketBallGame.points and prepoint, and AppConnect's in-memory balance through
 * wallBalance. save writes the preferences before a launch so the game starts from them.
 */
package com.ray.ibasket.g.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;

import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(iBasketActivity.SETTING_INFOS, 0);
	}

	private static void save(int points, int prepoints) {
		settings().edit().putInt(iBasketActivity.SET_POINTS, points).putInt(iBasketActivity.SET_PREPOINTS, prepoints).commit();
	}

	/** The balance the points wall answers with. */
	private static int wallBalance() {
		// AppConnect.getPoints answers synchronously, so the one-slot array already holds the
		// balance when it is returned.
		int[] total = new int[1];
		AppConnect.getInstance(RuntimeEnvironment.getApplication()).getPoints(new UpdatePointsNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
				total[0] = pointTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		return total[0];
	}

	private static int ballsFired(iBasketActivity activity) {
		BOB spot = GameHost.game("sourceBall");
		// Presses 20 px left of and 40 px above the spot; a count of 0 means the game refused the
		// shot.
		GameHost.swipe(activity, spot.x - 20, spot.y - 40, spot.x - 20, spot.y - 40);
		return ((ArrayList<?>) GameHost.game("ballsList")).size();
	}

	@Test
	public void theFirstRunGrants121PointsAndARoundCanStart() {
		iBasketActivity activity = GameHost.launch().get();
		assertEquals(121, settings().getInt(iBasketActivity.SET_POINTS, 0));
		assertEquals(121, settings().getInt(iBasketActivity.SET_PREPOINTS, 0));
		assertEquals(121, BasketBallGame.points);
		assertEquals(121, BasketBallGame.prepoint);
		assertEquals(121, wallBalance());
		assertEquals(1, ballsFired(activity));
	}

	@Test
	public void withTooFewPointsNoRoundStartsAndTheChargeTakesPrepointsThenWallPoints() {
		// 0 points and 5 prepoints saved before launch: too few to start a round.
		save(0, 5);
		iBasketActivity activity = GameHost.launch().get();
		assertEquals(0, BasketBallGame.points);
		assertEquals(0, ballsFired(activity));
		GameHost.assertDialog("Not enough points");
		GameHost.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(GameHost.logged("AppConnect", "showOffers"));

		// Enough points stay on the wall; the prepoints pay.
		BasketBallGame.points = 150;
		BasketBallGame.prepoint = 30;
		activity.spendPoints(BasketBallGame.REDUCEPOINTS);
		assertEquals(20, settings().getInt(iBasketActivity.SET_PREPOINTS, 0));
		assertEquals(150, BasketBallGame.points);
		assertEquals(0, wallBalance());

		// Under 120 points the wall pays too.
		BasketBallGame.prepoint = 5;
		// 5 prepoints cannot pay, so the wall's 100 falls by the charge to 90, which becomes the
		// points and is saved.
		AppConnect.getInstance(activity).awardPoints(100, activity);
		activity.spendPoints(BasketBallGame.REDUCEPOINTS);
		assertEquals(5, BasketBallGame.prepoint);
		assertEquals(90, wallBalance());
		assertEquals(90, BasketBallGame.points);
		assertEquals(90, settings().getInt(iBasketActivity.SET_POINTS, 0));
	}

	@Test
	public void theWallsAnswerIsStoredUntilPointsReach320() {
		save(0, 5);
		iBasketActivity activity = GameHost.launch().get();
		// Each wall answer is saved as points; with 250 prepoints above the wall's 200 the points
		// become 250, and a failed answer changes nothing.
		activity.getUpdatePoints("points", 200);
		assertEquals(200, BasketBallGame.points);
		assertEquals(200, settings().getInt(iBasketActivity.SET_POINTS, 0));
		BasketBallGame.prepoint = 250;
		activity.getUpdatePoints("points", 200);
		assertEquals(250, BasketBallGame.points);
		activity.getUpdatePointsFailed("offline");
		assertEquals(250, BasketBallGame.points);
		// Once points reach 320, here 330, a lower answer of 100 leaves both the field and the
		// saved value at 330.
		activity.getUpdatePoints("points", 330);
		assertEquals(330, BasketBallGame.points);
		activity.getUpdatePoints("points", 100);
		assertEquals(330, BasketBallGame.points);
		assertEquals(330, settings().getInt(iBasketActivity.SET_POINTS, 0));
	}

	@Test
	public void theBannerShowsUnder320PointsAndThePushAdServiceStarts() {
		// On the 121 first-run points the ad layout gets one banner; with 320 saved it gets none.
		LinearLayout ads = GameHost.launch().get().findViewById(R.id.AdLinearLayout);
		assertEquals(1, ads.getChildCount());
		assertTrue(GameHost.logged("Airpush", "push-ad service started for com.ray.ibasket.g.en"));

		save(320, 121);
		ads = GameHost.launch().get().findViewById(R.id.AdLinearLayout);
		assertEquals(0, ads.getChildCount());
	}

	@Test
	public void highScoreBackgroundAndPointsComeBackInANewProcess() {
		ActivityController<iBasketActivity> controller = GameHost.launch();
		BasketBallGame.basketBallGame.highestScore = 300;
		BasketBallGame.basketBallGame.bgIndex = 3;
		BasketBallGame.points = 400;
		// Tearing down saves the state; the next launch resets the statics as a new process would,
		// so the values can only come back from storage.
		controller.pause().stop().destroy();

		GameHost.launch();
		assertEquals(300, BasketBallGame.basketBallGame.highestScore);
		assertEquals(3, BasketBallGame.basketBallGame.bgIndex);
		assertEquals(400, BasketBallGame.points);
		assertEquals(0xFF4A3A10, GameHost.frame().pixel(400, 460));   // background4
	}

	@Test
	public void bootStartsThePushAdService() {
		// Idling the main looper delivers the boot broadcast to the receiver that starts the
		// push-ad service.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameHost.logged("Airpush", "push-ad service started for com.ray.ibasket.g.en"));
	}
}
