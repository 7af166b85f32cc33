/*
 * Base class for the game tests. Before each test class it starts a headless libGDX application
 * once per JVM and installs a mocked GL20 whose shader, program and framebuffer checks all report
 * success. Before each test it clears the preferences. A test then calls start to build the game
 * and drives it with run, die, runOff and clear, which move the goat's body and step the director
 * at a fixed 60 frames a second. The static helpers mock the input and the window, send clicks and
 * taps, and search a stage for labels.
 */
package com.sylafen.squaregoat;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sylafen.squaregoat.desktop.DesktopResolver;
import com.sylafen.squaregoat.gameobject.WorldDirector;

/**
 * Runs the game headless, with a mocked GL20, from the same start as the desktop.
 */
public abstract class GdxTest {
	protected SquareGoat game;
	protected MainGame screen;
	protected WorldDirector director;

	@BeforeClass
	public static void startGdx() {
		// Gdx.app is static and stays set from an earlier test class, so the application is
		// created only once per JVM. The GL mock below is still replaced for every class.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// The player's own preferences stay out of the tests' reach.
			config.preferencesDirectory = ".prefs-tests/";
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		GL20 gl = mock(GL20.class);
		// Returning 1 gives every shader and program a non-zero handle, since libGDX treats 0 as a
		// failed create.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		// Writing 1 into the status buffer makes every shader compile report success.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Only the link-status query is answered, which lets ShaderProgram link; other program
		// queries leave the buffer unchanged.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		// Both statics point at the same mock, so code that uses either one works, and tests can
		// verify calls such as glDrawArrays on Gdx.gl.
		Gdx.gl = Gdx.gl20 = gl;
	}

	@Before
	public void clearPrefs() {
		// The headless backend hands back the same cached preferences object each time, so
		// clearing it in memory is what later reads see. Every test therefore starts with 3 hints
		// and sound on.
		Gdx.app.getPreferences("squaregoat").clear();
	}

	/**
	 * Starts the game as DesktopLauncher does with these arguments.
	 */
	protected void start(String... args) {
		start(new DesktopResolver(), args);
	}

	protected void start(com.sylafen.squaregoat.util.PlatformResolver resolver, String... args) {
		game = new SquareGoat(resolver, args);
		// create is called directly and there is no render loop, so game time passes only through
		// run.
		game.create();
		// The cast holds because a level argument makes the game screen the first screen.
		screen = (MainGame) game.getScreen();
		director = screen.getDirector();
	}

	/**
	 * Runs the director for that many seconds at 60 frames a second.
	 */
	protected void run(float seconds) {
		// The int counter is compared with seconds * 60. So 0.1 s gives 6 steps, 3.1 s gives 186
		// steps, and 0.01 s still gives one step, for i equal to 0.
		for (int i = 0; i < seconds * 60; i++) {
			director.update(1 / 60f);
		}
	}

	/**
	 * Drops the goat below its level that many times, each a death (a fall in test mode).
	 */
	protected void die(int times) {
		Body goat = director.getPlayer().getPlayerBody();
		for (int i = 0; i < times; i++) {
			// y -5 is below every level. The 0.1 s that follows lets the director see the fall and
			// count the death.
			goat.setTransform(goat.getPosition().x, -5, 0);
			run(0.1f);
		}
	}

	/**
	 * Puts the goat past the far side of its level, the side it runs to.
	 */
	protected void runOff() {
		Body goat = director.getPlayer().getPlayerBody();
		// A goat running left goes to x -1 and one running right to x 31; both are past the
		// level's 30 units, which is 960 px at 32 px a unit.
		goat.setTransform(director.getPlayer().isLooksLeft() ? -1 : 31, goat.getPosition().y, 0);
	}

	/**
	 * Runs off the far side of that many levels, each followed by the pan to the next.
	 */
	protected void clear(int levels) {
		for (int i = 0; i < levels; i++) {
			runOff();
			// The 1.2 s covers the pan to the next level, which PlaySubWorldTest shows is over
			// within about 1.2 s.
			run(1.2f);
		}
	}

	/**
	 * The application, its exit() stubbed so that the test application goes on.
	 */
	protected static Application exitless() {
		// The spy keeps the real behaviour of every other call and lets tests verify exit. Callers
		// set Gdx.app to it themselves and put the real application back afterwards.
		Application app = spy(Gdx.app);
		doNothing().when(app).exit();
		return app;
	}

	/**
	 * A mocked input that hands back the processor the game gave it last.
	 */
	protected static Input mockInput() {
		Input input = mock(Input.class);
		// A one-element array lets the answer lambda replace the captured processor.
		InputProcessor[] last = { null };
		doAnswer(i -> last[0] = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> last[0]);
		return input;
	}

	/**
	 * Clicks land in a 960x640 window: the input and the graphics are mocked.
	 */
	protected static void mockWindow() {
		Gdx.input = mockInput();
		Gdx.graphics = mock(Graphics.class);
		// Only the height is stubbed. The stage flips window y, which grows downward, against this
		// height to get stage y.
		when(Gdx.graphics.getHeight()).thenReturn(640);
	}

	protected static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/**
	 * A click at a window position through that input processor.
	 */
	protected static void click(int x, int y) {
		// Pointer 0 and button 0, the left button, for both the press and the release.
		input().touchDown(x, y, 0, 0);
		input().touchUp(x, y, 0, 0);
	}

	/**
	 * A tap on the game interface at a stage position, as the stage hands it to its listeners.
	 */
	protected void tap(float x, float y) {
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchDown);
		event.setStageX(x);
		event.setStageY(y);
		// The event goes to the interface root directly rather than through the stage's hit test,
		// so the root's listeners receive it wherever it lands. Only a touch down is sent.
		screen.getGameInterface().getRoot().fire(event);
	}

	/**
	 * True when the interface shows a label with that text, in a popup or table too.
	 */
	protected static boolean shows(Stage stage, String text) {
		return label(stage.getRoot(), text) != null;
	}

	/**
	 * The label with that text in the group, or null.
	 */
	protected static Label label(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// A child group is searched recursively before the next sibling, so the first match in
			// child order wins.
			Label found = actor instanceof Group ? label((Group) actor, text) : actor instanceof Label && ((Label) actor).textEquals(text) ? (Label) actor : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
