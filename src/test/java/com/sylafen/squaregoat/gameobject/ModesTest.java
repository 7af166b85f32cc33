/*
 * Exercises the challenge mode, the non-stop mode and a level file played alone. A mocked 960 x
 * 640 window lets clicks land at window coordinates. The non-stop tests put a seeded Random into
 * the sub-world through reflection, so the level draw is the same on every run.
 */
package com.sylafen.squaregoat.gameobject;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.sylafen.squaregoat.GdxTest;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.interfaces.GameInterface;

public class ModesTest extends GdxTest {

	/**
	 * Runs the goat past the end of its level.
	 */
	private void clear() {
		// The tap ends any tutorial pause before the goat runs off.
		tap(480, 300);
		clear(1);
	}

	@Before
	public void window() {
		mockWindow();
	}

	@Test
	public void aChallengeEndsInGameOverAndReplaysFromThirty() {
		start("1-1", "desafio");
		// The resize lays the interface out for the window that the clicks aim at.
		screen.resize(960, 640);
		GameInterface hud = screen.getGameInterface();
		assertTrue(shows(hud, "30"));
		run(3.1f);
		// The counter starts at 30, and 30 deaths bring it to 0 and pause the game on a popup.
		die(30);
		assertTrue(shows(hud, "0"));
		assertEquals(state.pauseShowPopup, director.getEstado());
		// The left popup button leads, after 3.1 s, to hint mode with the counter at 20.
		click(408, 343);
		run(3.1f);
		assertEquals(state.hintMode, director.getEstado());
		assertTrue(shows(hud, "20"));
		die(20);
		// After 20 more deaths, the right popup button ends in game over and remembers the popup
		// state.
		click(556, 343);
		assertEquals(state.gameOver, director.getEstado());
		assertEquals(state.pauseShowPopup, director.getLastEstado());
		// The game-over replay reloads once and shows 30 again.
		click(276, 420);
		assertEquals(1, director.getReloadTimes());
		assertTrue(shows(hud, "30"));
	}

	/**
	 * NonStop again from a seeded draw: with this seed, a draw that kept its sub-world while it
	 * redrew the level looped for ever once all that sub-world's levels of the parity were recent.
	 */
	private SubMundo nonStop() throws Exception {
		start("1-1", "nonstop");
		// The field is private, so reflection swaps in Random(2), and restart redraws the levels
		// with it.
		Field generator = SubMundo.class.getDeclaredField("generator");
		generator.setAccessible(true);
		generator.set(director.getSubMundo(), new Random(2));
		director.restart();
		screen.resize(960, 640);
		return director.getSubMundo();
	}

	@Test
	public void nonStopScoresLevelsWithoutEnd() throws Exception {
		nonStop();
		// Restarts until the first level carries a tutorial phrase, so the check below covers a
		// level that has one.
		while (director.getSubMundo().getFirstLevel().getPhrase().isEmpty()) {
			director.restart();
		}
		// No tutorial pause and no hint button.
		assertEquals(state.pauseToRunning, director.getEstado());
		GameInterface hud = screen.getGameInterface();
		run(3.1f);
		// A click at window 124,50 leaves the game running.
		click(124, 50);
		assertEquals(state.running, director.getEstado());
		director.restart();
		run(3.1f);
		clear();
		// A clear without a death scores 100 plus a Perfect bonus of 50, giving 150. A later clear
		// after one death adds 100, giving 250.
		assertTrue(shows(hud, "150") && shows(hud, "Perfect +50"));
		hud.showBonus("b", "1");
		hud.showBonus("b", "2");
		assertTrue(shows(hud, "b +1"));
		// With only two bonus slots, the second bonus is not shown.
		assertFalse("two slots", shows(hud, "b +2"));
		tap(480, 300);
		die(1);
		clear();
		assertTrue(shows(hud, "250") && shows(hud, "1"));
		for (int i = 0; i < 20; i++) {
			clear();
		}
		// Twenty more clears without a death at 150 each add 3000, giving 3250.
		assertTrue(shows(hud, "3250"));
	}

	@Test(timeout = 20000)
	public void randomLevelsFollowTheRules() throws Exception {
		SubMundo sub = nonStop();
		ObjectMap<Level, String> names = new ObjectMap<>();
		// Names each loaded level: sub-world 0 has 30 levels and sub-worlds 1 to 5 have 12.
		for (int s = 0; s < 6; s++) {
			for (int n = 1; n <= (s == 0 ? 30 : 12); n++) {
				names.put(game.manager.get("data/levels/1-" + s + "-" + n + ".lvl"), "1-" + s + "-" + n);
			}
		}
		// The draw starts with 12 levels queued, the first numbered 1.
		assertEquals(12, sub.levelsSize());
		assertEquals(1, sub.getFirstLevel().getNivel());
		sub.addRandomLevels(400);
		Array<String> drawn = new Array<>();
		for (int i = 0; sub.levelsSize() > 0; i++) {
			String name = names.get(sub.getFirstLevel());
			// Parity alternates: draw 0 needs 1 - nivel % 2 = 0, so an odd nivel, and draw 1 an
			// even one.
			assertEquals("parity", i % 2, 1 - sub.getFirstLevel().getNivel() % 2);
			// Those three levels may appear only as the first draw.
			assertFalse(i > 0 && Array.with("1-1-1", "1-3-2", "1-1-2").contains(name, false));
			// No level repeats within the previous 15 draws.
			for (int j = Math.max(0, i - 15); j < i; j++) {
				assertNotEquals(name, drawn.get(j));
			}
			drawn.add(name);
			sub.cargaNuevoNivel();
		}
		// After the first 11 draws are dropped, every sub-world from 1-0 to 1-5 still appears.
		drawn.removeRange(0, 11);
		for (int s = 0; s < 6; s++) {
			assertTrue("world 1 draws 0..5", (" " + drawn.toString(" ")).contains(" 1-" + s + "-"));
		}
	}

	@Test
	public void aLevelFileIsPlayedAlone() throws Exception {
		File lvl = File.createTempFile("one", ".lvl");
		lvl.deleteOnExit();
		// A level with nivel 7 and one base 960 px wide.
		Files.writeString(lvl.toPath(), "{nivel:7,left:880,right:64,elements:[{type:base,x:0,y:0,w:960,h:64}]}");
		start(lvl.getPath());
		assertTrue(shows(screen.getGameInterface(), "7"));
		run(3.1f);
		clear();
		// After the clear only this level is queued, and no death has been counted.
		assertEquals(1, director.getSubMundo().levelsSize());
		assertEquals(0, director.getPlayer().getLevelLifes());
	}
}
