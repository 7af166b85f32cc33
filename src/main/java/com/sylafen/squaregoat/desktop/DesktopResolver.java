/*
 * Answers every PlatformResolver call on the desktop with no network use: methods taking a
 * listener either call it back at once with a fixed answer or never call it, boolean checks return
 * fixed values, and string queries return empty strings. A caller waiting on a listener from the
 * sync, score, leaderboard, inventory, price or restore calls therefore gets no answer at all.
 * Only achievements, analytics events and screen views leave any trace, as log lines.
 */
package com.sylafen.squaregoat.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.AdsHelper.onFinishedShowAd;
import com.sylafen.squaregoat.util.AdsHelper.onFinishedShowVideo;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.GameStatsHelper.GameServiceSendScoreListener;
import com.sylafen.squaregoat.util.GameStatsHelper.GameServiceSyncAchievementsListener;
import com.sylafen.squaregoat.util.GameStatsHelper.GameServiceSyncScoresListener;
import com.sylafen.squaregoat.util.GameStatsHelper.GoatAchievement;
import com.sylafen.squaregoat.util.GameStatsHelper.GoatScore;
import com.sylafen.squaregoat.util.Iap.onFinishedCheckInventory;
import com.sylafen.squaregoat.util.Iap.onFinishedCheckPrice;
import com.sylafen.squaregoat.util.Iap.onFinishedInappPurchase;
import com.sylafen.squaregoat.util.Iap.onFinishedRestoreItems;
import com.sylafen.squaregoat.util.LeaderboardPlayerScore.onFinishedGetLeaderboardScores;
import com.sylafen.squaregoat.util.LeaderboardPlayerScore.onFinishedGetPlayerPhoto;
import com.sylafen.squaregoat.util.PlatformResolver;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The desktop's stand-in for the platform services: the desktop has no ad network, store, game
 * services or social networks. Analytics events, screen views and achievements go to the log, a
 * purchase answers not bought, an ad completes at once with none shown, a video ad is never to be
 * had, and of the optional features only the hint button shows.
 */
public class DesktopResolver implements PlatformResolver {

	/**
	 * Every message goes under the tag DesktopResolver, so the desktop log can be filtered for
	 * these calls.
	 */
	private static void log(String message) {
		Gdx.app.log("DesktopResolver", message);
	}

	public void compressToJPG(String fileName) {}
	public String getUniqueID() { return ""; }
	public String getMarketLink() { return ""; }
	public String getMarketDeveloperLink() { return ""; }

	/**
	 * The system locale, e.g. "en_US".
	 */
	public String getInitLanguage() {
		// Built from the JVM default locale; a locale with no country gives a language code
		// followed by a bare underscore, such as "en_".
		return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}

	public void gameServiceSyncAchievements(Array<GoatAchievement> localAchievements, GameServiceSyncAchievementsListener listener) {}
	public void gameServiceSyncScores(Array<GoatScore> localScores, GameServiceSyncScoresListener listener) {}
	public void gameServiceSendScore(String leaderboardId, long score, GameServiceSendScoreListener listener) {}

	public void gameServiceIncrementAchievement(String achievementId, int numIncrement, int totalSteps) {
		// Example: ("a1", 2, 10) logs "Achievement a1 +2 of 10"; nothing is stored, so increments
		// are never added up here.
		log("Achievement " + achievementId + " +" + numIncrement + " of " + totalSteps);
	}

	public void gameServiceUnlockAchievement(String achievementId) {
		log("Achievement " + achievementId + " unlocked");
	}

	public void gameServiceSignOut() {}
	public void gameServiceSignIn() {}
	public void gameServiceShowLeaderboard(String id) {}
	public void gameServiceShowAllLeaderboard() {}
	public void gameServiceShowAchievements() {}
	public void gameServiceGetLeaderboardScores(String leaderBoardId, long timeSpan, onFinishedGetLeaderboardScores finishedListener,
			onFinishedGetPlayerPhoto playerPhotoListener) {}
	/**
	 * Sign-in above does nothing, so this answer never changes during a run.
	 */
	public boolean gameServiceIsSigned() { return false; }

	public void logEvent(EventoAnalitycs evento) {
		// The text logged is whatever the event's toString gives.
		log("Event " + evento);
	}

	public void logScreenView(String iD) {
		log("Screen " + iD);
	}

	public void inappCheckInventory(onFinishedCheckInventory listener) {}
	public void inappCheckPriceSKU(ArrayList<String> stringIAP, onFinishedCheckPrice listener) {}
	/**
	 * Calls back synchronously with false, so a purchase flow ends as not bought before this
	 * method returns.
	 */
	public void inappBuy(String stringIAP, onFinishedInappPurchase listener) { listener.completed(false); }
	public void inappRestoreItems(onFinishedRestoreItems listener) {}

	public void socialFacebookLogOff() {}
	public boolean socialFacebookCheckLogin() { return false; }
	public void socialTwitterLogOff() {}
	public boolean socialTwitterCheckLogin() { return false; }
	public void sendFacebook(String status, String link) {}
	public void sendTweet(String status, String link) {}

	/**
	 * notAvailable fires at once, before this method returns, so the caller learns straight away
	 * that no video can be shown.
	 */
	public void adVideoShow(onFinishedShowVideo listener) { listener.notAvailable(); }
	/**
	 * completed fires at once with no ad shown, so a flow waiting for the ad to end goes straight
	 * on.
	 */
	public void adShow(onFinishedShowAd listener) { listener.completed(); }
	public void adLoad() {}

	public void showVideo(String name) {}

	public boolean checkShowAppRater() { return false; }
	public boolean checkMultiLanguage() { return false; }
	public boolean checkShowGameServices() { return false; }
	public boolean checkShowInappAds() { return true; }
	public boolean checkShowInappUnlock() { return false; }
	public boolean checkShowSocial() { return false; }
	public boolean checkShowTapjoy() { return false; }
	public String checkAppGratis() { return ""; }

	/**
	 * Reports no connection, in line with every network call above doing nothing.
	 */
	public boolean isConnectionAvalaible() { return false; }
}
