/*
 * Plays levels through the shared GdxTest harness at a fixed 1 ms frame and measures what the
 * weather draws. It counts the falling flakes or drops on the front layer, reads the first cloud's
 * x on the background, and reads the red channel the scene is cleared to. The setup spies on
 * Gdx.app so posted runnables run inline, and mocks Gdx.graphics for the delta time. The teardown
 * puts both back so later tests see the real objects.
 */
package com.sylafen.squaregoat.gameobject;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.sylafen.squaregoat.GdxTest;

public class WeatherTest extends GdxTest {
	private final Application app = Gdx.app;
	private final Graphics graphics = Gdx.graphics;

	/** Runnables run at once, as on the render thread; frames last 1 ms. */
	@Before
	public void frames() {
		// Running posted runnables at once keeps timed work on the test thread, so its effects are
		// in place before run() returns.
		Gdx.app = spy(app);
		doAnswer(i -> {
			((Runnable) i.getArgument(0)).run();
			return null;
		}).when(Gdx.app).postRunnable(any());
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getDeltaTime()).thenReturn(.001f);
	}

	@After
	public void restore() {
		Gdx.app = app;
		Gdx.graphics = graphics;
	}

	/** Flakes or drops drawn. */
	private int front() {
		SpriteBatch b = mock(SpriteBatch.class);
		director.getSubMundo().drawFront(b);
		// Every invocation on the fresh mock is one draw call, so the count is the number of
		// particles drawn in front.
		return mockingDetails(b).getInvocations().size();
	}

	private float cloudX() {
		SpriteBatch b = mock(SpriteBatch.class);
		director.getSubMundo().drawBackground(b);
		// Argument 1 of the first draw call is a float array; its first element is taken as the
		// cloud's x.
		return ((float[]) mockingDetails(b).getInvocations().iterator().next().getArgument(1))[0];
	}

	/** The red of the sky the scene is cleared to. */
	private float sky() {
		clearInvocations(Gdx.gl);
		director.draw();
		ArgumentCaptor<Float> red = ArgumentCaptor.forClass(Float.class);
		verify(Gdx.gl).glClearColor(red.capture(), anyFloat(), anyFloat(), anyFloat());
		return red.getValue();
	}

	@Test
	public void snowAndRainFallUpToTheirCapsAndCloudsDrift() {
		start("1-2");
		run(23.1f);
		assertEquals(15, front());
		assertTrue(new CopoNieve(game, new Vector2(0, -8)).update());
		start("1-3");
		run(3.1f);
		float x = cloudX();
		// They go on while the view pans up to level 2.
		director.getPlayer().getPlayerBody().setTransform(31, 3, 0);
		run(2);
		// The expected drift is 30 * 0.001 * 120 = 3.6 units over these two seconds, within 0.01.
		assertEquals(x + 30 * .001f * 120, cloudX(), 0.01f);
		// Three a frame while under 200.
		assertEquals(201, front());
	}

	@Test(timeout = 5000)
	public void lightningBlinksThenWaitsTenSeconds() throws Exception {
		start("1-3");
		run(3.1f);
		Field last = SubMundo.class.getDeclaredField("lastTimeRelampago");
		last.setAccessible(true);
		// Zeroing the last lightning time lets a flash start; the loop then waits for the sky to
		// change, bounded by the 5 s timeout.
		last.set(director.getSubMundo(), 0L);
		float dark = sky();
		do {
			run(.01f);
		} while (sky() == dark);
		// The first changed frame counts as lit, and three more samples 80 ms apart must read
		// dark, lit, dark.
		String blinks = "1";
		for (int i = 0; i < 3; i++) {
			Thread.sleep(80);
			run(.01f);
			blinks += sky() > dark + .1f ? 1 : 0;
		}
		assertEquals("1010", blinks);
		run(5);
		assertEquals(dark, sky(), 1e-4f);
	}
}
