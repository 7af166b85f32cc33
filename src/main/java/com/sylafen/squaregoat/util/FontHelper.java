/*
 * Builds the shared fonts once, on the first getInstance call, and hands back that same instance
 * afterwards. Each font is a new default BitmapFont whose scale is the wanted size divided by 15.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.sylafen.squaregoat.SquareGoat;

/**
 * The shared fonts: libGDX's built-in font (15 px) scaled to the sizes their names give.
 */
public class FontHelper {

	private static FontHelper instance;

	public final BitmapFont fontNumbers46 = font(46);
	public final BitmapFont fontOut46 = font(46);
	public final BitmapFont font26 = font(26);

	public static FontHelper getInstance(SquareGoat game) {
		if (instance == null) {
			instance = new FontHelper();
		}
		return instance;
	}

	private static BitmapFont font(float px) {
		BitmapFont font = new BitmapFont();
		// For 46 px the scale is 46 / 15, about 3.07; for 26 px it is about 1.73.
		font.getData().setScale(px / 15);
		return font;
	}
}
