/*
 * Runs the play screen each frame: the world director updates (unless frozen) and draws, the game
 * interface draws over it, and the pause or game-over interface draws on top when the director's
 * state says so. The three interfaces differ only by the mode number passed to GameInterface (0,
 * 1, 2), and changeInput or changeInputGameOver decide which one receives input. Construction
 * order matters: the director must exist before its theme is read for the interfaces, and input
 * goes to the game interface before the director starts.
 */
package com.sylafen.squaregoat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.interfaces.GameInterface;

/**
 * The game screen: the director's world under the game interface, with the pause or game over
 * interface on top while the game is in that state.
 */
public class MainGame implements Screen {
	private WorldDirector director;
	private GameInterface gameInterface;
	private GameInterface pauseInterface;
	private GameInterface gameOverInterface;
	/**
	 * True when the first argument names a .lvl file, a single-level run; only closeDialogEditor
	 * reads it.
	 */
	private boolean editor;
	/**
	 * Set by pauseSpecial or destroyAndExit; while true, render still draws everything but skips
	 * the director's update.
	 */
	private boolean frozen;
	/**
	 * Developer switch (SPACE): caps the frame rate at 30 while on.
	 */
	public boolean tryFPS = false;

	public MainGame(SquareGoat game, String... args) {
		director = new WorldDirector(game, this, args);
		// Example: args {"a.lvl"} gives true; args {"1-2"} or no args give false, the length check
		// keeping args[0] from being read on an empty array.
		editor = args.length > 0 && args[0].endsWith(".lvl");
		boolean illuminated = director.getTheme().isIlluminated();
		gameInterface = new GameInterface(960, 640, true, this, 0, game, illuminated);
		pauseInterface = new GameInterface(960, 640, true, this, 1, game, illuminated);
		gameOverInterface = new GameInterface(960, 640, true, this, 2, game, illuminated);
		changeInput(false);
		director.start();
	}

	@Override
	public void render(float delta) {
		if (!frozen) {
			director.update(delta);
		}
		director.draw();
		gameInterface.render();
		if (director.getEstado() == WorldDirector.state.pause) {
			pauseInterface.render();
		} else if (director.getEstado() == WorldDirector.state.gameOver) {
			gameOverInterface.render();
		}
		drawFPS();
		// Applied on every frame, so toggling tryFPS takes effect on the next render with no other
		// call.
		Gdx.graphics.setForegroundFPS(tryFPS ? 30 : 60);
	}

	public void drawFPS() {
		gameInterface.drawFPS();
	}

	/**
	 * Gives the input to the pause interface, which is then shown, or back to the game.
	 */
	public void changeInput(boolean paused) {
		// Only one interface hears input at a time: the processor returned by the chosen interface
		// replaces whatever libGDX was feeding before.
		Gdx.input.setInputProcessor(paused ? pauseInterface.setInputProcessorPaused() : gameInterface.setInputProcesorGame());
	}

	public void changeInputGameOver() {
		Gdx.input.setInputProcessor(gameOverInterface.setInputProcessorGameOver());
	}

	/**
	 * Plays the sub-world again from its start.
	 */
	public void destroyAndReset() {
		director.restart();
	}

	/**
	 * Leaves the game: this program has no menu screen, so the application ends.
	 */
	public void destroyAndExit() {
		director.destroy();
		// The frame ends before the application does: no update of the emptied world.
		frozen = true;
		Gdx.app.exit();
	}

	/**
	 * Developer key: freezes the game without the pause menu, and unfreezes it.
	 */
	public void pauseSpecial() {
		frozen = !frozen;
	}

	public void switchTestMode() {
		director.switchTestMode();
	}

	public void changeStart() {
		director.changeStart();
	}

	/**
	 * Ends a single-level run.
	 */
	public void closeDialogEditor() {
		if (editor) {
			destroyAndExit();
		}
	}

	public WorldDirector getDirector() {
		return director;
	}

	public GameInterface getGameInterface() {
		return gameInterface;
	}

	public GameInterface getGameOverInterface() {
		return gameOverInterface;
	}

	@Override
	public void resize(int width, int height) {
		// Every viewport gets the new window size, or the one left out would keep drawing at the
		// old scale; true recentres its camera.
		director.resize(width, height);
		gameInterface.getViewport().update(width, height, true);
		pauseInterface.getViewport().update(width, height, true);
		gameOverInterface.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
