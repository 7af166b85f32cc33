/*
 * Creates the goat's dynamic Box2D box and drives it each frame: update sets its horizontal speed
 * towards the way it faces, adding the ground's speed so it rides moving blocks, unless a rope of
 * the current level has hooked it. jump gives an upward speed only when hooked or touching ground.
 * groundContacts and ground are package-private so the director's contact listener can set them.
 * reloadPlayer reads the current level from the director's sub-world, so that level must be loaded
 * first.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.sylafen.squaregoat.util.HD;

/**
 * The square goat: a dynamic box that runs on by itself, right on odd levels and left on even
 * ones, and jumps when told to.
 */
public class Player {
	/**
	 * In pixels; the box is SIZE wide and SIZE tall.
	 */
	public static final float SIZE = 32;
	/**
	 * 160 pixels per second, expressed in metres per second.
	 */
	public static final float RUN_SPEED = 160 / WorldDirector.PPM;
	/**
	 * Already in metres per second and set directly as vertical velocity, so it is not divided by
	 * PPM as RUN_SPEED is.
	 */
	public static final float JUMP_SPEED = 13.7f;

	private WorldDirector director;
	private Body body;
	private Sprite sprite;
	private boolean looksLeft;
	private int levelLifes;
	/**
	 * The bases it stands on, counted by the director's contact listener; ground is the last one.
	 */
	int groundContacts;
	Body ground;

	public Player(WorldDirector director) {
		this.director = director;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		// Keeps the box upright whatever it hits.
		def.fixedRotation = true;
		body = director.getWorld().createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(SIZE / 2 / WorldDirector.PPM, SIZE / 2 / WorldDirector.PPM);
		// No friction, so contact with ground or walls never slows the run; horizontal speed comes
		// only from update.
		body.createFixture(shape, 1).setFriction(0);
		shape.dispose();
		body.setUserData(this);
		sprite = HD.getSpriteFromAtlases(HD.getTextureAtlas(director.getGame(), WorldDirector.ATLAS), "goat");
		sprite.setColor(Color.valueOf("e0b070"));
	}

	/**
	 * Back to the current level's start, still and unhooked.
	 */
	public void reloadPlayer() {
		Level level = director.getSubMundo().getCurrentLevel();
		// Ropes are released first so no joint pulls on the body while it is moved.
		director.getSubMundo().desenganchaCuerdas();
		// E.g. level 4 gives looksLeft true and the left start position; level 3 faces right and
		// uses the right start position.
		looksLeft = level.getNivel() % 2 == 0;
		place(looksLeft ? level.getPosGoatStartLeft() : level.getPosGoatStartRight(), looksLeft);
	}

	/**
	 * Puts the goat at x (pixels) on the start height of the current level, facing left or right.
	 */
	public void place(float x, boolean left) {
		looksLeft = left;
		// x is the goat's left edge and it stands 64 px above the level offset; both become its
		// centre in metres, e.g. x = 100 gives a centre x of 116/PPM.
		body.setTransform((x + SIZE / 2) / WorldDirector.PPM, (director.getLevelOffset() + 64 + SIZE / 2) / WorldDirector.PPM, 0);
		// Vertical speed is cleared too, so no fall or jump carries over to the new start.
		body.setLinearVelocity(0, 0);
	}

	/**
	 * Keeps it running, carried along by the block it stands on; a hooked goat swings instead.
	 */
	public void update() {
		// Each rope checks for contact; the first one found hooked ends the update, leaving the
		// joint to swing the goat.
		for (SquareGoatRope rope : director.getSubMundo().getCurrentLevel().getRopes()) {
			rope.update(body);
			if (rope.estaEnganchado()) {
				return;
			}
		}
		// Only the ground's horizontal speed is added, and only while touching it; e.g. on a block
		// moving left at 1 m/s, running right gives RUN_SPEED - 1 over the world and RUN_SPEED
		// over the block.
		float carry = groundContacts > 0 && ground != null ? ground.getLinearVelocity().x : 0;
		// Vertical velocity is kept, so gravity and jumps act freely.
		body.setLinearVelocity((looksLeft ? -RUN_SPEED : RUN_SPEED) + carry, body.getLinearVelocity().y);
	}

	/**
	 * Jumps from the ground, or lets go of a rope with a jump.
	 */
	public void jump() {
		boolean hooked = false;
		for (SquareGoatRope rope : director.getSubMundo().getCurrentLevel().getRopes()) {
			if (rope.estaEnganchado()) {
				// Every hooked rope is let go and marked released, so none hooks again until the
				// goat has left it.
				rope.forceDesenganchado();
				hooked = true;
			}
		}
		// In the air and not hooked the call does nothing, so there is no double jump.
		if (hooked || groundContacts > 0) {
			body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
		}
	}

	public void draw(SpriteBatch batch) {
		// Body centre in metres turned back into a bottom-left corner in pixels.
		sprite.setBounds(body.getPosition().x * WorldDirector.PPM - SIZE / 2, body.getPosition().y * WorldDirector.PPM - SIZE / 2, SIZE, SIZE);
		sprite.draw(batch);
	}

	public void addLevelLife() {
		levelLifes++;
	}

	public void resetLevelLifes() {
		levelLifes = 0;
	}

	public Body getPlayerBody() {
		return body;
	}

	public boolean isLooksLeft() {
		return looksLeft;
	}

	public int getLevelLifes() {
		return levelLifes;
	}
}
