/*
 * Drives one sub-world from setup to end. The constructor parses arguments and builds the theme,
 * Box2D world, lights, SubMundo, goat and sounds; start() then lays out the first level. Each
 * frame update() runs the resume countdown, pans the camera after a clear, or steps physics and
 * checks for a fall, death or exit. draw() paints background, levels, goat, light map and
 * foreground in that order. The contact listener raises the dead flag during a physics step, and
 * update() consumes it right after.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.sylafen.squaregoat.MainGame;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.interfaces.GameInterface;
import com.sylafen.squaregoat.lights.box2dLight.RayHandler;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;

/**
 * Runs one sub-world: owns the Box2D world, the lights, the SubMundo, the goat and the camera, and
 * holds the rules: deaths, levels cleared, the pause countdown, hint mode, challenge lives and the
 * NonStop score. Levels are stacked upwards, 640 pixels apart; the camera pans up to the next one.
 */
public class WorldDirector {
	/**
	 * Pixels per Box2D metre: bodies live in metres and drawing in pixels, so a goat at x = 30 m
	 * is at 960 px, the right edge of the view.
	 */
	public static final float PPM = 32;
	public static final String ATLAS = "data/game/game.txt";
	/**
	 * Lives a challenge run starts with; each death spends one, and at zero the buy-lives popup
	 * pauses play.
	 */
	public static final int CHALLENGE_LIFES = 30;

	/**
	 * Only running, afterHintMode and hintMode count as unpaused. The pauseToRunning pair is the
	 * countdown; pauseShowPopup and tutorialPause stay until setEstado or resetPause is called.
	 */
	public enum state {
		running, afterHintMode, hintMode, pause, pauseShowPopup, pauseToRunning, pauseToRunningHintMode, gameOver, tutorialPause
	}

	private SquareGoat game;
	private MainGame screen;
	private World world;
	private RayHandler rayHandler;
	private SubMundo subMundo;
	private Player player;
	private Theme theme;
	private OrthographicCamera camera = new OrthographicCamera();
	private FitViewport viewport = new FitViewport(960, 640, camera);
	private SpriteBatch batch = new SpriteBatch();
	private Matrix4 screenMatrix = new Matrix4().setToOrtho2D(0, 0, 960, 640);
	private Music music;
	private Music ambient;
	private Level editorLevel;
	/**
	 * moving is true during the camera pan between two levels; dead is raised by the contact
	 * listener and cleared by update().
	 */
	private boolean desafio, nonStop, moving, dead, testMode;
	/**
	 * countdownTarget keeps the state given to resetPause and is mapped to running or hintMode
	 * when the countdown ends.
	 */
	private state estado = state.running, lastEstado = state.running, countdownTarget;
	private float countdown, flash;
	/**
	 * levelIndex counts levels cleared since start and sets the vertical offset. start() zeroes
	 * the other counters but not reloadTimes, so reloadTimes counts restarts.
	 */
	private int levelIndex, deaths, lifes, score, reloadTimes;

	/**
	 * Arguments: M-S (default 1-1), then optionally desafio or nonstop; or the path of one .lvl
	 * file for a single-level run.
	 */
	public WorldDirector(SquareGoat game, MainGame screen, String... args) {
		this.game = game;
		this.screen = screen;
		// Defaults to sub-world 1-1. An argument such as 2-3 replaces it, giving the theme path
		// data/themes/2-3 and SubMundo(2, 3); with several such arguments the last one wins.
		String[] ms = "1-1".split("-");
		for (String arg : args) {
			if (arg.endsWith(".lvl")) {
				editorLevel = game.manager.get(arg, Level.class);
			} else if (arg.matches("\\d+-\\d+")) {
				ms = arg.split("-");
			}
			// The flags are ORed over every argument, so their order does not matter and other
			// arguments leave them as set.
			desafio |= arg.equals("desafio");
			nonStop |= arg.equals("nonstop");
		}
		theme = new Theme(game, "data/themes/" + ms[0] + "-" + ms[1]);
		// Gravity of 30 m/s² downwards, with sleeping bodies allowed.
		world = new World(new Vector2(0, -30), true);
		world.setContactListener(new GoatContacts());
		rayHandler = new RayHandler(world);
		// A dim, slightly blue ambient: where no light reaches, the light map multiplies the scene
		// by 0.2, 0.2 and 0.3.
		rayHandler.setAmbientLight(0.2f, 0.2f, 0.3f, 1);
		subMundo = new SubMundo(Integer.parseInt(ms[0]), Integer.parseInt(ms[1]), game, this);
		player = new Player(this);
		music = game.manager.get("data/sounds/music.wav", Music.class);
		music.setLooping(true);
		// Rain wins over snow when a theme sets both. With neither, ambient stays null and the
		// ambient-sound methods do nothing.
		if (theme.isRaining() || theme.isEstaNevando()) {
			ambient = game.manager.get(theme.isRaining() ? "data/sounds/rain.wav" : "data/sounds/snow.wav", Music.class);
			ambient.setLooping(true);
		}
	}

