/*
 * Casts a light's rays from one point. update() finds the start point, from the attached body when
 * there is one, and writes the centre vertex. For each ray it then writes the full-length end with
 * zero alpha and lets a Box2D ray cast pull it back to the nearest hit. The ray index is a field
 * because the cut callback must know which vertex to overwrite.
 */
package com.sylafen.squaregoat.lights.box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * A light whose rays leave one point (its position, or an attached body's) and stop at the first
 * fixture in their way. Subclasses fill the ray directions (sin, cos) and offsets (endX, endY).
 */
public abstract class PositionalLight extends Light {

	final float[] sin, cos, endX, endY;
	final Vector2 start = new Vector2();
	Body body;
	float bodyOffsetX, bodyOffsetY;
	private int ray;
	/** Cuts the current ray at a hit; Box2D then reports only nearer hits, so the last one stays. */
	private final RayCastCallback cut = (fixture, point, normal, fraction) -> {
		verts[ray * 3 + 3] = point.x;
		verts[ray * 3 + 4] = point.y;
		// The fade is cut at the same place, so a near wall is lit brighter than a far one.
		verts[ray * 3 + 5] = Color.toFloatBits(color.r, color.g, color.b, color.a * (1 - fraction));
		return fraction;
	};

	public PositionalLight(RayHandler rayHandler, int rays, Color color, float distance, float x, float y, float directionDegree) {
		super(rayHandler, rays, color, directionDegree);
		sin = new float[rays];
		cos = new float[rays];
		endX = new float[rays];
		endY = new float[rays];
		start.set(x, y);
		// This calls the subclass's setDistance from within construction, before the subclass's
		// own constructor body and field initialisers have run.
		setDistance(distance);
	}

	@Override
	public void attachToBody(Body body, float offsetX, float offsetY) {
		this.body = body;
		bodyOffsetX = offsetX;
		bodyOffsetY = offsetY;
	}

	@Override
	void update() {
		if (body != null) {
			// The offset is turned and moved with the body's transform, so it keeps its place on
			// the body as the body rotates. Attached lights are cast again every frame.
			body.getTransform().mul(start.set(bodyOffsetX, bodyOffsetY));
		} else if (staticLight && !dirty) {
			return;
		}
		dirty = false;
		verts[0] = start.x;
		verts[1] = start.y;
		verts[2] = color.toFloatBits();
		for (ray = 0; ray < rayNum; ray++) {
			// The centre takes floats 0 to 2, so ray 2 ends at floats 9, 10 and 11.
			int v = ray * 3 + 3;
			verts[v] = start.x + endX[ray];
			verts[v + 1] = start.y + endY[ray];
			// With no hit, the ray keeps its full length and fades to zero alpha at its tip.
			verts[v + 2] = Color.toFloatBits(color.r, color.g, color.b, 0f);
			rayHandler.world.rayCast(cut, start.x, start.y, verts[v], verts[v + 1]);
		}
	}
}
