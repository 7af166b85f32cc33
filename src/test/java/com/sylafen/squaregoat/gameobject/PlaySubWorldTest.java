/*
 * Plays sub-worlds 1-1 and 1-0 from the start. It checks the level count and labels, the starting
 * pause, running, jumping, deaths and the pan to the next level, the 30 levels of sub-world 0, and
 * the tutorial pause.
 */
package com.sylafen.squaregoat.gameobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.sylafen.squaregoat.GdxTest;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;

public class PlaySubWorldTest extends GdxTest {

	@Test
	public void playsASubWorld() {
		start("1-1");
		SubMundo subMundo = director.getSubMundo();
		assertEquals(12, subMundo.levelsSize());
		assertTrue(shows(screen.getGameInterface(), "1/12"));
		assertEquals(state.pauseToRunning, director.getEstado());
		run(3.1f);
		assertEquals(state.running, director.getEstado());

		Body goat = director.getPlayer().getPlayerBody();
		float x = goat.getPosition().x;
		run(0.5f);
		assertTrue("runs right on level 1", goat.getPosition().x > x);
		tap(480, 300);
		run(0.1f);
		assertTrue("a tap jumps", goat.getLinearVelocity().y > 0);
		tap(480, 300);
		// A second tap in mid-air adds no new jump, so the upward speed stays below JUMP_SPEED -
		// 1.
		assertTrue("not in mid-air", goat.getLinearVelocity().y < Player.JUMP_SPEED - 1);

		die(1);
		assertEquals(1, director.getPlayer().getLevelLifes());
		assertTrue(shows(screen.getGameInterface(), "1"));
		// Runs into the obstacle at 506 px.
		goat.setTransform(470 / 32f, 2.5f, 0);
		run(1);
		// Hitting the obstacle is the second death on this level.
		assertEquals(2, director.getPlayer().getLevelLifes());

		Level second = subMundo.getSecondLevel();
		// x 30.5 is past the 30-unit edge. The second level becomes current at once, and it
		// becomes first only when the pan ends 1.1 s later.
		goat.setTransform(30.5f, goat.getPosition().y, 0);
		run(0.1f);
		assertTrue(director.isMoving());
		assertSame(second, subMundo.getCurrentLevel());
		run(1.1f);
		assertFalse(director.isMoving());
		assertSame(second, subMundo.getFirstLevel());
		assertTrue(shows(screen.getGameInterface(), "2/12"));
		assertTrue("runs left on level 2", director.getPlayer().isLooksLeft());
	}

	@Test
	public void subWorldZeroHoldsThirtyLevelsAndEndsAfterTheLast() {
		start("1-0");
		SubMundo subMundo = director.getSubMundo();
		assertEquals(30, subMundo.getMaxNivel());
		// 29 loads from level 1 reach level 30, the last.
		for (int i = 0; i < 29; i++) {
			assertFalse(subMundo.isLastLevel());
			subMundo.cargaNuevoNivel();
		}
		assertTrue(subMundo.isLastLevel());
	}

	@Test
	public void aTutorialPhraseWaitsForATap() {
		start("1-0");
		assertEquals(state.tutorialPause, director.getEstado());
		float x = director.getPlayer().getPlayerBody().getPosition().x;
		run(1);
		// During the tutorial pause the goat stays in place for a whole second.
		assertEquals(x, director.getPlayer().getPlayerBody().getPosition().x, 0.001f);
		tap(480, 300);
		assertEquals(state.running, director.getEstado());
	}
}
