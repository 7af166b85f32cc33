/*
 * Reads and writes the hint count and the two sound flags in one preferences store named
 * squaregoat. Every write is flushed at once, so the values persist immediately. The temporary
 * mute saves which sounds were on before forcing both off, and the unmute reads those saved values
 * back.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's saved settings: hints left and sound.
 */
public class PrefsHelper {

	private static Preferences prefs() {
		return Gdx.app.getPreferences("squaregoat");
	}

	/**
	 * A new player starts with 3 hints.
	 */
	public static int getHints() {
		return prefs().getInteger("hints", 3);
	}

	/**
	 * Adds hints, e.g. bought or earned by a video ad.
	 */
	public static void addHints(int hints) {
		// The current count is read and the sum written in one step, so a negative argument
		// subtracts; for example, addHints(2) with 3 stored writes 5.
		prefs().putInteger("hints", getHints() + hints).flush();
	}

	/**
	 * Spends one hint.
	 *
	 * @return The hints left.
	 */
	public static int consumeHint() {
		// From the starting 3, this stores 2 and returns 2.
		addHints(-1);
		return getHints();
	}

	public static boolean isEffectsOff() {
		// A key that was never written reads as false, so effects and music start on.
		return prefs().getBoolean("effectsOff");
	}

	public static boolean isSoundOff() {
		return prefs().getBoolean("soundOff");
	}

	/**
	 * Turns effects and music off, remembering which were on for setUnMuteTemp.
	 */
	public static void setMuteTemp(boolean effectsOn, boolean musicOn) {
		prefs().putBoolean("effectsOn", effectsOn).putBoolean("musicOn", musicOn).putBoolean("effectsOff", true)
				.putBoolean("soundOff", true).flush();
	}

	/**
	 * Turns back on what setMuteTemp turned off (both when nothing was muted that way).
	 */
	public static void setUnMuteTemp() {
		Preferences prefs = prefs();
		// Each off flag becomes the negation of the matching saved on flag. For example,
		// setMuteTemp(true, false) followed by this call gives effectsOff false and soundOff true.
		prefs.putBoolean("effectsOff", !prefs.getBoolean("effectsOn", true)).putBoolean("soundOff", !prefs.getBoolean("musicOn", true))
				.flush();
	}
}
