/*
 * Plays real levels through GdxTest in a mocked 960x640 window and drives the HUD with clicks,
 * taps and Escape. The tests check the director's state, the reload count, the hint count, the
 * preferences and the labels on screen. Every test starts with play(), which waits past the
 * opening countdown. Clicks use fixed window points: (42, 42) for pause, (124, 50) for the hint
 * bulb, and popup buttons near the middle. The teardown restores Gdx.input and Gdx.graphics, which
 * mockWindow replaces.
 */
package com.sylafen.squaregoat.interfaces;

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
import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylafen.squaregoat.GdxTest;
import com.sylafen.squaregoat.desktop.DesktopResolver;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;

public class HudTest extends GdxTest {
	private final Input input = Gdx.input;
	private final Graphics graphics = Gdx.graphics;

	@Before
	public void window() {
		mockWindow();
	}

	@After
	public void restore() {
		Gdx.input = input;
		Gdx.graphics = graphics;
	}

	private void play() {
		play(new DesktopResolver(), "1-1");
	}

	/** Runs the game past its first countdown, in a 960x640 window. */
	private void play(DesktopResolver resolver, String... args) {
		start(resolver, args);
		screen.resize(960, 640);
		// 3.1 s outlasts the countdown shown before play, so each test starts running.
		run(3.1f);
	}

	private boolean says(String key) {
		return shows(screen.getGameInterface(), LanguagesManager.getInstance().getString(key));
	}

	/** Escape, the desktop's BACK. */
	private void back() {
		input().keyDown(Input.Keys.ESCAPE);
	}

	@Test
	public void pauseMenu() {
		play();
		Body goat = director.getPlayer().getPlayerBody();
		click(42, 42);
		assertEquals(state.pause, director.getEstado());
		float x = goat.getPosition().x;
		run(1);
		// While paused, a second of frames leaves the goat's x unchanged.
		assertEquals(x, goat.getPosition().x, 0);
		click(312, 320);
		// Resuming goes through a countdown again, hence another 3.1 s before the state is
		// running.
		run(3.1f);
		assertEquals(state.running, director.getEstado());

		die(1);
		// Replayed while the view pans up to level 2.
		goat.setTransform(31, goat.getPosition().y, 0);
		run(0.1f);
		back();
		click(480, 320);
		// The replay raises the reload count to 1, and the death label reads 0 again.
		assertEquals(1, director.getReloadTimes());
		assertTrue(shows(screen.getGameInterface(), "0"));
		run(3.1f);
		// The extra half second lets the goat move past its old x.
		run(0.5f);
		assertTrue("plays on", goat.getPosition().x > x);
		click(42, 42);
		Application app = Gdx.app;
		// Gdx.app is swapped for exitless() only around the exit click, so exit() can be verified;
		// quitting leaves the sub-world with no levels.
		Gdx.app = exitless();
		click(648, 320);
		verify(Gdx.app).exit();
		Gdx.app = app;
		assertEquals(0, director.getSubMundo().levelsSize());
	}

	@Test
	public void pauseOnlyWhilePlayingAndResumeGoesBack() {
		play();
		click(124, 50);
		click(42, 42);
		back();
		// With the hint popup open, neither the pause button nor Escape takes the state out of
		// pauseShowPopup.
		assertEquals(state.pauseShowPopup, director.getEstado());
		click(409, 385);
		click(124, 50);
		back();
		assertEquals(state.pauseToRunningHintMode, director.getEstado());
		run(3.1f);
		back();
		click(312, 320);
		// During the countdown into hint mode, Escape and resume keep pauseToRunningHintMode, and
		// it ends in hintMode.
		assertEquals(state.pauseToRunningHintMode, director.getEstado());
		run(3.1f);
		assertEquals(state.hintMode, director.getEstado());
	}

	@Test
	public void anAdComesBeforeAReplayPastTheLimit() throws Exception {
		replaysUntilAd(6, "1-1");
		replaysUntilAd(3, "1-1", "desafio");
	}

	private void replaysUntilAd(int free, String... args) throws Exception {
		Field last = AdsHelper.class.getDeclaredField("lastAd");
		last.setAccessible(true);
		// Zeroing lastAd keeps a recent ad from holding this one back.
		last.set(AdsHelper.getInstance(), 0L);
		DesktopResolver resolver = spy(new DesktopResolver());
		doNothing().when(resolver).adShow(any());
		play(resolver, args);
		// free + 1 replays run; only the last one shows an ad, and that reload waits for the
		// completed callback, so the count goes from free to free + 1. A challenge ("desafio")
		// allows 3 free replays, against 6 in a normal level.
		for (int i = 0; i <= free; i++) {
			verify(resolver, never()).adShow(any());
			click(42, 42);
			click(480, 320);
			run(3.1f);
		}
		ArgumentCaptor<AdsHelper.onFinishedShowAd> ad = ArgumentCaptor.forClass(AdsHelper.onFinishedShowAd.class);
		verify(resolver).adShow(ad.capture());
		assertEquals(free, director.getReloadTimes());
		ad.getValue().completed();
		assertEquals(free + 1, director.getReloadTimes());
	}

