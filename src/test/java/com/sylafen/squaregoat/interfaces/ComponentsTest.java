/*
 * Checks the game's animation and interface components frame by frame. AnimationSprite is given
 * four 1-second frames and must give the right index sequence for each libGDX play mode, and a
 * finite loop count must end it. An actor must stop advancing while paused, and the level-end star
 * must fly out and fade.
 */
package com.sylafen.squaregoat.interfaces;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.AnimationSprite;

public class ComponentsTest {
	private final Array<Sprite> frames = Array.with(new Sprite(), new Sprite(), new Sprite(), new Sprite());

	private String play(PlayMode mode) {
		String s = "";
		for (int t = 0; t < 8; t++) {
			// A fresh animation is built for each t, so every index is read straight from time t
			// with no earlier state.
			s += new AnimationSprite(1, frames, mode).getKeyFrameIndex(t);
		}
		return s;
	}

	@Test
	public void animationsPlayByTheirMode() {
		assertEquals("01233333", play(PlayMode.NORMAL));
		assertEquals("01230123", play(PlayMode.LOOP));
		assertEquals("01232101", play(PlayMode.LOOP_PINGPONG));
		assertEquals("32100000", play(PlayMode.REVERSED));
		assertEquals("32103210", play(PlayMode.LOOP_REVERSED));
		// Three loops of four 1 s frames end at 12 s, so at 11 it still plays; without a count a
		// looping animation never finishes.
		AnimationSprite thrice = new AnimationSprite(1, frames, PlayMode.LOOP, 3);
		assertFalse(thrice.isAnimationFinished(11));
		assertTrue(thrice.isAnimationFinished(12));
		assertFalse(new AnimationSprite(1, frames, PlayMode.LOOP).isAnimationFinished(99));
	}

	@Test
	public void anActorPlaysAndPauses() {
		ActorAnim actor = new ActorAnim(new AnimationSprite(1, frames, PlayMode.NORMAL));
		actor.act(2);
		actor.pause();
		actor.act(5);
		// The paused act(5) adds nothing, so the frame stays at 2 from the first act(2).
		assertEquals(2, actor.getFrameNumber());
		actor.run();
		actor.act(2);
		assertTrue(actor.isAnimationFinished());
	}

	@Test
	public void aStarFliesOutAndFades() {
		EstrellaFinNivel star = new EstrellaFinNivel(new TextureRegion(), 1, -1);
		star.setOriginScreen(100, 100);
		for (int i = 0; i < 111; i++) {
			if (i == 85) {
				// Step 85 of 111 should find the star half transparent, and after the last step it
				// is hidden.
				assertEquals(.5f, star.getColor().a, 1e-4f);
			}
			star.step();
		}
		assertFalse(star.isVisible());
	}
}
