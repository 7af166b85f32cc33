/*
 * Declares the callback types of leaderboard score and player-photo queries; they have no members.
 */
package com.sylafen.squaregoat.util;

/**
 * The listeners of a leaderboard query.
 */
public class LeaderboardPlayerScore {

	public interface onFinishedGetLeaderboardScores {
	}

	public interface onFinishedGetPlayerPhoto {
	}
}
