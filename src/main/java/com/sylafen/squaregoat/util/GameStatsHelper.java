/*
 * Holds one static flag that every screen shares, beside empty types for scores, achievements and
 * game-service listeners that have no members here.
 */
package com.sylafen.squaregoat.util;

/**
 * Achievement state and the game-service types the platform uses.
 */
public class GameStatsHelper {

	/**
	 * Set true when a sub-world starts and false on a pause, a game over or leaving; a sub-world
	 * finished with it still true unlocks the "tireless" achievement.
	 */
	public static boolean canGetacTireless;

	public static class GoatAchievement {
	}

	public static class GoatScore {
	}

	public interface GameServiceSendScoreListener {
	}

	public interface GameServiceSyncAchievementsListener {
	}

	public interface GameServiceSyncScoresListener {
	}
}
