/*
 * Plays the basketball game through GameHost: touches fire balls from the shooting spot, each
 * drawn frame advances the ball physics, and idling the main looper moves the game clock. Every
 * test starts from a fresh launch in launch(), and the helpers read the game's private ball list,
 * score, tick count and sound players by reflection, so assertions see the state the view draws.
 * shoot pins the spot to one 50-point position so a given drag gives a repeatable arc,
 * playToBasket runs that ball through the hoop, and playUntilNoBallIsLeft empties the court so the
 * next shot plays alone.
 */
package com.ray.ibasket.g.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The game's clock follows Robolectric's, which stands still until the main looper idles. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ray.ibasket.g.en")
public class PlayTest {

	private ActivityController<iBasketActivity> controller;
	private iBasketActivity activity;
	/**
	 * The same object the game holds as sourceBall, so writing its x, y and SCORE moves the real
	 * shooting spot and sets what a basket from it is worth.
	 */
	private BOB spot;

	@Before
	public void launch() {
		controller = GameHost.launch();
		activity = controller.get();
		spot = GameHost.game("sourceBall");
	}

	private ArrayList<BOB> balls() {
		return GameHost.game("ballsList");
	}

	private int score() {
		return GameHost.game("score");
	}

	/**
	 * Advances Robolectric's clock by the given time and runs what falls due on the main looper;
	 * frames drawn without it see no time pass.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Puts the ball on a 50-point spot at (198, 240), drags it by (dx, dy) and lets go. */
	private BOB shoot(float dx, float dy) {
		spot.x = 198;
		spot.y = 240;
		spot.varsI[BasketBallGame.SCORE] = 50;
		// Press, move and release all land on one point, offset (dx, dy) from the ball, so the
		// shot depends on that offset alone; shoot(-21, -115) presses 21 px left of and 115 px
		// above the ball.
		GameHost.swipe(activity, 198 + dx, 240 + dy, 198 + dx, 240 + dy);
		// The ball just fired is the last one appended to ballsList.
		return balls().get(balls().size() - 1);
	}

	/** Draws frames until the ball goes through the basket, and the frame after. */
	private GameHost.Screen playToBasket(BOB ball) {
		// Capped at 100 frames so a shot that never scores fails with an error instead of looping
		// forever.
		for (int frame = 0; frame < 100; frame++) {
			GameHost.frame();
			// BHIT becomes 1 once the ball has passed through the basket; the following frame is
			// returned because the CLEAN and streak labels are sampled on it.
			if (ball.varsI[BasketBallGame.BHIT] == 1)
				return GameHost.frame();
		}
		throw new AssertionError("no basket");
	}

	private void playUntilNoBallIsLeft() {
		for (int frame = 0; frame < 400 && !balls().isEmpty(); frame++)
			GameHost.frame();
	}

