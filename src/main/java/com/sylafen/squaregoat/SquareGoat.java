/*
 * Creates the asset manager, queues every atlas, sound, music track and level the game uses,
 * blocks until all are loaded, then opens the play screen with the launch arguments. Levels are
 * read through Level.Loader, so that loader is registered before any .lvl is queued. The platform
 * resolver is kept in a static field so any code can reach the platform services through
 * getPlatformResolver.
 */
package com.sylafen.squaregoat;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.sylafen.squaregoat.gameobject.Level;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.util.PlatformResolver;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

/**
 * The game: loads every asset, then plays the sub-world (or level file) its arguments name.
 */
public class SquareGoat extends Game {
	/**
	 * Development switch: draws the frame rate on the game interface.
	 */
	public static boolean showFPS = false;
	private static PlatformResolver platformResolver;
	public AssetManager manager;
	public ControllerUtilities inputNoTouch;
	private String[] args;

	public SquareGoat(PlatformResolver resolver, String... args) {
		platformResolver = resolver;
		this.args = args;
	}

	public static PlatformResolver getPlatformResolver() {
		return platformResolver;
	}

	@Override
	public void create() {
		manager = new AssetManager();
		// Registered first: without it AssetManager has no loader for the Level type and the level
		// loads below would fail.
		manager.setLoader(Level.class, new Level.Loader(new InternalFileHandleResolver()));
		manager.load("data/ui/UI.txt", TextureAtlas.class);
		manager.load("data/ui/UI3.txt", TextureAtlas.class);
		manager.load(WorldDirector.ATLAS, TextureAtlas.class);
		for (String sound : new String[] { "laugh", "click", "block" }) {
			manager.load("data/sounds/" + sound + ".wav", Sound.class);
		}
		for (String music : new String[] { "music", "rain", "snow" }) {
			manager.load("data/sounds/" + music + ".wav", Music.class);
		}
		for (int subMundo = 0; subMundo <= 5; subMundo++) {
			// Sub-world 0 has 30 levels and sub-worlds 1 to 5 have 12 each, 90 files in all, named
			// like data/levels/1-0-30.lvl or data/levels/1-5-12.lvl.
			for (int nivel = 1; nivel <= (subMundo == 0 ? 30 : 12); nivel++) {
				manager.load("data/levels/1-" + subMundo + "-" + nivel + ".lvl", Level.class);
			}
		}
		// A .lvl argument is loaded as well so MainGame can run that single level; any other
		// argument is left for the director.
		for (String arg : args) {
			if (arg.endsWith(".lvl")) {
				manager.load(arg, Level.class);
			}
		}
		// Blocks until every queued asset is ready, so the screen built next can get any of them
		// from the manager at once.
		manager.finishLoading();
		SoundHelper.init(manager);
		inputNoTouch = new ControllerUtilities();
		setScreen(new MainGame(this, args));
	}
}
