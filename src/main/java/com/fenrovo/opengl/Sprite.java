package com.fenrovo.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something drawn with a plane at x, y, z, shifted by the engine's scroll offset. Sprites sort by
 * depth, the farthest (most negative z) first, which is the order they are drawn in.
 */
public class Sprite implements Comparable<Sprite> {

	public float x, y, z;
	public Plane plane;
	public OpenGLEngine engine;

	public Sprite() {
	}

	/**
	 * plane stays null here until a subclass sets it, and draw needs it.
	 */
	public Sprite(OpenGLEngine engine) {
		registerEngine(engine);
	}

	public Sprite(OpenGLEngine engine, Plane plane) {
		init(engine, plane);
	}

	public void registerEngine(OpenGLEngine engine) {
		this.engine = engine;
	}

	/**
	 * Takes the plane and registers it in the engine's drawables for this sprite's class, so that
	 * generateRandomPlane can pick it.
	 */
	public void init(OpenGLEngine engine, Plane plane) {
		registerEngine(engine);
		this.plane = plane;
		engine.drawables.add(getClass(), plane);
	}

	public void generateRandomPlane() {
		// Picks only among planes registered by init for this exact runtime class.
		plane = engine.drawables.getRandom(getClass());
	}

	public void tick() {
	}

	public void draw(GL10 gl) {
		gl.glLoadIdentity();
		// x is a world position. Subtracting the scroll offset moves sprites with the wallpaper
		// pages.
		gl.glTranslatef(x - engine.realOffsetX, y, z);
		plane.draw(gl);
	}

	public int compareTo(Sprite other) {
		// Ascending z, e.g. -30 sorts before -10.
		return Float.compare(z, other.z);
	}
}
