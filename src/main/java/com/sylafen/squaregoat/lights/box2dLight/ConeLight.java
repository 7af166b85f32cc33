/*
 * Casts a fan of rays evenly across a cone around a direction, caching each ray's sine, cosine and
 * end offset; changing the cone width or the distance rebuilds that cache through setDirection,
 * and static lights are marked dirty.
 */
package com.sylafen.squaregoat.lights.box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class ConeLight extends PositionalLight{

	float coneDegree;
	
	public ConeLight(RayHandler rayHandler, int rays, Color color, float distance, float x, float y, float directionDegree, float coneDegree) {
		super(rayHandler, rays, color, distance, x, y, directionDegree);
		setConeDegree(coneDegree);
		setDirection(direction);
		update();
	}
	
	@Override
	public void setDirection( float directionDegree )
	{
		this.direction = directionDegree;
		for (int i = 0; i < rayNum; i++)
		{
			// Rays run from direction plus cone down to direction minus cone, so cone 30,
			// direction 90 and 3 rays give angles 120, 90 and 60.
			float angle = coneDegree + directionDegree -2f * coneDegree *i/(rayNum - 1f);
			sin[i] = MathUtils.sinDeg(angle);
			cos[i] = MathUtils.cosDeg(angle);
			endX[i] = distance * cos[i];
			endY[i] = distance * sin[i];
		}
		if (staticLight)
		{
			dirty = true;
		}
	}
	
	public final float getConeDegree() {
		return coneDegree;
	}

	public final void setConeDegree(float coneDegree) {
		if(coneDegree < 0.0f)
			coneDegree = 0.0f;
		if(coneDegree > 180f)
			coneDegree = 180f;
		this.coneDegree = coneDegree;
		this.setDirection(direction);
	}

	@Override
	public void setDistance(float dist) {
		dist *= RayHandler.gammaCorrectionParameter;
		this.distance = (dist<0.01f?0.01f:dist);
		this.setDirection(direction);
	}

}
