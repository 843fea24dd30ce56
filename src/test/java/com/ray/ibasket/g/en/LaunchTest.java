/*
 * Launches the game once as a first run and checks what it stores and what its first frame shows:
 * 121 points saved both as points and as prepoints and held in BasketBallGame.points, then colours
 * sampled at fixed places on the court and the starting time text.
 */
package com.ray.ibasket.g.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchGrantsFirstRunPointsLoadsImagesAndDrawsTheCourt() {
		iBasketActivity activity = GameHost.launch().get();

		SharedPreferences settings = activity.getSharedPreferences(iBasketActivity.SETTING_INFOS, 0);
		assertEquals(121, settings.getInt(iBasketActivity.SET_POINTS, 0));
		assertEquals(121, settings.getInt(iBasketActivity.SET_PREPOINTS, 0));
		assertEquals(121, BasketBallGame.points);

		GameHost.Screen screen = GameHost.frame();
		assertEquals(0xFF1B4D2E, screen.pixel(400, 460));   // background1
		assertEquals(Color.BLACK, screen.pixel(502, 10));   // time board
		assertEquals(0xFF1565C0, screen.pixel(34, 8));      // SETTINGS button
		assertEquals(0xFFD0D0D0, screen.pixel(96, 188));    // basket
		BOB spot = GameHost.game("sourceBall");
		// The ball waiting on the shooting spot is read by reflection, so its colour is sampled
		// wherever the game placed it.
		assertEquals(0xFFFFD700, screen.pixel(spot.x, spot.y));
		assertTrue(screen.texts.contains("90.00"));
	}
}
