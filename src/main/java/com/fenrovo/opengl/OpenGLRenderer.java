package com.fenrovo.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives an OpenGLEngine from a GLSurfaceView. A new surface comes with a new GL context, whose
 * textures and buffers the engine has to make again, so it initialises again on the next setSize.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {

	public OpenGLEngine engine;

	public OpenGLRenderer(OpenGLEngine engine) {
		this.engine = engine;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a new GL context, so everything made in the old one is gone.
		engine.initialized = false;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// This follows every onSurfaceCreated as well as each size change.
		engine.setSize(gl, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		engine.draw(gl);
	}
}
