/*
 * Keeps the two effect sounds after init has taken them from a manager that holds them loaded.
 * playSound checks the effects preference on every call, so a change to that setting applies from
 * the very next sound.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * The sound effects, taken from the asset manager once it has loaded them.
 */
public class SoundHelper {

	public static Sound soundLaugh;
	public static Sound soundClick;

	public static void init(AssetManager manager) {
		soundLaugh = manager.get("data/sounds/laugh.wav", Sound.class);
		soundClick = manager.get("data/sounds/click.wav", Sound.class);
	}

	/**
	 * Plays the sound unless the effects are off.
	 */
	public static void playSound(Sound sound) {
		if (!PrefsHelper.isEffectsOff()) {
			sound.play();
		}
	}
}