	/**
	 * Starts the sub-world from its first level.
	 */
	public void start() {
		GameInterface hud = screen.getGameInterface();
		GameStatsHelper.canGetacTireless = true;
		levelIndex = deaths = score = 0;
		lifes = CHALLENGE_LIFES;
		camera.position.set(480, 320, 0);
		if (editorLevel != null) {
			subMundo.initFromEditor(theme);
			subMundo.addLevel(editorLevel);
			hud.setCurrentLevel(editorLevel.getNivel());
		} else if (nonStop) {
			subMundo.initRandom(theme);
			hud.initInfiniteMode();
			hud.setCurrentScore(0);
		} else {
			subMundo.init(theme);
			hud.setCurrentLevel(1, subMundo.getMaxNivel());
		}
		if (desafio) {
			hud.resetChallenge();
		} else {
			hud.reset();
		}
		// The first level's bodies go at height 0; later ones are built at levelIndex * 640 px
		// when they are reached.
		subMundo.getCurrentLevel().createBodies(this, 0);
		subMundo.resetActivablesAll(true);
		player.reloadPlayer();
		player.resetLevelLifes();
		if (theme.isIlluminated()) {
			subMundo.cargaLuces();
		}
		hud.setHintButton(!nonStop);
		hud.setLevelPhrase("");
		resetMusic();
		playAmbientSounds();
		// estado must be running before showPhrase, which acts in no other state. With no phrase,
		// the level opens with the 3-2-1 countdown instead.
		estado = state.running;
		if (!showPhrase()) {
			resetPause(state.running);
		}
	}

	/**
	 * Shows the current level's phrase, if it has one, and waits in the tutorial pause for a tap.
	 * NonStop shows no phrase.
	 */
	private boolean showPhrase() {
		String phrase = subMundo.getCurrentLevel().getPhrase();
		if (phrase.isEmpty() || estado != state.running || nonStop) {
			return false;
		}
		screen.getGameInterface().setLevelPhrase(phrase);
		estado = state.tutorialPause;
		return true;
	}

	/**
	 * Destroys the sub-world and plays it again from its start.
	 */
	public void restart() {
		destroy();
		reloadTimes++;
		start();
	}

	public void destroy() {
		if (moving) {
			// The level being left still has its bodies: drop it as a finished pan would.
			dropLevelLeft();
		}
		subMundo.stopBloquesAnimatedSounds();
		if (theme.isIlluminated()) {
			subMundo.removeLights();
		}
		subMundo.destroySubWorld();
	}

