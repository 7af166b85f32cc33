/*
 * Turns one element record of a level file into a Box2D body, sprite, optional animation, looping
 * sound and cone lights, and keeps its motion and visibility state. createBody builds the body and
 * resets the element; update moves a mover back and forth between its start and toX/toY and
 * toggles a timed element between on and off seconds; draw reads the body position back into
 * pixels. File positions are level pixels, divided by PPM into metres and shifted by offY, which
 * createBody stores for later resets, updates and lights, so createLights must follow createBody.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.lights.box2dLight.ConeLight;
import com.sylafen.squaregoat.lights.box2dLight.Light;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.PrefsHelper;

/**
 * A block of a level: a base the goat stands on, an obstacle that kills it, or a texture with no
 * body. A block may move between two points (movible), appear and vanish on a timer (trans), play
 * an animation (anim, after an optional delay) and cast cone lights.
 */
public class LevelElement {
	/**
	 * Any type other than obstacle or texture behaves as a base.
	 */
	private String type = "base";
	private float x, y, w, h;
	private String image;
	private int z = 1;
	/**
	 * Boxed so that a file without toX leaves null, which is what isMovible checks.
	 */
	private Float toX, toY;
	private float speed;
	/**
	 * Seconds visible and seconds hidden for a timed element; on of zero means the element is not
	 * timed at all.
	 */
	private float on, off;
	private String anim;
	/**
	 * Seconds per animation frame, 0.1 unless the file gives another value.
	 */
	private float frame = 0.1f;
	private float delay;
	private Array<LightDef> lights = new Array<LightDef>();

	private transient Array<Body> bodies = new Array<Body>();
	private transient Array<Light> coneLights = new Array<Light>();
	private transient Sprite sprite;
	private transient AnimationSprite animation;
	private transient Sound sound;
	/**
	 * offY is in pixels; stateTime is animation time, delayLeft counts down the start delay, and
	 * timer is the time spent in the current visible or hidden phase.
	 */
	private transient float offY, stateTime, delayLeft, timer;
	/**
	 * toEnd true means heading from the start towards toX/toY.
	 */
	private transient boolean hidden, toEnd = true;
	/**
	 * Stays -1 until a loop has started; stopSound passes it to Sound.stop.
	 */
	private transient long soundId = -1;

	/**
	 * A cone light as the level file holds it: direction and half-angle in degrees, distance in
	 * pixels, colour as RRGGBBAA.
	 */
	public static class LightDef {
		float dir, cone, dist;
		String color;
	}

	/**
	 * Makes the body of the block offY pixels up (none for a texture) and puts it at its start.
	 */
	public void createBody(WorldDirector director, float offY) {
		this.offY = offY;
		// Sprite, animation and sound are made only once; a later createBody, as for a replayed
		// level, only rebuilds the body.
		if (sprite == null) {
			Array<TextureAtlas> atlases = HD.getTextureAtlas(director.getGame(), WorldDirector.ATLAS);
			// Without an image name, obstacles use the region spike and everything else uses
			// block.
			sprite = HD.getSpriteFromAtlases(atlases, image != null ? image : isObstacle() ? "spike" : "block");
			if (isObstacle()) {
				sprite.setColor(Color.FIREBRICK);
			}
			if (anim != null) {
				Array<Sprite> frames = new Array<Sprite>();
				for (TextureAtlas atlas : atlases) {
					// Frames with the anim name are gathered from every atlas, in atlas order.
					frames.addAll(atlas.createSprites(anim));
				}
				// A texture plays its animation once and holds the last frame; a block loops it.
				animation = new AnimationSprite(frame, frames, isTexture() ? PlayMode.NORMAL : PlayMode.LOOP);
			}
			if (isMovible()) {
				sound = director.getGame().manager.get("data/sounds/block.wav", Sound.class);
			}
		}
		// The list is emptied before the new body goes in, so it holds at most one body and
		// bodies.first() is the current one.
		bodies.clear();
		if (!isTexture()) {
			BodyDef def = new BodyDef();
			// A kinematic body moves only by the velocity set on it and is not pushed by gravity
			// or contacts, as a moving platform needs; fixed blocks are static.
			def.type = isMovible() ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
			Body body = director.getWorld().createBody(def);
			PolygonShape shape = new PolygonShape();
			// setAsBox takes half-extents in metres, so a 64 by 32 px block gets half-sizes of
			// 32/PPM and 16/PPM.
			shape.setAsBox(w / 2 / WorldDirector.PPM, h / 2 / WorldDirector.PPM);
			body.createFixture(shape, 1).setFriction(0.2f);
			shape.dispose();
			// Lets code that holds only the body get back to this element.
			body.setUserData(this);
			bodies.add(body);
		}
		// force true moves the body to its start; the body sits at the box centre while the file's
		// x and y are its bottom-left corner.
		reset(true);
		resetDelay();
		// The loop plays at volume 0.3 and only starts when effects are on.
		if (sound != null && !PrefsHelper.isEffectsOff()) {
			soundId = sound.loop(0.3f);
		}
	}

	/**
	 * Back to its start: position, direction and timer.
	 */
	public void reset(boolean force) {
		toEnd = true;
		timer = 0;
		hidden = false;
		for (Body body : bodies) {
			// A level left or replayed keeps its destroyed bodies, which Box2D hands to new ones.
			if (body.getUserData() != this) continue;
			body.setActive(true);
			// With force false only direction, timer, visibility and velocity are reset, and the
			// body stays where it is.
			if (force) {
				body.setTransform((x + w / 2) / WorldDirector.PPM, (y + h / 2 + offY) / WorldDirector.PPM, 0);
			}
			if (isMovible()) {
				// toEnd was just set to true, so a mover heads towards toX/toY again.
				body.setLinearVelocity(velocity());
			}
		}
	}

