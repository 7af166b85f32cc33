/*
 * Loads one sub-world's look from a JSON theme file. libGDX Json copies matching keys into the
 * fields, then the colour string is turned into a Color once. WorldDirector reads the weather
 * flags, sky colour and background list from it, and asks it for sprites by image name.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.json.JsonFondoElement;
import com.sylafen.squaregoat.util.HD;

/**
 * A sub-world's theme, read from its JSON file: weather, sky colour and background elements.
 */
public class Theme {

	private SquareGoat game;
	// Filled by name from the theme file; a missing flag stays false.
	private boolean estaNevando, raining, illuminated;
	private String color;
	private transient Color sky;
	private Array<JsonFondoElement> fondo;

	public Theme(SquareGoat game, String path) {
		this.game = game;
		// readFields sets each field whose name matches a key. game is set before and has no key,
		// and sky is transient, so the reader passes over it.
		new Json().readFields(this, new JsonReader().parse(Gdx.files.internal(path)));
		// The colour string is parsed here once, so getColor does no parsing each frame.
		sky = Color.valueOf(color);
	}

	public boolean isEstaNevando() {
		return estaNevando;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isIlluminated() {
		return illuminated;
	}

	/**
	 * Sky (clear) colour, read once from the theme file.
	 */
	public Color getColor() {
		return sky;
	}

	public Array<JsonFondoElement> getFondoElements() {
		return fondo;
	}

	/**
	 * Sprite of a background element, from the game atlas.
	 */
	public Sprite getFondoSprite(String image) {
		// Looks the atlas up by WorldDirector.ATLAS on every call and returns the named sprite
		// from it.
		return HD.getSpriteFromAtlases(HD.getTextureAtlas(game, WorldDirector.ATLAS), image);
	}
}
