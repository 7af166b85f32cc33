/*
 * Starts the desktop build: a 960 by 640 window titled Square Goat, running the game with the
 * desktop resolver and the command-line arguments passed through unchanged.
 */
package com.sylafen.squaregoat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sylafen.squaregoat.SquareGoat;

/**
 * The desktop start. Arguments: M-S (default 1-1), then optionally desafio or nonstop; or the
 * path of one .lvl file for a single-level run.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Square Goat");
		config.setWindowedMode(960, 640);
		new Lwjgl3Application(new SquareGoat(new DesktopResolver(), args), config);
	}
}
