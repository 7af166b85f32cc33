/*
 * Scales design sizes by a factor of 1 and takes sprites from atlases that the game's asset
 * manager has already loaded. getTextureAtlas wraps the one atlas in an Array, so
 * getSpriteFromAtlases can search any number of atlases in order.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;

/**
 * Sizes and art of the asset set shipped. Its sizes are those of the 960 x 640 virtual screen, so
 * the scale is 1.
 */
public class HD {

	private static final float SCALE = 1;

	public static int num(int value) {
		// The cast truncates toward zero after scaling.
		return (int) (value * SCALE);
	}

	public static float num(float value) {
		return value * SCALE;
	}

	/**
	 * The loaded atlas(es) for the path: one atlas per path here.
	 */
	public static Array<TextureAtlas> getTextureAtlas(SquareGoat game, String path) {
		// AssetManager.get needs the atlas to be loaded already under this path.
		return Array.with(game.manager.get(path, TextureAtlas.class));
	}

	/**
	 * A new sprite of the named region, from the first atlas that has it, or null.
	 */
	public static Sprite getSpriteFromAtlases(Array<TextureAtlas> atlases, String name) {
		for (TextureAtlas atlas : atlases) {
			// createSprite returns null when this atlas lacks the region, so the search moves on
			// to the next atlas.
			Sprite sprite = atlas.createSprite(name);
			if (sprite != null) {
				return sprite;
			}
		}
		return null;
	}
}
