/*
 * Snowflake sprite drifting down the screen with a sine sway; its owner calls update each frame
 * and drops the flake once update reports it gone.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

/**
 * A snowflake: falls slowly, swaying, in screen space.
 */
public class CopoNieve {

	private Sprite sprite;
	private float time;

	public CopoNieve(SquareGoat game, Vector2 pos) {
		sprite = HD.getSpriteFromAtlases(HD.getTextureAtlas(game, WorldDirector.ATLAS), "copo");
		sprite.setPosition(pos.x, pos.y);
	}

	/**
	 * Moves the flake.
	 * @return true once it has left the screen at the bottom
	 */
	public boolean update() {
		float delta = Gdx.graphics.getDeltaTime();
		time += delta;
		// Sideways speed is sin(2t)·30 px/s over a steady fall of 50 px/s; e.g. at t = 0.785 s,
		// sin(1.57) = 1, so it moves 30 px/s right.
		sprite.translate(MathUtils.sin(time * 2) * 30 * delta, -50 * delta);
		// Below minus its height means the whole sprite is under the bottom edge, so it never
		// vanishes while still visible.
		return sprite.getY() < -sprite.getHeight();
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}
}
