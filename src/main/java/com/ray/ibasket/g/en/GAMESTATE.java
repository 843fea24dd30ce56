/*
 * Lists the game's screens: menu, main play, time-up and background selection.
 */
package com.ray.ibasket.g.en;

public enum GAMESTATE {
	GAME_MENU, 
	GAME_MAIN, 
	GAME_TIMEUP, 
	GAME_SELECTBG
}
