/*
 * Drives the game through keys and a mocked gamepad. Each test starts a level with a mocked input,
 * so keys reach whichever processor the game installed last. It then checks the director's state,
 * the preferences, the exit call or the tireless achievement. Tests swap Gdx.app and Gdx.graphics
 * for mocks, and back() puts them back after each test.
 */
package com.sylafen.squaregoat;

import static com.badlogic.gdx.Input.Keys.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.physics.box2d.Body;
import com.sylafen.squaregoat.desktop.DesktopResolver;
import com.sylafen.squaregoat.gameobject.Player;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.PrefsHelper;

public class KeysTest extends GdxTest {
	/**
	 * These are read when the test object is constructed, before any test replaces them, so back()
	 * restores the real ones.
	 */
	private final Application app = Gdx.app;
	private final Graphics graphics = Gdx.graphics;
	/**
	 * A spy, so tests can verify which achievements the platform is asked to unlock.
	 */
	private final DesktopResolver platform = spy(new DesktopResolver());

	@After
	public void back() {
		Gdx.app = app;
		Gdx.graphics = graphics;
	}

	private void play(String arg) {
		Gdx.input = mockInput();
		start(platform, arg);
		// 3.1 s takes the director through its starting pause into running.
		run(3.1f);
	}

	/**
	 * Keys, each through the input processor the game gave Gdx.input last.
	 */
	private void key(int... keys) {
		for (int key : keys) {
			input().keyDown(key);
		}
	}

	@Test
	public void keysMoveTheFocusAndClick() {
		play("1-1");
		// The first Escape pauses the game. The arrows then walk the pause menu's focus to the
		// entry whose click reloads the level, which getReloadTimes counts as 1.
		key(ESCAPE, RIGHT, RIGHT, LEFT, ENTER);
		assertEquals(1, director.getReloadTimes());
		run(3.1f);
		// After the reloaded level's starting pause, three rights reach the sound toggle.
		key(ESCAPE, RIGHT, RIGHT, RIGHT, ENTER);
		assertTrue(PrefsHelper.isSoundOff());
		// Three lefts reach the entry that leaves the pause for pauseToRunning.
		key(LEFT, LEFT, LEFT, ENTER);
		assertEquals(state.pauseToRunning, director.getEstado());
		director.goGameOver();
		// On the game-over screen, Enter clicks the entry that has the focus, which is the second
		// reload.
		key(ENTER);
		assertEquals(2, director.getReloadTimes());
	}

	@Test
	public void escapeLeavesThePauseMenuAndTheGameOver() {
		// Each pass starts a fresh game. The first pass leaves from the pause menu, where one
		// Escape pauses and the next leaves; the second pass leaves from game over.
		for (int over = 0; over < 2; over++) {
			play("1-1");
			Gdx.app = exitless();
			if (over == 0) {
				key(ESCAPE);
			} else {
				director.goGameOver();
			}
			key(ESCAPE);
			// Leaving calls Gdx.app.exit, which the spy records instead of quitting.
			verify(Gdx.app).exit();
			Gdx.app = app;
		}
	}

	@Test
	public void aGamepadPausesResumesAndJumps() {
		play("1-1");
		// The braces make an anonymous subclass. All twenty codes differ, so Start and A are told
		// apart.
		ControllerMapping m = new ControllerMapping(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19) {
		};
		Controller pad = mock(Controller.class);
		when(pad.getMapping()).thenReturn(m);
		// During play the non-touch processor is not in menu mode, so Start goes to the PAUSE
		// action and ends the tireless chance.
		game.inputNoTouch.buttonDown(pad, m.buttonStart);
		assertEquals(state.pause, director.getEstado());
		assertFalse(GameStatsHelper.canGetacTireless);
		// In the pause menu, A acts as Enter on the focused entry and resumes; after 3.1 s, the
		// next A is a jump.
		game.inputNoTouch.buttonDown(pad, m.buttonA);
		run(3.1f);
		game.inputNoTouch.buttonDown(pad, m.buttonA);
		assertTrue(director.getPlayer().getPlayerBody().getLinearVelocity().y > 0);

		int actors = screen.getGameInterface().getActors().size;
		// One more connection makes hasControllerAttached true, and a MainGame built after it
		// shows one actor fewer.
		game.inputNoTouch.connected(pad);
		assertEquals("no pause button", actors - 1, new MainGame(game).getGameInterface().getActors().size);
	}

	@Test
	public void developerKeysToggle() {
		play("1-1");
		Player player = director.getPlayer();
		Body goat = player.getPlayerBody();
		// F1 turns the goat to run left from x 28; pressing F1 again returns it to x 2.5.
		key(F1);
		assertTrue(player.isLooksLeft());
		assertEquals(28, goat.getPosition().x, 0.01f);
		key(F1);
		assertEquals(2.5f, goat.getPosition().x, 0.01f);

		// After Space and F9, render(1) requests 30 fps and leaves the goat at exactly 2.5. The
		// same two keys again bring back 60 fps and forward movement.
		key(SPACE, F9);
		Gdx.graphics = mock(Graphics.class);
		screen.render(1);
		verify(Gdx.graphics).setForegroundFPS(30);
		assertEquals(2.5f, goat.getPosition().x, 0);
		key(SPACE, F9);
		screen.render(1 / 60f);
		verify(Gdx.graphics).setForegroundFPS(60);
		assertTrue(goat.getPosition().x > 2.5f);

		for (int lifes = 0; lifes < 2; lifes++) {
			// After the first F10 a death leaves the count at 0; after the second F10 the next
			// death counts, giving 1.
			key(F10);
			die(1);
			assertEquals(lifes, player.getLevelLifes());
		}

		Gdx.app = exitless();
		// F11 does not exit on a level of a sub-world, but it does exit when the game was started
		// with a single level file.
		key(F11);
		verify(Gdx.app, never()).exit();
		Gdx.app = app;
		// The real application is put back first, so the new game starts normally.
		play("data/levels/1-1-3.lvl");
		Gdx.app = exitless();
		key(F11);
		verify(Gdx.app).exit();
		// The frame it ends in goes on without the destroyed levels.
		screen.render(1 / 60f);
	}

	/**
	 * Clears every level of the sub-world, the last with the application mocked, as it ends.
	 */
	private void finish() {
		// Eleven clears leave the twelfth level current. Running off that level ends the
		// sub-world, and the game exits.
		clear(11);
		Gdx.app = exitless();
		runOff();
		// 0.01 s is a single frame step.
		run(0.01f);
		verify(Gdx.app).exit();
	}

	@Test
	public void aSubWorldFinishedWithoutAPauseIsTireless() {
		play("1-1");
		finish();
		verify(platform).gameServiceUnlockAchievement("tireless");
	}

	@Test
	public void aPauseOrAGameOverLosesTheTireless() {
		play("1-1");
		// Game over clears the flag and Enter's retry sets it again. The Escape and Enter
		// pause-and-resume then clears it for good, so finishing unlocks nothing.
		director.goGameOver();
		assertFalse(GameStatsHelper.canGetacTireless);
		key(ENTER);
		assertTrue(GameStatsHelper.canGetacTireless);
		run(3.1f);
		key(ESCAPE, ENTER);
		run(3.1f);
		finish();
		verify(platform, never()).gameServiceUnlockAchievement(any());
	}
}