	/**
	 * Velocity towards the point it is heading for, in metres per second.
	 */
	private Vector2 velocity() {
		// Direction from start to end, normalised and scaled by speed; e.g. start (0,0), end
		// (300,400) and speed 100 give (60,80) pixels per second before the division by PPM.
		Vector2 v = new Vector2(toX - x, toY - y).nor().scl(speed / WorldDirector.PPM);
		return toEnd ? v : v.scl(-1);
	}

	public void update(float delta) {
		if (isMovible()) {
			Body body = bodies.first();
			float targetX = ((toEnd ? toX : x) + w / 2) / WorldDirector.PPM;
			float targetY = ((toEnd ? toY : y) + h / 2 + offY) / WorldDirector.PPM;
			Vector2 v = body.getLinearVelocity();
			// Dot product of the distance left and the velocity: at zero or below the body has
			// reached or passed its target, so it turns round. E.g. heading right for x = 5 m with
			// v.x = 2, at x = 5.1 the product is -0.2 and it reverses.
			if ((targetX - body.getPosition().x) * v.x + (targetY - body.getPosition().y) * v.y <= 0) {
				toEnd = !toEnd;
				body.setLinearVelocity(velocity());
			}
		}
		if (isTrans()) {
			timer += delta;
			// The visible phase lasts on seconds and the hidden phase off seconds; e.g. on 2 and
			// off 1 give 2 s solid, then 1 s gone. The timer restarts at zero, so any overshoot
			// past the limit is dropped.
			if (timer >= (hidden ? off : on)) {
				timer = 0;
				hidden = !hidden;
				// An inactive body takes no part in collisions, so the goat falls through while
				// the block is hidden.
				bodies.first().setActive(!hidden);
			}
		}
	}

	public void draw(SpriteBatch batch, float r, float g, float b, float a, boolean paused) {
		if (hidden || sprite == null) {
			return;
		}
		Sprite spr = sprite;
		if (animation != null) {
			// Animation time stops while paused; delta is read from Gdx here, so the animation
			// advances per drawn frame, not through update.
			if (!paused) {
				if (delayLeft > 0) {
					delayLeft -= Gdx.graphics.getDeltaTime();
				} else {
					stateTime += Gdx.graphics.getDeltaTime();
				}
			}
			// While the delay runs, stateTime stays at 0 and the first frame holds.
			spr = animation.getKeyFrame(stateTime);
		}
		float px = x, py = y + offY;
		// An element with a body draws where physics has moved it, the body centre turned back
		// into a bottom-left corner in pixels; a texture draws at its file position plus offY.
		if (bodies.size > 0) {
			px = bodies.first().getPosition().x * WorldDirector.PPM - w / 2;
			py = bodies.first().getPosition().y * WorldDirector.PPM - h / 2;
		}
		// The element's tint (an obstacle's red) holds for its animation frames too.
		Color c = sprite.getColor();
		// The caller's r, g, b and a multiply the tint, so any fade or darkening passed in applies
		// on top of it.
		batch.setColor(c.r * r, c.g * g, c.b * b, c.a * a);
		batch.draw(spr, px, py, w, h);
	}

	public void createLights(WorldDirector director, boolean movible) {
		for (LightDef def : lights) {
			// 32 rays, colour parsed from the file's hex string, distance in metres, placed at the
			// element's centre with the file's direction and cone in degrees.
			ConeLight light = new ConeLight(director.getRayHandler(), 32, Color.valueOf(def.color), def.dist / WorldDirector.PPM,
					(x + w / 2) / WorldDirector.PPM, (y + h / 2 + offY) / WorldDirector.PPM, def.dir, def.cone);
			if (movible) {
				// An attached light follows the moving body at offset 0,0 from its centre;
				// otherwise it stays where it was made.
				light.attachToBody(bodies.first(), 0, 0);
			}
			coneLights.add(light);
		}
	}

	public void removeLights() {
		for (Light light : coneLights) {
			light.remove();
		}
		// Emptied so that a later createLights does not keep the removed lights alongside the new
		// ones.
		coneLights.clear();
	}

	public Array<Light> getLights() {
		return coneLights;
	}

	public boolean hasLights() {
		// Counts the definitions from the file, so it is true even before createLights has made
		// any light.
		return lights.size > 0;
	}

	public void stopSound() {
		if (sound != null) {
			sound.stop(soundId);
		}
	}

	/**
	 * resetAnim restarts the frames but keeps any delay still left; resetDelay also restores the
	 * full start delay.
	 */
	public void resetAnim() {
		stateTime = 0;
	}

	public void resetDelay() {
		stateTime = 0;
		delayLeft = delay;
	}

	public Array<Body> getBodies() {
		return bodies;
	}

	public boolean isObstacle() {
		return type.equals("obstacle");
	}

	public boolean isTexture() {
		return type.equals("texture");
	}

	public boolean isMovible() {
		return toX != null;
	}

	public boolean isTrans() {
		return on > 0;
	}

	public boolean isAnim() {
		return animation != null;
	}

	public int getZ() {
		return z;
	}
}
