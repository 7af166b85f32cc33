/*
 * Base of the lights kept by a RayHandler. The constructor copies the colour, sizes the vertex
 * array and registers the light with the handler. The handler calls update() on each light every
 * frame before drawing it.
 */
package com.sylafen.squaregoat.lights.box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A light of rayNum rays, distance metres long, held and drawn by its RayHandler. verts is its
 * triangle fan (x, y, packed colour): the centre first, then the end of each ray.
 */
public abstract class Light {

	final RayHandler rayHandler;
	final Color color;
	final float[] verts;
	int rayNum;
	float distance;
	float direction;
	boolean staticLight;
	/**
	 * Starts dirty, so even a static light is cast once.
	 */
	boolean dirty = true;

	Light(RayHandler rayHandler, int rays, Color color, float directionDegree) {
		this.rayHandler = rayHandler;
		// The colour is copied, so later changes to the caller's Color do not reach the light.
		this.color = new Color(color);
		rayNum = rays;
		direction = directionDegree;
		// One centre vertex plus one per ray, three floats each: 32 rays need 99 floats.
		verts = new float[(rays + 1) * 3];
		rayHandler.lights.add(this);
	}

	public abstract void setDirection(float directionDegree);

	/** Sets the ray length in metres. */
	public abstract void setDistance(float dist);

	/** Makes the light follow the body, at the offset (metres) turned with it. */
	public abstract void attachToBody(Body body, float offsetX, float offsetY);

	/** Casts the rays again and refills verts. */
	abstract void update();

	/** Takes the light out of its handler. */
	public void remove() {
		// Removed by identity, so only this instance leaves the list.
		rayHandler.lights.removeValue(this, true);
	}
}
