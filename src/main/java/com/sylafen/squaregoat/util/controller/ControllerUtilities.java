/*
 * Handles the keyboard and the gamepads through one object. changeScreen sets the mode and wipes
 * the previous screen's setup; the new screen then registers either focus maps and a starting
 * actor (menu mode) or action-key listeners (game mode). In menu mode, gamepad buttons are turned
 * into the same key codes and sent through keyDown, so both devices share one navigation path; in
 * game mode, they call the action listener's touchDown directly. The controller count starts from
 * the pads present at construction and then follows connect and disconnect events.
 */
package com.sylafen.squaregoat.util.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * Keys and gamepads. In a menu, the arrow keys and the pad move the focus (a tint) along the maps
 * and Enter or button A clicks the focused actor. In game, the gamepad's start button fires the
 * PAUSE action key and button A the JUMP one; the keyboard goes through the stage there. The
 * desktop's Escape key stands for BACK, which its keyboard lacks.
 */
public class ControllerUtilities extends InputAdapter implements ControllerListener {

	public enum ActionKey {
		PAUSE, JUMP
	}

	/**
	 * Where the focus goes from an actor in each direction; null stays put.
	 */
	public static class MapActorsMoveTo {
		/**
		 * Any of the four may be null. A target actor that has no map of its own takes the focus
		 * but then ignores every key.
		 */
		final Actor up, down, left, right;

		public MapActorsMoveTo(Actor up, Actor down, Actor left, Actor right) {
			this.up = up;
			this.down = down;
			this.left = left;
			this.right = right;
		}
	}

	/**
	 * Actors are keys by identity. Arrows and Enter act only while the focused actor is a key in
	 * this map.
	 */
	private final HashMap<Actor, MapActorsMoveTo> maps = new HashMap<>();
	/**
	 * Holds one listener per action; adding the same action again replaces the earlier listener.
	 */
	private final EnumMap<ActionKey, InputListener> actionKeys = new EnumMap<>(ActionKey.class);
	private boolean menu;
	private Actor current;
	private int controllers;

	public ControllerUtilities() {
		// After this registration the instance receives every controller event.
		Controllers.addListener(this);
		// Counts the pads already connected; events update the count after this.
		controllers = Controllers.getControllers().size;
	}

	/**
	 * Clears the maps, the focus and the action keys.
	 *
	 * @param menu True for focus navigation, false for the action keys of the game.
	 */
	public void changeScreen(boolean menu) {
		this.menu = menu;
		maps.clear();
		actionKeys.clear();
		// Going through setCurrentActor restores the old focus's colour before forgetting it.
		setCurrentActorNone();
	}

	public void addActorWithMap(Actor actor, MapActorsMoveTo map) {
		maps.put(actor, map);
	}

	public void setCurrentActor(Actor actor) {
		if (current != null) {
			// The alpha is kept, so an actor that is fading stays faded when it loses focus.
			current.setColor(1, 1, 1, current.getColor().a);
		}
		current = actor;
		if (actor != null) {
			// The tint multiplies the actor's colour, keeping red, scaling green by 0.8 and blue
			// by 0.4.
			actor.setColor(1, 0.8f, 0.4f, actor.getColor().a);
		}
	}

	public void setCurrentActorNone() {
		setCurrentActor(null);
	}

	public void addActionKey(ActionKey key, InputListener listener) {
		actionKeys.put(key, listener);
	}

	public boolean hasControllerAttached() {
		return controllers > 0;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE) {
			// Escape is always consumed, in both modes. When the installed processor is a
			// multiplexer from Utilities, this object receives BACK first. BACK is not one of the
			// cases below, so it returns false and the multiplexer passes BACK on to the stage.
			Gdx.input.getInputProcessor().keyDown(Keys.BACK);
			return true;
		}
		// With nothing focused, the lookup uses the key null and gets null, so keys do nothing
		// until a screen sets a focus.
		MapActorsMoveTo map = maps.get(current);
		// In game mode every key except Escape falls through to the next processor.
		if (!menu || map == null) {
			return false;
		}
		Actor to;
		switch (keycode) {
			case Keys.UP:
				to = map.up;
				break;
			case Keys.DOWN:
				to = map.down;
				break;
			case Keys.LEFT:
				to = map.left;
				break;
			case Keys.RIGHT:
				to = map.right;
				break;
			case Keys.ENTER:
			case Keys.DPAD_CENTER:
				// Enter clicks the focused actor and leaves the focus where it is.
				click(current);
				return true;
			default:
				return false;
		}
		// A null neighbour keeps the focus in place, but the arrow still counts as handled.
		if (to != null) {
			setCurrentActor(to);
		}
		return true;
	}

	/**
	 * A touch down and up at the actor's centre, so that its ClickListener clicks.
	 */
	private static void click(Actor actor) {
		// The centre is converted to stage coordinates because ClickListener tests the touch-up
		// point against the actor's bounds using the event's stage position.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The touch down marks the ClickListener pressed, and the touch up at the same point
		// inside the bounds completes the click. The button's shrink therefore happens and is
		// undone, and its trigger fires.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(centre.x);
			event.setStageY(centre.y);
			// With touch focus off, the handled touch down is not added to the stage's touch
			// focus. The event is fired straight at the actor and has no stage set on it.
			event.setTouchFocus(false);
			actor.fire(event);
		}
	}

	@Override
	public void connected(Controller controller) {
		// Only the count is kept; which pad connected is not recorded.
		controllers++;
	}

	@Override
	public void disconnected(Controller controller) {
		controllers--;
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
		ControllerMapping m = controller.getMapping();
		if (menu) {
			// Any button that is not a d-pad direction or A becomes Keys.UNKNOWN, which keyDown
			// answers with false.
			return keyDown(buttonCode == m.buttonDpadUp ? Keys.UP : buttonCode == m.buttonDpadDown ? Keys.DOWN
					: buttonCode == m.buttonDpadLeft ? Keys.LEFT : buttonCode == m.buttonDpadRight ? Keys.RIGHT
					: buttonCode == m.buttonA ? Keys.ENTER : Keys.UNKNOWN);
		}
		// Start means PAUSE and A means JUMP. Any other button looks up null, and EnumMap.get
		// answers null for that, so the button is not handled.
		InputListener listener = actionKeys.get(buttonCode == m.buttonStart ? ActionKey.PAUSE : buttonCode == m.buttonA ? ActionKey.JUMP : null);
		if (listener == null) {
			return false;
		}
		// The action listener is called as if its on-screen button were pressed, with a blank
		// event at 0,0. Its return value becomes the answer to the controller framework.
		return listener.touchDown(new InputEvent(), 0, 0, 0, 0);
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
		// Button releases are never handled, so an action fires on press only.
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value) {
		// Sticks and triggers are ignored; the pad moves the focus only through its d-pad buttons.
		return false;
	}
}
