/*
 * Keeps one shared timer for interstitial ads. hasToShowAd reports whether three minutes have
 * passed since the last ad. showAd restarts the timer, logs an analytics event and hands the
 * listener to the platform.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.TimeUtils;
import com.sylafen.squaregoat.SquareGoat;

/**
 * Decides when an interstitial ad is due and shows it through the platform.
 */
public class AdsHelper {

	/**
	 * An ad is due when none was shown for this long, in ms.
	 */
	private static final long INTERVAL = 3 * 60 * 1000;

	private static AdsHelper instance;

	/**
	 * When the last ad was shown; none yet, so the first one is due.
	 */
	private long lastAd;

	public static AdsHelper getInstance() {
		if (instance == null) {
			instance = new AdsHelper();
		}
		return instance;
	}

	public boolean hasToShowAd() {
		// An ad shown at 100000 ms is next due from 280000 ms on.
		return TimeUtils.timeSinceMillis(lastAd) >= INTERVAL;
	}

	/**
	 * Shows an ad; the listener hears when it is over (at once when there is none).
	 */
	public void showAd(onFinishedShowAd listener) {
		// The time is taken when the ad starts, not when it ends.
		lastAd = TimeUtils.millis();
		SquareGoat.getPlatformResolver().logEvent(new EventoAnalitycs("Ads", EventoAnalitycs.PUBLICIDAD, "interstitial", null));
		SquareGoat.getPlatformResolver().adShow(listener);
	}

	public interface onFinishedShowAd {
		void completed();
	}

	public interface onFinishedShowVideo {
		/**
		 * The video was watched to its end.
		 */
		void completed();

		/**
		 * No video is to be had.
		 */
		void notAvailable();
	}
}
