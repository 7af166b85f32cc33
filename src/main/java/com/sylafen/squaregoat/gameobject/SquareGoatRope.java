/*
 * Rope read from a level file: an anchor at x,y and a length hanging down, in pixels. place ties
 * it to the director and the level offset; the goat's update calls this rope's update each frame,
 * which hooks the goat with a distance joint to a new anchor body on contact. forceDesenganchado
 * or destroy removes the joint and anchor, and the released flag stops an instant rehook while the
 * goat still touches the rope.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.sylafen.squaregoat.util.HD;

/**
 * A rope hanging from an anchor: the goat hooks on when it touches it and swings until a jump
 * lets it go. It has no body of its own; while hooked, a joint ties the goat to the anchor.
 */
public class SquareGoatRope {
	private float x, y, length;
	private transient WorldDirector director;
	private transient float offY;
	private transient Sprite sprite;
	private transient Body anchor;
	private transient Joint joint;
	/**
	 * Set when the goat lets go; it may hook again once it has left the rope.
	 */
	private transient boolean released;

	public void place(WorldDirector director, float offY) {
		// Drops any joint left from an earlier placement before the rope is used again, as when a
		// level is replayed.
		destroy();
		this.director = director;
		this.offY = offY;
		if (sprite == null) {
			sprite = HD.getSpriteFromAtlases(HD.getTextureAtlas(director.getGame(), WorldDirector.ATLAS), "rope");
		}
	}

	/**
	 * Hooks the goat when it touches the rope.
	 */
	public void update(Body goat) {
		// Top and bottom of the rope in metres, the rope hanging straight down.
		Vector2 top = new Vector2(x, y + offY).scl(1 / WorldDirector.PPM);
		Vector2 end = new Vector2(top).sub(0, length / WorldDirector.PPM);
		// Touching means the goat's centre is within 0.6 m of the rope segment.
		boolean touching = Intersector.distanceSegmentPoint(top, end, goat.getPosition()) < 0.6f;
		if (!touching) {
			// released is cleared only once out of reach, which is what lets the goat hook again
			// later.
			released = false;
		} else if (joint == null && !released) {
			// A default BodyDef is static, so the anchor stays fixed.
			anchor = director.getWorld().createBody(new BodyDef());
			anchor.setTransform(top, 0);
			DistanceJointDef def = new DistanceJointDef();
			// initialize takes the current distance from top to goat as the joint length, so the
			// goat swings at the distance where it touched, not at the rope's full length.
			def.initialize(anchor, goat, top, goat.getPosition());
			joint = director.getWorld().createJoint(def);
		}
	}

	public boolean estaEnganchado() {
		return joint != null;
	}

	/**
	 * Lets the goat go; it may not hook again until it has left the rope.
	 */
	public void forceDesenganchado() {
		destroy();
		released = true;
	}

	public void destroy() {
		if (joint != null) {
			director.getWorld().destroyJoint(joint);
			director.getWorld().destroyBody(anchor);
			// Only joint is cleared, and estaEnganchado looks at joint alone.
			joint = null;
		}
	}

	public void draw(SpriteBatch batch) {
		Vector2 top = new Vector2(x, y + offY);
		// While hooked the rope is drawn down to the goat's centre; otherwise it hangs its full
		// length.
		Vector2 end = joint != null ? director.getPlayer().getPlayerBody().getPosition().cpy().scl(WorldDirector.PPM)
				: new Vector2(x, y + offY - length);
		Vector2 d = end.sub(top);
		sprite.setBounds(top.x - 2, top.y, 4, d.len());
		sprite.setOrigin(2, 0);
		// atan2 gives the rope's angle from the x-axis, and subtracting 90 turns the sprite, whose
		// length runs along its y, to match; hanging straight down gives atan2(-L, 0) = -90
		// degrees, so a rotation of -180.
		sprite.setRotation(MathUtils.atan2(d.y, d.x) * MathUtils.radiansToDegrees - 90);
		sprite.draw(batch);
	}
}
