/*
 * Checks moving and switchable level elements, ropes, saws and lights on chosen levels. Each test
 * reaches its level by clearing earlier levels or by loading a level file, then inspects physics
 * bodies, the regions drawn to a mocked batch, or the GL calls recorded by the mocked GL20.
 */
package com.sylafen.squaregoat.gameobject;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sylafen.squaregoat.GdxTest;

public class LevelElementsTest extends GdxTest {

	private Body goat() {
		return director.getPlayer().getPlayerBody();
	}

	private Body block() {
		// The first body of the current level's first activable element.
		return director.getSubMundo().getCurrentLevel().getActivables().first().getBodies().first();
	}

	@Test
	public void blocksMoveCarrySwitchAndGoBackOnADeathAndAReplay() {
		start("1-4");
		run(3.1f);
		// Three clears reach the fourth level of sub-world 1-4.
		clear(3);
		Body lamp = block();
		run(0.5f);
		die(1);
		// After a death the element is back at its start, 760 / 32 = 23.75 units, within 0.2.
		assertEquals(760 / 32f, lamp.getPosition().x, 0.2f);
		clear(4);
		Body base = block();
		// The goat is placed one unit above the element. After 0.1 s the goat moves with it at
		// -200 / 32 = -6.25 units a second.
		goat().setTransform(base.getPosition().x, base.getPosition().y + 1, 0);
		run(0.1f);
		assertEquals(-200 / 32f, goat().getLinearVelocity().x, 0.1f);
		clear(2);
		run(2.1f);
		// Two levels later the element is inactive after 2.1 s, and a death makes it active again.
		assertFalse(block().isActive());
		die(1);
		assertTrue(block().isActive());
		// destroyAndReset goes back to the sub-world's first level, and every element of that
		// level lies below y 20.
		screen.destroyAndReset();
		for (LevelElement e : director.getSubMundo().getCurrentLevel().getAll()) {
			assertTrue("level 1 whole", e.getBodies().first().getPosition().y < 20);
		}
	}

	@Test
	public void aRopeHoldsTheGoatUntilADeathOrAJump() {
		start("data/levels/1-0-9.lvl");
		// The tap ends the tutorial pause.
		tap(480, 300);
		SquareGoatRope rope = director.getSubMundo().getCurrentLevel().getRopes().first();
		for (int i = 0; i < 2; i++) {
			// At 424 / 32 = 13.25 and y 9 the goat hooks onto the rope within 0.1 s.
			goat().setTransform(424 / 32f, 9, 0);
			run(0.1f);
			assertTrue(rope.estaEnganchado());
			if (i == 0) {
				die(1);
			} else {
				// In the second round a tap, which is a jump, is what unhooks the goat.
				tap(480, 300);
			}
			assertFalse(rope.estaEnganchado());
		}
	}

	@Test
	public void sawsRestartOnADeath() {
		start("data/levels/1-0-20.lvl");
		run(3.1f);
		Graphics graphics = Gdx.graphics;
		Gdx.graphics = mock(Graphics.class);
		// A fixed 0.25 s frame time moves the saw animation on by the same amount at every draw.
		when(Gdx.graphics.getDeltaTime()).thenReturn(.25f);
		SpriteBatch batch = mock(SpriteBatch.class);
		for (int i = 0; i < 3; i++) {
			// Three draws with three regions each make nine draw calls. The death after the first
			// draw happens between draws 1 and 2.
			director.getSubMundo().drawLevel(0, 1, batch, 1, 1, 1, 1, false);
			if (i == 0) {
				die(1);
			}
		}
		Gdx.graphics = graphics;
		ArgumentCaptor<TextureRegion> drawn = ArgumentCaptor.forClass(TextureRegion.class);
		verify(batch, times(9)).draw(drawn.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// Index 1 and index 4 are the second region of draws 1 and 2; they match because the death
		// restarted the saw. Index 7, from draw 3, has moved on.
		assertSame(drawn.getAllValues().get(1), drawn.getAllValues().get(4));
		assertNotSame(drawn.getAllValues().get(1), drawn.getAllValues().get(7));
	}

	@Test
	public void anIlluminatedLevelLightsUpWhilePlayed() {
		start("1-4");
		// Before play starts, every label of the interface is white.
		for (Actor a : screen.getGameInterface().getActors()) {
			if (a instanceof Label) {
				assertEquals(Color.WHITE, ((Label) a).getStyle().fontColor);
			}
		}
		run(3.1f);
		// During play the level shows three light fans. With the goat at x 31 the pan starts and
		// no fans are drawn; after the pan, the next level shows two.
		lights(3);
		goat().setTransform(31, 2, 0);
		run(0.1f);
		lights(0);
		run(1.1f);
		lights(2);
	}

	/** Draws the scene: n light fans drawn and listed. */
	private void lights(int n) {
		// Clearing the recorded calls means only this draw's triangle fans are counted.
		clearInvocations(Gdx.gl);
		director.draw();
		verify(Gdx.gl, times(n)).glDrawArrays(eq(GL20.GL_TRIANGLE_FAN), anyInt(), anyInt());
		assertEquals(n, director.getSubMundo().actualLights().size);
	}
}
