/*
 * Loads the strings bundle once, on the first getInstance call, and answers every later lookup by
 * key from that bundle.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The texts of the game, from the strings bundle for the system locale.
 */
public class LanguagesManager {

	private static LanguagesManager instance;

	/**
	 * createBundle chooses the file variant that matches the default locale and falls back to the
	 * base strings file.
	 */
	private final I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("data/strings/strings"));

	public static LanguagesManager getInstance() {
		if (instance == null) {
			instance = new LanguagesManager();
		}
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}
}