	@Test
	public void draggingAimsAndReleasingFiresFromTheSpotWhichMoves() {
		spot.x = 400;
		spot.y = 300;
		spot.varsI[BasketBallGame.SCORE] = 75;
		// Down on the ball, then a move 30 px left and 40 px up, a drag of length 50, with no
		// release yet, so the frame shows only the aim.
		GameHost.touch(activity, MotionEvent.ACTION_DOWN, 400, 300);
		GameHost.touch(activity, MotionEvent.ACTION_MOVE, 370, 260);
		GameHost.Screen aim = GameHost.frame();
		// The drag, 120 px longer, ends at the apex (298, 164); the curve stops at its last whole frame.
		assertEquals(0xFFE00000, aim.pixel(303, 164));
		// Counts white pixels between the apex and the spot, in x 310 to 399 and y 160 to 289;
		// more than 50 means the aiming curve is drawn there.
		int curve = 0;
		for (int x = 310; x < 400; x++)
			for (int y = 160; y < 290; y++)
				if (aim.pixel(x, y) == 0xFFFFFFFF)
					curve++;
		assertTrue(curve > 50);

		GameHost.touch(activity, MotionEvent.ACTION_UP, 370, 260);
		assertEquals(1, balls().size());
		BOB ball = balls().get(0);
		assertEquals(400, ball.x, 0);
		assertEquals(300, ball.y, 0);
		// The shot climbs 136 px to the apex (298, 164); with 1.1 as the per-frame pull in the
		// formula, yv is -sqrt(2 * 136 * 1.1), about -17.30, and the 102 px run spread over that
		// climb gives xv about -6.49.
		assertEquals(-(float) Math.sqrt(2 * 136 * 1.1f), ball.yv, 0.001);
		assertEquals(-102 * 1.1f / Math.sqrt(2 * 136 * 1.1f), ball.xv, 0.001);
		assertEquals(75, ball.varsI[BasketBallGame.SCORE], 0);
		// After a shot the spot must stand on a listed place with the matching value: a BallPoses3
		// place worth 75 or a BallPoses2 place worth 50.
		int[][] spots3 = ReflectionHelpers.getStaticField(BasketBallGame.class, "BallPoses3");
		int[][] spots2 = ReflectionHelpers.getStaticField(BasketBallGame.class, "BallPoses2");
		boolean known = false;
		for (int[] place : spots3)
			known |= place[0] == spot.x && place[1] == spot.y && spot.varsI[BasketBallGame.SCORE] == 75;
		for (int[] place : spots2)
			known |= place[0] == spot.x && place[1] == spot.y && spot.varsI[BasketBallGame.SCORE] == 50;
		assertTrue(known);

		// A down-right drag is mirrored through the ball into an up-left shot.
		spot.x = 400;
		spot.y = 300;
		// The press is offset (30, 40) from the ball; the mirrored (-30, -40) becomes a rise of 56
		// and a run of 42 to the left, 1.4 times the offset.
		GameHost.swipe(activity, 430, 340, 430, 340);
		assertEquals(2, balls().size());
		assertEquals(-(float) Math.sqrt(2 * 56 * 1.1f), balls().get(1).yv, 0.001);
		assertEquals(-42 * 1.1f / Math.sqrt(2 * 56 * 1.1f), balls().get(1).xv, 0.001);

		spot.x = 400;
		spot.y = 300;
		// A press offset (-30, 40), down and to the left, fires nothing: the ball count stays at
		// 2.
		GameHost.swipe(activity, 370, 340, 370, 340);
		assertEquals(2, balls().size());
	}

	/**
	 * Builds a 30x30 visible single-frame ball with the game's ball bitmap, mass 10 and the given
	 * velocity, and appends it straight to ballsList, so collisions can be set up without firing
	 * from the spot.
	 */
	private BOB ball(float x, float y, float xv, float yv) {
		BOB ball = new BOB();
		t3dlib.Create_BOB(ball, x, y, 30, 30, 1, t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE);
		t3dlib.Load_Frame_BOB(ball, GameHost.game("pBallBp"), 0);
		ball.varsF[BasketBallGame.INDEX_MASS] = 10;
		ball.xv = xv;
		ball.yv = yv;
		balls().add(ball);
		return ball;
	}

