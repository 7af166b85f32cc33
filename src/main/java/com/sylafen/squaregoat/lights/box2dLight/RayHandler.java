/*
 * Renders lighting in two passes. updateAndRender() first refreshes every light's vertices, then
 * draws each light as a triangle fan, blended additively, into an off-screen light map cleared to
 * the ambient colour. It uses the camera matrix given by setCombinedMatrix. Last, it draws the
 * light map over the whole screen with a multiplying blend, so a dark ambient dims the scene and
 * lit areas keep it. Lights add and remove themselves through the package-private list.
 */
package com.sylafen.squaregoat.lights.box2dLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the lights of a world and draws them: a light map, cleared to the ambient colour with each
 * light added as a fan of its rays, multiplies the screen, so dark ambient darkens and lights brighten.
 * GL objects are made on the first render.
 */
public class RayHandler {

	/** Scales every light distance. */
	public static float gammaCorrectionParameter = 1;

	/**
	 * Each vertex keeps its packed colour, and the fragment shader outputs it unchanged.
	 */
	private static final String VERTEX = "attribute vec4 a_position;\nattribute vec4 a_color;\n"
			+ "uniform mat4 u_projTrans;\nvarying vec4 v_color;\n"
			+ "void main() {\n\tv_color = a_color;\n\tgl_Position = u_projTrans * a_position;\n}\n";
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\nvoid main() {\n\tgl_FragColor = v_color;\n}\n";

	final World world;
	/**
	 * Filled by the Light constructor and emptied by Light.remove.
	 */
	final Array<Light> lights = new Array<Light>();
	private final Color ambient = new Color();
	private final Matrix4 combined = new Matrix4();
	private FrameBuffer lightMap;
	private ShaderProgram shader;
	private SpriteBatch batch;
	private Mesh mesh;

	public RayHandler(World world) {
		this.world = world;
	}

	public void setAmbientLight(float r, float g, float b, float a) {
		ambient.set(r, g, b, a);
	}

	/** A copy of the ambient colour. */
	public Color getAmbientLight() {
		// Changing the copy does not alter the handler's ambient; set it back with
		// setAmbientLight.
		return ambient.cpy();
	}

	/** Sets the camera matrix (world in metres) the lights are drawn with. */
	public void setCombinedMatrix(Matrix4 combined) {
		this.combined.set(combined);
	}

	/** Updates every light, then draws the light map over the screen. */
	public void updateAndRender() {
		for (Light light : lights)
			light.update();
		// The frame buffer takes the back-buffer size as it is at this first render.
		if (lightMap == null) {
			lightMap = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), false);
			shader = new ShaderProgram(VERTEX, FRAGMENT);
			batch = new SpriteBatch(1);
			// A 1 x 1 projection lets a unit quad cover the whole screen.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 1, 1);
			// DST_COLOR, ZERO multiplies the screen by the light map: a screen value of 0.8 under
			// an ambient of 0.2 becomes 0.16.
			batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
		}
		lightMap.begin();
		Gdx.gl.glClearColor(ambient.r, ambient.g, ambient.b, ambient.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Each light adds its colour weighted by its alpha, so overlapping lights add up, clamped
		// at 1 in the RGBA8888 buffer.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		shader.bind();
		shader.setUniformMatrix("u_projTrans", combined);
		for (Light light : lights) {
			int n = light.verts.length / 3;
			// One mesh is reused for all lights and only replaced by a bigger one when a light has
			// more vertices than it holds.
			if (mesh == null || mesh.getMaxVertices() < n) {
				if (mesh != null)
					mesh.dispose();
				mesh = new Mesh(false, n, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), VertexAttribute.ColorPacked());
			}
			mesh.setVertices(light.verts);
			mesh.render(shader, GL20.GL_TRIANGLE_FAN);
		}
		lightMap.end();
		batch.begin();
		// Frame buffer textures are stored bottom-up, hence v from 0 to 1.
		batch.draw(lightMap.getColorBufferTexture(), 0, 0, 1, 1, 0, 0, 1, 1);
		batch.end();
	}
}
