/*
 * Raindrop sprite falling across the screen; its owner calls update each frame and drops it once
 * update says it is off-screen.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

/**
 * A raindrop: falls fast, slanting slightly to the left, in screen space.
 */
public class RainDrop {

	private Sprite sprite;

	public RainDrop(SquareGoat game, Vector2 pos) {
		sprite = HD.getSpriteFromAtlases(HD.getTextureAtlas(game, WorldDirector.ATLAS), "gota");
		sprite.setPosition(pos.x, pos.y);
		// Leans along its path (-120, -640).
		sprite.setRotation(-10);
	}

	/**
	 * Moves the drop.
	 * @return true once it has left the screen at the bottom or the left
	 */
	public boolean update() {
		float delta = Gdx.graphics.getDeltaTime();
		// 120 px/s left and 640 px/s down, scaled by frame time; e.g. at 60 fps that is 2 px left
		// and about 10.7 px down per frame.
		sprite.translate(-120 * delta, -640 * delta);
		// Leaving at the left counts too, since a drop near the left edge can exit sideways before
		// it reaches the bottom.
		return sprite.getY() < -sprite.getHeight() || sprite.getX() < -sprite.getWidth();
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}
}