	@Test
	public void ballsFallAndBounceOffBoardRimWallFloorAndEachOther() {
		BOB free = ball(400, 200, 3, -5);
		BOB floor = ball(300, 395, 0, 10);
		BOB wall = ball(20, 300, -10, 0);
		BOB board = ball(120, 130, -14, 0);
		BOB rim = ball(136, 160, 0, 30);
		BOB left = ball(500, 300, 5, 0);
		BOB right = ball(525, 300, -5, 0);
		BOB gone = ball(790, 300, 20, 0);
		BOB lastBounce = ball(600, 395, 0, 10);
		lastBounce.counter_2 = 4;
		GameHost.frame();

		// free moves by its old velocity (3, -5) to (403, 195), and only then does yv gain
		// gravity.
		assertEquals(403, free.x, 0.001);
		assertEquals(195, free.y, 0.001);
		assertEquals(-5 + BasketBallGame.GRAVITY, free.yv, 0.001);
		// A bounce reverses the hit component and keeps 0.6 of it: floor yv 10 becomes -6, wall xv
		// -10 becomes 6, board xv -14 becomes 8.4 and rim yv 30 becomes -18, each before gravity
		// where asserted.
		assertEquals(-6 + BasketBallGame.GRAVITY, floor.yv, 0.001);
		assertEquals(1, floor.counter_2);
		assertEquals(6, wall.xv, 0.001);
		assertEquals(8.4, board.xv, 0.001);
		assertEquals(1, board.varsI[BasketBallGame.BTOUCHED], 0);
		assertEquals(-18 + BasketBallGame.GRAVITY, rim.yv, 0.001);
		assertEquals(1, rim.varsI[BasketBallGame.BTOUCHED], 0);
		assertEquals(0, free.varsI[BasketBallGame.BTOUCHED], 0);
		// The balls at x 500 and 525 overlap, being 30 wide, and move toward each other; after the
		// frame left has xv -3 and right xv 5.
		assertEquals(-3, left.xv, 0.001);
		assertEquals(5, right.xv, 0.001);
		// A ball leaving past the right edge is removed, as is one already counted at four floor
		// bounces that hits the floor again; seven of the nine remain.
		assertFalse(balls().contains(gone));
		assertFalse(balls().contains(lastBounce));
		assertEquals(7, balls().size());

		// A ball held on the board for 70 frames leaves play, and a streak ends as for a miss.
		balls().clear();
		ReflectionHelpers.setField(BasketBallGame.basketBallGame, "bX2", true);
		BOB held = ball(120, 130, -14, 0);
		// 69 frames already counted on the board, so this frame is the 70th; bX2 was set true
		// first so the frame can be seen to clear it.
		held.counter_1 = 69;
		held.varsI[BasketBallGame.INDEXSHOOT] = 1;
		GameHost.frame();
		assertFalse(balls().contains(held));
		assertFalse((boolean) GameHost.game("bX2"));
	}

	@Test
	public void basketsScoreTheSpotValueWithStreaksAndCleanOnesGiveTenSeconds() {
		GameHost.Screen screen = playToBasket(shoot(-21, -115));
		assertEquals(50, score());
		// A clean basket takes 10000 off usedTicks, ten seconds back on the clock.
		assertEquals(-10000L, (long) GameHost.game("usedTicks"));
		assertEquals(0xFF00695C, screen.pixel(60, 96));   // CLEAN
		playUntilNoBallIsLeft();

		screen = playToBasket(shoot(-21, -115));
		// The second basket adds 50 and turns on x2; the third adds 100 under x2 and turns on x3;
		// the fourth, below, adds 150 under x3 for 350.
		assertEquals(100, score());
		assertEquals(0xFF2E7D32, screen.pixel(214, 16));   // x2
		playUntilNoBallIsLeft();

		playToBasket(shoot(-21, -115));
		assertEquals(200, score());
		playUntilNoBallIsLeft();
		assertEquals(0xFFC62828, GameHost.frame().pixel(278, 16));   // x3

		// Off the board or rim: not clean, no time back.
		BOB ball = shoot(-30, -130);
		screen = playToBasket(ball);
		assertEquals(350, score());
		assertEquals(1, ball.varsI[BasketBallGame.BTOUCHED], 0);
		// Only the three clean baskets gave time back: 3 times -10000.
		assertEquals(-30000L, (long) GameHost.game("usedTicks"));
		assertNotEquals(0xFF00695C, screen.pixel(60, 96));
	}

	/** The time shown on the board, and whether it is red. */
	private static String clock(GameHost.Screen screen) {
		int index = screen.texts.size() - 2;   // the time, then the score
		// Appends " red" when the time was drawn in Color.RED.
		return screen.texts.get(index) + (screen.textColors.get(index) == Color.RED ? " red" : "");
	}

	private static boolean playing(String sound) {
		return ((MediaPlayer) GameHost.game(sound)).isPlaying();
	}