	public void update(float delta) {
		// With frames of 0.25 s, countdown goes 2.75, 2.5 and so on, shown as 3 until it reaches
		// 2; at 0 or below, play resumes.
		if (estado == state.pauseToRunning || estado == state.pauseToRunningHintMode) {
			countdown -= delta;
			screen.getGameInterface().setCountdown((int) Math.ceil(countdown));
			if (countdown <= 0) {
				screen.getGameInterface().finishCountdown();
				// A target of running or pauseToRunning ends in running, and a target of hintMode
				// or pauseToRunningHintMode ends in hintMode; any other target is kept as it is.
				estado = countdownTarget == state.pauseToRunning ? state.running
						: countdownTarget == state.pauseToRunningHintMode ? state.hintMode : countdownTarget;
				// The hint button stays hidden in NonStop and while a hint is already playing.
				screen.getGameInterface().setHintButton(!nonStop && estado != state.hintMode);
			}
		}
		// During the pan, physics is not stepped. The camera rises 640 px per second, one level
		// per second, and stops at the new level's centre, e.g. 960 for levelIndex 1.
		if (moving && isNotPaused()) {
			camera.position.y = Math.min(camera.position.y + 640 * delta, getLevelOffset() + 320);
			if (camera.position.y >= getLevelOffset() + 320) {
				enterLevel();
			}
			subMundo.update();
			return;
		}
		if (!isNotPaused()) {
			return;
		}
		player.update();
		subMundo.getCurrentLevel().update(delta);
		// A fixed step of 1/60 s whatever delta is, with 6 velocity and 2 position iterations;
		// contacts found in it may set dead.
		world.step(1 / 60f, 6, 2);
		subMundo.update();
		Vector2 pos = player.getPlayerBody().getPosition();
		// A fall means more than 64 px below the current level's floor: for levelIndex 2 (offset
		// 1280), below 1216 px, which is 38 m.
		boolean fell = pos.y * PPM < getLevelOffset() - 64;
		// Outside test mode, a fall or an obstacle costs a life. In test mode obstacles are
		// ignored and a fall only puts the goat back at the start.
		if (fell || dead) {
			dead = false;
			if (!testMode) {
				die();
			} else if (fell) {
				player.reloadPlayer();
			}
		} else if (player.isLooksLeft() ? pos.x < 0 : pos.x * PPM > 960) {
			levelCleared();
		}
	}

	private void die() {
		GameInterface hud = screen.getGameInterface();
		// Both counters change in every mode; the interface shows the lives left in a challenge
		// and the deaths otherwise.
		deaths++;
		lifes--;
		// This per-level count decides the NonStop perfect bonus.
		player.addLevelLife();
		hud.setDeathsPlayer(desafio ? lifes : deaths);
		player.reloadPlayer();
		reloadActibables();
		subMundo.resetCurrentAnimations();
		subMundo.resetDelayAnimations();
		// pauseShowPopup is a paused state, so update() does nothing more until another state is
		// set.
		if (desafio && lifes <= 0) {
			estado = state.pauseShowPopup;
			hud.showPopUpBuyLifes();
		}
	}

	private void levelCleared() {
		GameInterface hud = screen.getGameInterface();
		subMundo.desenganchaCuerdas();
		// A clear during a hint marks the hint as over; endHintMode turns it back into running on
		// the next level.
		if (estado == state.hintMode) {
			estado = state.afterHintMode;
		}
		// A single editor level is replayed: the goat and activables go back to their start, and
		// no pan happens.
		if (editorLevel != null) {
			player.reloadPlayer();
			reloadActibables();
			endHintMode(hud);
			return;
		}
		if (!nonStop && subMundo.isLastLevel()) {
			// start() sets this flag to true; the achievement is asked for only if the flag is
			// still true when the last level is cleared.
			if (GameStatsHelper.canGetacTireless) {
				SquareGoat.getPlatformResolver().gameServiceUnlockAchievement("tireless");
			}
			screen.destroyAndExit();
			return;
		}
		if (nonStop) {
			// Each NonStop level scores 100, plus 50 when the goat did not die on it: a clean
			// clear after 400 points gives 550.
			score += 100;
			if (player.getLevelLifes() == 0) {
				score += 50;
				hud.showBonus(LanguagesManager.getInstance().getString("perfect"), "50");
			}
			hud.setCurrentScore(score);
			// With two or fewer levels left, ten random ones are appended, so there is a next
			// level to pan to.
			if (subMundo.levelsSize() <= 2) {
				subMundo.addRandomLevels(10);
			}
		}
		subMundo.stopBloquesAnimatedSounds();
		if (theme.isIlluminated()) {
			subMundo.removeLights();
		}
		// Order matters here. levelIndex rises before createBodies so the new bodies go one level
		// higher, and the goat's body is deactivated so it does not fall while the camera pans.
		setMoving(true);
		levelIndex++;
		subMundo.getCurrentLevel().createBodies(this, getLevelOffset());
		player.reloadPlayer();
		player.getPlayerBody().setActive(false);
	}

