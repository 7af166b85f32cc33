/*
 * Builds cone lights in a gravity-free Box2D world and reads their package-visible ray arrays. The
 * natives load once per class. Each light has 5 rays of length 10 from the origin. The tests check
 * the ray angles, the clamps on cone and distance, and that a fixture shortens the ray it blocks.
 */
package com.sylafen.squaregoat.lights.box2dLight;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class ConeLightTest {

	private final World world = new World(new Vector2(), false);

	@BeforeClass
	public static void loadNatives() {
		GdxNativesLoader.load();
		Box2D.init();
	}

	private ConeLight light(float direction, float cone) {
		return new ConeLight(new RayHandler(world), 5, Color.WHITE, 10, 0, 0, direction, cone);
	}

	@Test
	public void raysSpreadAcrossTheCone() {
		ConeLight light = light(90, 30);
		// With direction 90 and cone 30, the rays go from 90 + 30 to 90 - 30 in steps of 60 / 4 =
		// 15 degrees.
		float[] angles = { 120, 105, 90, 75, 60 };
		for (int i = 0; i < 5; i++) {
			assertEquals(angles[i], Math.toDegrees(Math.atan2(light.sin[i], light.cos[i])), 0.1);
			// Each unblocked ray end lies at the distance times its cosine.
			assertEquals(10 * light.cos[i], light.endX[i], 1e-4f);
		}
	}

	@Test
	public void coneAndDistanceAreClamped() {
		ConeLight light = light(0, 30);
		light.setConeDegree(-5);
		assertEquals(0, light.getConeDegree(), 0);
		light.setConeDegree(200);
		assertEquals(180, light.getConeDegree(), 0);
		light.setDistance(0);
		assertEquals(0.01f, light.distance, 0);
	}

	@Test
	public void aFixtureCutsTheRay() {
		// A 2 x 2 m box centred at (5, 0): the middle ray (0 degrees) stops at x = 4, the top one
		// (30 degrees) passes above it.
		PolygonShape box = new PolygonShape();
		box.setAsBox(1, 1, new Vector2(5, 0), 0);
		world.createBody(new BodyDef()).createFixture(box, 0);
		box.dispose();
		ConeLight light = light(0, 30);
		// verts holds the centre, then x, y, colour for each ray end.
		assertEquals(4, light.verts[2 * 3 + 3], 1e-3f);
		assertEquals(0, light.verts[2 * 3 + 4], 1e-3f);
		// Ray 0 passes the box, so its end is the unblocked one.
		assertEquals(light.endX[0], light.verts[3], 1e-3f);
		assertEquals(light.endY[0], light.verts[4], 1e-3f);
	}
}