	@Test
	public void theClockRunsFromTheFirstShotAndEndsTheRound() {
		// A high score of 20 that this round's 50 beats, and no points with 10 prepoints, which
		// the round uses up so time up asks for points.
		BasketBallGame.basketBallGame.highestScore = 20;
		BasketBallGame.points = 0;
		BasketBallGame.prepoint = 10;
		assertEquals("90.00", clock(GameHost.frame()));
		BOB ball = shoot(-30, -130);
		playUntilNoBallIsLeft();
		assertEquals(1, ball.varsI[BasketBallGame.BHIT], 0);
		// The clock starts at the shot and the frames drawn so far saw no time pass: 4955 ms
		// leaves 85.045 s, shown as 85.04, and 40 ms more shows 85.00.
		idle(4955);
		assertEquals("85.04", clock(GameHost.frame()));
		idle(40);
		assertEquals("85.00", clock(GameHost.frame()));
		idle(74505);
		// At 79500 ms 10.50 is still white and silent; at 80100 ms, 9.90, the time is red but the
		// beep has not started; by 80600 ms, 9.40, it plays.
		assertEquals("10.50", clock(GameHost.frame()));
		assertFalse(playing("mpPipMusic"));
		idle(600);
		assertEquals("09.90 red", clock(GameHost.frame()));
		assertFalse(playing("mpPipMusic"));
		idle(500);
		assertEquals("09.40 red", clock(GameHost.frame()));
		assertTrue(playing("mpPipMusic"));

		// 9400 ms more makes 90000: the round ends, the high score rises to the 50 scored, and the
		// board shows 0.00.
		idle(9400);
		GameHost.Screen screen = GameHost.frame();
		assertEquals(GAMESTATE.GAME_TIMEUP, GameHost.game("gameState"));
		assertEquals(50, BasketBallGame.basketBallGame.highestScore);
		assertTrue(screen.texts.contains("0.00"));
		screen = GameHost.frame();
		assertEquals(0xFFB71C1C, screen.pixel(202, 72));   // TIME UP
		assertEquals(3, Collections.frequency(screen.texts, "50"));   // board, score, high score
		assertTrue(playing("mpAirhornMusic"));
		assertEquals(0, BasketBallGame.prepoint);
		GameHost.assertDialog("Not enough points");
	}

	private void playRound() {
		shoot(-20, -20);
		GameHost.frame();
		// Idling a full 90000 ms after one shot and frame runs the whole clock out, so the next
		// frame reaches time up.
		idle(90000);
		GameHost.frame();
	}

