/*
 * Declares the operations the rest of the code calls on a PlatformResolver implementation:
 * game-service scores and achievements, analytics events, in-app purchases, social posting, ads,
 * video playback, feature switches and a connectivity check. Operations that complete later hand
 * their results to listener objects passed as arguments, while simple queries return a boolean or
 * a string directly.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.AdsHelper.onFinishedShowAd;
import com.sylafen.squaregoat.util.AdsHelper.onFinishedShowVideo;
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

import java.util.ArrayList;

public interface PlatformResolver {

	void compressToJPG(String fileName);
	
	String getUniqueID();
	String getMarketLink();
	String getMarketDeveloperLink();
	
	String getInitLanguage();
	
	/**
	 * The sync calls take the locally stored records as a libGDX Array and return void, so the
	 * outcome reaches the caller only through the listener.
	 */
	void gameServiceSyncAchievements(Array<GoatAchievement> localAchievements,GameServiceSyncAchievementsListener listener);
	void gameServiceSyncScores(Array<GoatScore> localScores, GameServiceSyncScoresListener listener);
	void gameServiceSendScore(String leaderboardId , long score, GameServiceSendScoreListener listener);
	void gameServiceIncrementAchievement(String achievementId, int numIncrement, int totalSteps);
	void gameServiceUnlockAchievement(String achievementId);	
	void gameServiceSignOut();
	void gameServiceSignIn();
	void gameServiceShowLeaderboard(String id);
	void gameServiceShowAllLeaderboard();
	void gameServiceShowAchievements();
	/**
	 * Takes two separate listeners, one for the score list and one for player photos, plus a time
	 * span passed as a long.
	 */
	void gameServiceGetLeaderboardScores(String leaderBoardId, long timeSpan, onFinishedGetLeaderboardScores finishedListener, onFinishedGetPlayerPhoto playerPhotoListener);
	boolean gameServiceIsSigned();
	
	void logEvent(EventoAnalitycs evento);
	void logScreenView(String iD);	
	
	void inappCheckInventory(onFinishedCheckInventory listener);
	/**
	 * Takes product identifiers as a java.util.ArrayList, unlike the game-service methods, which
	 * use the libGDX Array.
	 */
	void inappCheckPriceSKU(ArrayList<String> stringIAP, onFinishedCheckPrice listener);
	void inappBuy(String stringIAP, onFinishedInappPurchase listener);
	/**
	 * The final on this parameter has no effect on implementing classes, which may declare it
	 * either way.
	 */
	void inappRestoreItems(final onFinishedRestoreItems listener);
	
	
	void socialFacebookLogOff();
	boolean socialFacebookCheckLogin();
	void socialTwitterLogOff();
	boolean socialTwitterCheckLogin();
	void sendFacebook(String status,String link);
	void sendTweet(String status,String link);
	
	void adVideoShow(onFinishedShowVideo listener);
	void adShow(onFinishedShowAd listener);
	void adLoad();
	
	void showVideo(String name);
	
	boolean checkShowAppRater();
	boolean checkMultiLanguage();
	boolean checkShowGameServices();
	boolean checkShowInappAds();
	boolean checkShowInappUnlock();
	boolean checkShowSocial();
	boolean checkShowTapjoy();
	/**
	 * Unlike the other check methods, this one returns a String rather than a boolean.
	 */
	String checkAppGratis();
	
	
	boolean isConnectionAvalaible();

}
