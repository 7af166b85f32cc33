/*
 * Holds one level as read from JSON: its elements, ropes and hint positions. Level.Loader reads
 * the file through AssetManager and then sorts the elements into bases, obstacles, textures and
 * activables, so those getters are null until loading has finished. createBodies must run before
 * update or draw so that bodies and sprites exist; update then steps only the moving and timed
 * elements, and draw renders one z layer per call, with ropes drawn in layer 1.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

/**
 * One screen of a sub-world, read from a .lvl JSON file. Positions are pixels in the level's own
 * frame; createBodies places the level at a vertical offset in the director's world.
 */
public class Level {
	private int nivel;
	private float left;
	private float right;
	/**
	 * Empty by default, so a file without a phrase never yields null.
	 */
	private String phrase = "";
	private Array<LevelElement> elements = new Array<LevelElement>();
	private Array<SquareGoatRope> ropes = new Array<SquareGoatRope>();
	private Array<JumpHint> hints = new Array<JumpHint>();
	/** Sorted out of elements once the file is read. */
	private transient Array<LevelElement> bases, obstaculos, activables, textures;

	/**
	 * Makes the bodies of the level in the director's world, offY pixels up.
	 */
	public void createBodies(WorldDirector director, float offY) {
		// Each element and rope stores offY itself, so later resets, updates and draws use the
		// same offset without it being passed again.
		for (LevelElement element : elements) {
			element.createBody(director, offY);
		}
		for (SquareGoatRope rope : ropes) {
			rope.place(director, offY);
		}
	}

	/**
	 * Moves the moving blocks and switches the transforming ones.
	 */
	public void update(float delta) {
		// Uses the sorted list, so it relies on sort having run, which the loader does.
		for (LevelElement element : getActivables()) {
			element.update(delta);
		}
	}

	public void draw(int zOrder, SpriteBatch batch, float r, float g, float b, float a, boolean paused, boolean isMoving) {
		for (LevelElement element : elements) {
			if (element.getZ() == zOrder) {
				element.draw(batch, r, g, b, a, paused);
			}
		}
		// Ropes are drawn only in layer 1, after that layer's elements.
		if (zOrder == 1) {
			for (SquareGoatRope rope : ropes) {
				rope.draw(batch);
			}
		}
	}

	private void sort() {
		bases = new Array<LevelElement>();
		obstaculos = new Array<LevelElement>();
		activables = new Array<LevelElement>();
		textures = new Array<LevelElement>();
		for (LevelElement element : elements) {
			(element.isObstacle() ? obstaculos : element.isTexture() ? textures : bases).add(element);
			// Separately, movers and timed elements also go into activables, so one element can
			// sit in two lists.
			if (element.isMovible() || element.isTrans()) {
				activables.add(element);
			}
		}
	}

	public int getNivel() {
		return nivel;
	}

	public float getPosGoatStartLeft() {
		return left;
	}

	public float getPosGoatStartRight() {
		return right;
	}

	public String getPhrase() {
		return phrase;
	}

	public Array<LevelElement> getAll() {
		return elements;
	}

	public Array<LevelElement> getBases() {
		return bases;
	}

	public Array<LevelElement> getObstaculos() {
		return obstaculos;
	}

	public Array<LevelElement> getActivables() {
		return activables;
	}

	public Array<LevelElement> getTextures() {
		return textures;
	}

	public Array<SquareGoatRope> getRopes() {
		return ropes;
	}

	public Array<JumpHint> getAutomaticJumpPositions() {
		return hints;
	}

	/**
	 * Asset loader for .lvl files.
	 */
	public static class Loader extends SynchronousAssetLoader<Level, AssetLoaderParameters<Level>> {

		public Loader(FileHandleResolver resolver) {
			super(resolver);
		}

		@Override
		public Level load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Level> parameter) {
			// libGDX Json fills fields by name and skips transient ones, so the field initialisers
			// stay in force for any key the file leaves out.
			Level level = new Json().fromJson(Level.class, file);
			level.sort();
			return level;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Level> parameter) {
			// Null tells AssetManager that a level has no assets that must load before it.
			return null;
		}
	}
}