	@Test
	public void timeUpButtonsPlayAgainShowGamesAndOfferRemovingAds() {
		playRound();
		// The first round began with the first-run 121 points, so no points dialog opens at time
		// up.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0xFF283593, GameHost.frame().pixel(540, 222));   // REMOVE AD
		// (400, 350) opens the offers wall, (150, 350) more apps and (600, 240), on the REMOVE AD
		// button, its dialog.
		GameHost.tap(activity, 400, 350);
		assertTrue(GameHost.logged("AppConnect", "showOffers"));
		GameHost.tap(activity, 150, 350);
		assertTrue(GameHost.logged("AppConnect", "showMore"));
		GameHost.tap(activity, 600, 240);
		GameHost.assertDialog("Remove ads");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		assertFalse(GameHost.logged("AppConnect", "getPushAd"));
		// (600, 330) starts the next round, which asks for a push ad and resets the score and the
		// clock.
		GameHost.tap(activity, 600, 330);
		assertTrue(GameHost.logged("AppConnect", "getPushAd"));
		assertEquals(GAMESTATE.GAME_MAIN, GameHost.game("gameState"));
		assertEquals(0, score());
		assertEquals("90.00", clock(GameHost.frame()));

		// At 320 points the REMOVE AD button is neither drawn nor tappable: the court colour shows
		// there and no new dialog opens.
		BasketBallGame.points = 320;
		playRound();
		assertEquals(0xFF1B4D2E, GameHost.frame().pixel(540, 222));
		GameHost.tap(activity, 600, 240);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void settingsOpenAppsFeedbackAndTheBackgroundScreen() {
		// (80, 26) is the SETTINGS button; its positive button leads to the Apps dialog, whose
		// positive and neutral buttons open offers and more apps.
		GameHost.tap(activity, 80, 26);
		GameHost.assertDialog("Settings");
		GameHost.click(AlertDialog.BUTTON_POSITIVE);
		GameHost.assertDialog("Apps");
		GameHost.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(GameHost.logged("AppConnect", "showOffers"));
		GameHost.tap(activity, 80, 26);
		GameHost.click(AlertDialog.BUTTON_POSITIVE);
		GameHost.click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(GameHost.logged("AppConnect", "showMore"));

		GameHost.tap(activity, 80, 26);
		GameHost.click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(GameHost.logged("AppConnect", "showFeedback"));
		// The taps on the SETTINGS button fired no ball.
		assertTrue(balls().isEmpty());

		GameHost.tap(activity, 80, 26);
		GameHost.click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(GAMESTATE.GAME_SELECTBG, GameHost.game("gameState"));
	}

	@Test
	public void theBackgroundScreenChecksTheChoiceWhichIsKeptForPlayAndSaved() {
		BasketBallGame.basketBallGame.GoToSelectBg();
		GameHost.Screen screen = GameHost.frame();
		// The four thumbnails fill the quadrants, and the check mark at (190, 16) marks the first
		// as chosen.
		assertEquals(0xFF1B4D2E, screen.pixel(20, 52));
		assertEquals(0xFF1A2A5A, screen.pixel(412, 52));
		assertEquals(0xFF5A1A2A, screen.pixel(20, 288));
		assertEquals(0xFF4A3A10, screen.pixel(412, 288));
		assertEquals(0xFF43A047, screen.pixel(190, 16));    // checked
		assertEquals(0xFF9E9E9E, screen.pixel(190, 252));

		// A tap on the bottom-left thumbnail checks it instead; (60, 20) then returns to play with
		// that background, whose colour the court shows.
		GameHost.tap(activity, 200, 262);
		screen = GameHost.frame();
		assertEquals(0xFF9E9E9E, screen.pixel(190, 16));
		assertEquals(0xFF43A047, screen.pixel(190, 252));   // checked

		GameHost.tap(activity, 60, 20);
		assertEquals(GAMESTATE.GAME_MAIN, GameHost.game("gameState"));
		assertEquals(0xFF5A1A2A, GameHost.frame().pixel(400, 460));
		controller.pause();
		// Pausing saved the choice: the third background is stored as index 2.
		assertEquals(2, activity.getSharedPreferences(iBasketActivity.SETTING_INFOS, 0).getInt(iBasketActivity.SET_INDEXBG, 0));
	}

	/** The redraw messages waiting in the main looper's queue. */
	private static int redrawsQueued() {
		int count = 0;
		// Walks the main queue's private linked list of pending messages and counts those
		// addressed to the view's refreshHandler.
		Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; message != null; message = ReflectionHelpers.getField(message, "next"))
			if (message.getTarget() == iBasketView.basketView.refreshHandler)
				count++;
		return count;
	}

	@Test
	public void pauseStopsTheRedrawAndResumeRestartsItOnceWithoutCountingTimeAway() {
		// A running game keeps exactly one redraw pending.
		assertEquals(1, redrawsQueued());
		shoot(-20, -20);
		GameHost.frame();
		idle(5000);
		assertEquals("85.00", clock(GameHost.frame()));

		// Pause drops the pending redraw; the 30 seconds away must not reach the clock, which
		// still reads 85.00 after resume.
		controller.pause();
		assertEquals(0, redrawsQueued());
		idle(30000);
		controller.resume();
		assertEquals(1, redrawsQueued());
		assertEquals("85.00", clock(GameHost.frame()));
	}

	@Test
	public void volumeKeysMoveTheMusicVolumeByThree() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The game takes the key, so the system does not move the volume again.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Each key moves the volume by 3: from 5 to 8 and back to 5.
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
