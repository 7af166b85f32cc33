/*
 * Exercises ControllerUtilities with a mocked pad and two 10x10 actors that count their clicks. In
 * a menu screen (changeScreen(true)), arrow keys or the D-pad move focus along MapActorsMoveTo
 * links, and Enter or the A button click the focused actor. In a game screen, pad buttons fire the
 * listeners registered for action keys, and the keyboard is not handled. changeScreen drops
 * earlier links and action keys, and the connect callbacks set whether a controller is attached.
 */
package com.sylafen.squaregoat.util.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sylafen.squaregoat.GdxTest;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.ActionKey;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.MapActorsMoveTo;

public class ControllerUtilitiesTest extends GdxTest {

	private final ControllerUtilities input = new ControllerUtilities();
	// Every button of the pad has its own code.
	private final ControllerMapping m = new ControllerMapping(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19) {
	};
	private final Controller pad = mock(Controller.class);
	/**
	 * clicks[i] counts the clicks on button i.
	 */
	private final int[] clicks = new int[2];
	private final Actor a = button(0), b = button(1);

	public ControllerUtilitiesTest() {
		when(pad.getMapping()).thenReturn(m);
	}

	private Actor button(final int i) {
		Actor actor = new Actor();
		actor.setSize(10, 10);
		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clicks[i]++;
			}
		});
		return actor;
	}

	private void menuAB() {
		input.changeScreen(true);
		// a links to b in the slot that RIGHT follows, and b to a in the one that D-pad left
		// follows.
		input.addActorWithMap(a, new MapActorsMoveTo(null, null, null, b));
		input.addActorWithMap(b, new MapActorsMoveTo(null, null, a, null));
		input.setCurrentActor(a);
	}

	@Test
	public void focusMovesAlongTheMapAndClicks() {
		menuAB();
		input.keyDown(Keys.RIGHT);
		// b has nothing to its right: the focus stays.
		input.keyDown(Keys.RIGHT);
		input.keyDown(Keys.ENTER);
		// Enter clicked b once.
		assertArrayEquals(new int[] { 0, 1 }, clicks);
		input.buttonDown(pad, m.buttonDpadLeft);
		input.buttonDown(pad, m.buttonA);
		// D-pad left returns focus to a and A clicks it.
		assertArrayEquals(new int[] { 1, 1 }, clicks);
		input.setCurrentActorNone();
		// With no focused actor, Enter is not handled and returns false.
		assertFalse(input.keyDown(Keys.ENTER));
	}

	@Test
	public void actionKeysFireOnlyInGame() {
		InputListener pause = mock(InputListener.class), jump = mock(InputListener.class);
		input.changeScreen(false);
		input.addActionKey(ActionKey.PAUSE, pause);
		input.addActionKey(ActionKey.JUMP, jump);
		input.buttonDown(pad, m.buttonStart);
		input.buttonDown(pad, m.buttonA);
		// Start reaches the pause listener and A the jump listener, through touchDown.
		verify(pause).touchDown(any(), anyFloat(), anyFloat(), anyInt(), anyInt());
		verify(jump).touchDown(any(), anyFloat(), anyFloat(), anyInt(), anyInt());
		// The keyboard goes to the stage in game.
		assertFalse(input.keyDown(Keys.ENTER));

		input.changeScreen(true);
		input.addActionKey(ActionKey.PAUSE, pause);
		input.buttonDown(pad, m.buttonStart);
		// Back in a menu screen, Start fires nothing, even with PAUSE registered again.
		verifyNoMoreInteractions(pause, jump);
	}

	@Test
	public void changeScreenClearsTheMaps() {
		menuAB();
		input.changeScreen(true);
		input.setCurrentActor(a);
		// The new screen has no links, so RIGHT and Enter return false and nothing is clicked even
		// with a focused.
		assertFalse(input.keyDown(Keys.RIGHT));
		assertFalse(input.keyDown(Keys.ENTER));
		assertArrayEquals(new int[] { 0, 0 }, clicks);
	}

	@Test
	public void aControllerIsAttachedWhileConnected() {
		input.connected(pad);
		// Connecting the pad marks a controller attached, and disconnecting it clears that.
		assertTrue(input.hasControllerAttached());
		input.disconnected(pad);
		assertFalse(input.hasControllerAttached());
	}
}
