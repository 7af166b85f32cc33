/*
 * Jump point read from a level file; done marks it used, so hint mode jumps there only once until
 * reset.
 */
package com.sylafen.squaregoat.gameobject;

/**
 * A position where the goat jumps by itself in hint mode, once per try.
 */
public class JumpHint {
	private float posX;
	/**
	 * Transient, so it is never read from the level file and every hint starts not done.
	 */
	private transient boolean done;

	/**
	 * The x of the jump, in metres.
	 */
	public float getPosX() {
		// Stored in pixels and divided by PPM for the physics world.
		return posX / WorldDirector.PPM;
	}

	public boolean isDone() {
		return done;
	}

	public void doHint() {
		done = true;
	}

	public void reset() {
		done = false;
	}
}
