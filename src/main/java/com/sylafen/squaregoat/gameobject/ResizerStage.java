/*
 * Stage whose viewport depends on keepRatio: a FitViewport keeps the virtual aspect with bars, a
 * StretchViewport fills the window and distorts.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A Stage with a virtual size: getWidth and getHeight are the virtual size whatever the window,
 * which keeps the ratio (letterbox) or stretches to it.
 */
public class ResizerStage extends Stage {

	/**
	 * Overscan margins of a TV console; none here.
	 */
	protected float offSetXOuya = 0;
	protected float offSetYOuya = 0;

	public ResizerStage(float virtualWidth, float virtualHeight, boolean keepRatio) {
		// Both viewports are made with the virtual size, so stage coordinates stay in virtual
		// units once the viewport is updated on resize.
		super(keepRatio ? new FitViewport(virtualWidth, virtualHeight) : new StretchViewport(virtualWidth, virtualHeight));
	}
}