	/**
	 * The view has reached the next level: the one left is dropped and play goes on.
	 */
	private void enterLevel() {
		GameInterface hud = screen.getGameInterface();
		dropLevelLeft();
		player.resetLevelLifes();
		if (theme.isIlluminated()) {
			subMundo.cargaLuces();
		}
		if (!nonStop) {
			hud.setCurrentLevel(subMundo.getCurrentLevel().getNivel(), subMundo.getMaxNivel());
		}
		hud.setLevelPhrase("");
		// endHintMode must run before showPhrase: it turns afterHintMode into running, the only
		// state in which the new level's phrase can show.
		endHintMode(hud);
		showPhrase();
	}

	/**
	 * Ends the pan: the level left and its bodies are dropped and the goat is back in play.
	 */
	private void dropLevelLeft() {
		setMoving(false);
		subMundo.cargaNuevoNivel();
		subMundo.resetActivablesLast(world);
		player.getPlayerBody().setActive(true);
	}

	/**
	 * The level after a hint run plays as usual: the bulb is back and the hint phrase gone.
	 */
	private void endHintMode(GameInterface hud) {
		if (estado == state.afterHintMode) {
			estado = state.running;
			hud.setHintButton(true);
			hud.setLevelPhrase("");
		}
	}

	public void draw() {
		Color sky = theme.getColor();
		Gdx.gl.glClearColor(sky.r + flash, sky.g + flash, sky.b + flash, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewport.apply();
		// The background is drawn in fixed 960 x 640 screen coordinates, so it does not scroll
		// with the camera.
		batch.setProjectionMatrix(screenMatrix);
		batch.begin();
		subMundo.drawBackground(batch);
		batch.end();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// Sprites are tinted to 85%, and lightning brightens them up to a cap of 1: a flash of 0.1
		// gives 0.95.
		float light = Math.min(1, 0.85f + flash);
		for (int z = 0; z <= 2; z++) {
			// During a pan, both the level being left and the next one are drawn; otherwise only
			// the current one.
			for (int nivel = 0; nivel <= (moving ? 1 : 0); nivel++) {
				subMundo.drawLevel(nivel, z, batch, light, light, light, 1, moving);
			}
			// The goat is drawn after layer 1 and before layer 2, so layer 2 covers it.
			if (z == 1) {
				player.draw(batch);
			}
		}
		batch.end();
		if (theme.isIlluminated()) {
			// The lights are in metres and the camera in pixels, so a copy of the camera matrix is
			// scaled by PPM; scaling the copy leaves the camera's own matrix alone.
			rayHandler.setCombinedMatrix(camera.combined.cpy().scl(PPM));
			rayHandler.updateAndRender();
		}
		batch.setProjectionMatrix(screenMatrix);
		batch.begin();
		// The front layer is drawn after the light map, so the darkness does not cover it.
		subMundo.drawFront(batch);
		batch.end();
	}

	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	/**
	 * Counts down 3-2-1 on the game interface, then goes on in the given state (running for
	 * pauseToRunning, hint mode for pauseToRunningHintMode).
	 */
	public void resetPause(state target) {
		countdownTarget = target;
		// Both hint targets count down in pauseToRunningHintMode and all others in pauseToRunning,
		// for 3 seconds.
		estado = target == state.hintMode || target == state.pauseToRunningHintMode ? state.pauseToRunningHintMode : state.pauseToRunning;
		countdown = 3;
	}

	/**
	 * A lightning flash lights the scene up by that much.
	 */
	public void makeRelampago(float light) {
		// The same amount goes on the clear colour and on the ambient light, and disableRelampago
		// takes it off again: 0.5 makes the ambient 0.7, 0.7, 0.8, and then back.
		flash += light;
		Color c = rayHandler.getAmbientLight();
		rayHandler.setAmbientLight(c.r + light, c.g + light, c.b + light, c.a);
	}

	public void disableRelampago(float light) {
		makeRelampago(-light);
	}

	public void pauseAmbientSounds() {
		if (ambient != null) {
			ambient.pause();
		}
	}

	public void playAmbientSounds() {
		if (ambient != null && !PrefsHelper.isEffectsOff()) {
			ambient.play();
		}
	}

	public void stopMusic() {
		music.stop();
	}

	/**
	 * The music follows the sound preferences, once the caller has changed them.
	 */
	public void resetMusic() {
		// The check runs on the render thread before the next frame, not at once.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (PrefsHelper.isSoundOff()) {
					music.pause();
				} else {
					music.play();
				}
			}
		});
	}

	/**
	 * Developer key: the goat goes to the other start side of the level, facing the other way.
	 */
	public void changeStart() {
		boolean left = !player.isLooksLeft();
		player.place(left ? subMundo.getPosGoatStartLeft() : subMundo.getPosGoatStartRight(), left);
	}

	public void switchTestMode() {
		testMode = !testMode;
	}

	public void jumpPlayer() {
		player.jump();
	}

	public void reloadActibables() {
		subMundo.resetActualLevel();
	}

	public String getLocationWorld() {
		return subMundo.globalPosition();
	}

	public void giveMoreLifes(int more) {
		lifes += more;
		screen.getGameInterface().setDeathsPlayer(lifes);
	}

	public void goGameOver() {
		screen.getGameOverInterface().setGameOver();
	}

	public void destroyBody(Body body) {
		world.destroyBody(body);
	}

	public boolean isNotPaused() {
		return estado == state.running || estado == state.afterHintMode || estado == state.hintMode;
	}

	public boolean isPaused() {
		return !isNotPaused();
	}

	public boolean isTutorialPaused() {
		return estado == state.tutorialPause;
	}

	public float getLevelOffset() {
		// Height in pixels of the current level's floor: levelIndex 3 gives 1920.
		return levelIndex * 640;
	}

	public state getEstado() {
		return estado;
	}

	public void setEstado(state estado) {
		this.estado = estado;
	}

	public state getLastEstado() {
		return lastEstado;
	}

	public void setLastEstado(state lastEstado) {
		this.lastEstado = lastEstado;
	}

	public boolean isMoving() {
		return moving;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public boolean isDesafio() {
		return desafio;
	}

	public int getReloadTimes() {
		return reloadTimes;
	}

	public Player getPlayer() {
		return player;
	}

	public SubMundo getSubMundo() {
		return subMundo;
	}

	public World getWorld() {
		return world;
	}

	public RayHandler getRayHandler() {
		return rayHandler;
	}

	public Theme getTheme() {
		return theme;
	}

	public SquareGoat getGame() {
		return game;
	}

	/**
	 * Touching an obstacle kills the goat; the bases it touches are its ground.
	 */
	private class GoatContacts implements ContactListener {
		private LevelElement element(Contact contact) {
			Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
			// Only contacts that touch the goat matter. The other body's user data must be a
			// LevelElement, or the contact is ignored.
			Body other = a.getUserData() == player ? b : b.getUserData() == player ? a : null;
			return other != null && other.getUserData() instanceof LevelElement ? (LevelElement) other.getUserData() : null;
		}

		@Override
		public void beginContact(Contact contact) {
			LevelElement element = element(contact);
			if (element != null && element.isObstacle()) {
				dead = true;
			} else if (element != null) {
				// A counter rather than a flag, so the goat keeps ground while one of two touched
				// bases remains; ground holds the first body of the latest base touched.
				player.groundContacts++;
				player.ground = element.getBodies().first();
			}
		}

		@Override
		public void endContact(Contact contact) {
			LevelElement element = element(contact);
			if (element != null && !element.isObstacle()) {
				player.groundContacts--;
				// ground is cleared only when the goat leaves the base it names, so leaving an
				// older base keeps the newer one.
				if (player.ground == element.getBodies().first()) {
					player.ground = null;
				}
			}
		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {
		}
	}
}
