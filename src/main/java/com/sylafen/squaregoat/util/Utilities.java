/*
 * Builds the input chain that a screen installs. The shared non-touch processor always comes
 * first, so keys and gamepads are handled before the stage, and an optional extra processor is
 * placed before or after the stage.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylafen.squaregoat.SquareGoat;

public class Utilities {

	/**
	 * A multiplexer with the keys and gamepads (game.inputNoTouch) first, then the stage.
	 *
	 * @param processor An extra processor, or null.
	 * @param processorFirst True to put the extra processor before the stage, false after it.
	 */
	public static InputMultiplexer addInputMultiplexer(SquareGoat game, Stage stage, InputProcessor processor, boolean processorFirst) {
		InputMultiplexer multiplexer = new InputMultiplexer(game.inputNoTouch, stage);
		if (processor != null) {
			// Index 1 puts the extra processor between the non-touch processor and the stage, and
			// index 2 puts it at the end. The multiplexer stops at the first processor that
			// returns true.
			multiplexer.addProcessor(processorFirst ? 1 : 2, processor);
		}
		return multiplexer;
	}
}
