/*
 * Background sprite set at its JSON position, then moved each frame by updateTipoMovible according
 * to the JSON type and speed, and drawn in screen space.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.sylafen.squaregoat.json.JsonFondoElement;

/**
 * A background decoration (cloud, mountain, tree), drawn in screen space.
 */
public class FondoElement {

	private Sprite sprite;
	private JsonFondoElement json;
	private float time;

	public FondoElement(Sprite sprite, JsonFondoElement json, Theme theme) {
		this.sprite = sprite;
		this.json = json;
		sprite.setPosition(json.getX(), json.getY());
	}

	/**
	 * Moves it by its type: 0 still, 1 drifts horizontally and wraps round the 960 px screen,
	 * 2 bobs up and down (amplitude equal to its speed).
	 */
	public void updateTipoMovible() {
		float delta = Gdx.graphics.getDeltaTime();
		if (json.getType() == 1) {
			float x = sprite.getX() + json.getSpeed() * delta;
			if (x > 960) {
				// Leaving past the right edge puts it fully hidden beyond the left, e.g. width 100
				// at x 961 jumps to -100; a negative speed wraps the other way.
				x = -sprite.getWidth();
			} else if (x < -sprite.getWidth()) {
				x = 960;
			}
			sprite.setX(x);
		} else if (json.getType() == 2) {
			time += delta;
			// The bob is measured from the JSON y, not the current y, so it never drifts; with
			// speed 20 it ranges from y-20 to y+20, one cycle about every 6.28 s.
			sprite.setY(json.getY() + MathUtils.sin(time) * json.getSpeed());
		}
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}
}