	@Test
	public void theSoundButtonMutesAndUnmutesForNow() {
		// Effects are preset off, so the sound button toggles only the sound flag and leaves
		// effects off.
		Gdx.app.getPreferences("squaregoat").putBoolean("effectsOff", true);
		play();
		click(42, 42);
		click(908, 48);
		assertTrue(PrefsHelper.isEffectsOff() && PrefsHelper.isSoundOff());
		click(908, 48);
		assertTrue(PrefsHelper.isEffectsOff() && !PrefsHelper.isSoundOff());
	}

	@Test
	public void hints() {
		play();
		click(124, 50);
		assertTrue(says("hint_confirm"));
		click(728, 236);
		assertTrue(says("hint_nohints"));
		click(729, 343);
		assertEquals(state.running, director.getEstado());
		click(124, 50);
		click(409, 385);
		// Confirming a hint leaves the count at 2 and shows the level hint text.
		assertEquals(2, PrefsHelper.getHints());
		assertTrue(says("level_hint"));
		run(3.1f);
		assertEquals(state.hintMode, director.getEstado());
		// The "2" label is hidden in hint mode and shows again once running resumes.
		assertFalse(shows(screen.getGameInterface(), "2"));
		tap(480, 300);
		run(0.1f);
		// After the tap the goat's vertical speed stays within 1 of zero.
		assertEquals(0, director.getPlayer().getPlayerBody().getLinearVelocity().y, 1);
		// Waits at most 200 steps of 0.1 s, that is 20 s, for the director to report movement.
		for (int i = 0; i < 200 && !director.isMoving(); i++) {
			run(0.1f);
		}
		assertEquals(state.afterHintMode, director.getEstado());
		back();
		run(2);
		click(312, 320);
		run(4.1f);
		assertEquals(state.running, director.getEstado());
		assertTrue(shows(screen.getGameInterface(), "2"));
	}

	@Test
	public void aHintLetsGoOfTheRopeAndEndsWithASingleLevel() {
		play(new DesktopResolver(), "data/levels/1-0-9.lvl");
		tap(480, 300);
		Body goat = director.getPlayer().getPlayerBody();
		// The goat is placed at x = 424 / 32 = 13.25, y = 9 before the hint is taken; spending it
		// must release the first rope.
		goat.setTransform(424 / 32f, 9, 0);
		run(0.1f);
		click(124, 50);
		click(409, 385);
		assertFalse(director.getSubMundo().getCurrentLevel().getRopes().first().estaEnganchado());
		run(3.1f);
		// Moving to x 31 reaches the next level, which runs without the hint text.
		goat.setTransform(31, 3, 0);
		run(0.1f);
		assertEquals(state.running, director.getEstado());
		assertTrue(shows(screen.getGameInterface(), "2"));
		assertFalse(says("level_hint"));
	}

	private float capHeight(String text) {
		return label(screen.getGameInterface().getRoot(), text).getStyle().font.getCapHeight();
	}

	@Test
	public void numbersKeepTheSizesOfTheirFonts() {
		play();
		float skull = capHeight("0");
		// The "1/12" label uses 0.8 and the "3" label 0.5 of the death counter's cap height; a
		// bonus uses the full height.
		assertEquals(.8f * skull, capHeight("1/12"), .01f);
		assertEquals(.5f * skull, capHeight("3"), .01f);
		play(new DesktopResolver(), "1-1", "nonstop");
		screen.getGameInterface().showBonus("Perfect", "50");
		assertEquals(skull, capHeight("Perfect +50"), .01f);
	}

	@Test
	public void twelveDeathsInALevelBounceTheBulb() {
		play();
		// Stage y grows upward, so stage point (124, 590) is window point (124, 50) in a 640-high
		// window: 640 - 50 = 590.
		Actor bulb = screen.getGameInterface().hit(124, 590, true).getParent();
		for (int i = 0; i < 12; i++) {
			assertFalse(bulb.hasActions());
			die(1);
		}
		// Eleven deaths leave the bulb still, and the twelfth gives it an action.
		assertTrue(bulb.hasActions());
	}

	@Test
	public void withNoHintsTheBuyPopupOpens() {
		Gdx.app.getPreferences("squaregoat").putInteger("hints", 0);
		play();
		click(124, 50);
		assertTrue(says("hint_nohints"));
		// In the popup for no hints, this button keeps the count at 0 and the popup open, the next
		// one reports no more videos, and the last one returns to running.
		click(265, 343);
		assertEquals(0, PrefsHelper.getHints());
		assertTrue(says("hint_nohints"));
		click(515, 343);
		assertTrue(says("noMoreVideos"));
		click(480, 353);
		assertEquals(state.running, director.getEstado());
	}

	@Test
	public void inChineseAHintIsSpentAtOnce() {
		// With the language set to zh_CN the hint is spent without the confirm popup, going
		// straight to the countdown.
		play(new DesktopResolver() {
			@Override
			public String getInitLanguage() {
				return "zh_CN";
			}
		}, "1-1");
		click(124, 50);
		assertEquals(2, PrefsHelper.getHints());
		assertFalse(says("hint_confirm"));
		assertEquals(state.pauseToRunningHintMode, director.getEstado());
	}
}
