/*
 * Tests the GL engine of LWPService under Robolectric. createEngine builds the service, takes its
 * engine and calls onCreate. Tests then either drive the renderer with a StubGL or send touch,
 * offset and visibility events straight to the engine.
 */
package com.fenrovo.mountainlakefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.mountainlake.Flower;
import com.fenrovo.mountainlake.LakeSideEngine;
import com.fenrovo.opengl.Sprite;

import glstub.StubGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LWPServiceTest {

	private final GL10 gl = StubGL.create();

	private GLLWPService.GLEngine createEngine() {
		LWPService service = Robolectric.setupService(LWPService.class);
		GLLWPService.GLEngine engine = (GLLWPService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/**
	 * Each event uses the current uptime and a y of 400; only x differs between calls.
	 */
	private static MotionEvent touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, 400, 0);
	}

	@Test
	public void drawsTheLakeSceneFrameAfterFrame() {
		GLLWPService.GLEngine engine = createEngine();
		engine.renderer.onSurfaceCreated(gl, null);
		engine.renderer.onSurfaceChanged(gl, 480, 800);
		for (int i = 0; i < 30; i++) engine.renderer.onDrawFrame(gl);

		LakeSideEngine scene = (LakeSideEngine) engine.engine;
		assertTrue(scene.initialized);
		// The scene counts one per frame, so 30 draws give 30.
		assertEquals(30, scene.counter);

		// A new surface is a new GL context: the scene initialises again.
		engine.renderer.onSurfaceCreated(gl, null);
		// The scene stays uninitialised until the next size arrives.
		assertFalse(scene.initialized);
		engine.renderer.onSurfaceChanged(gl, 800, 480);
		// A surface of 800 × 480, wider than it is tall, must switch on landscapeMode.
		assertTrue(scene.initialized && scene.landscapeMode);
		int flowers = 0;
		for (Sprite s : scene.sprites) if (s instanceof Flower) flowers++;
		assertEquals(scene.cs.flowerCount, flowers);
	}

	@Test
	public void touchesSwipeTheSceneAndVisibilityPausesGL() {
		GLLWPService.GLEngine engine = createEngine();
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
		assertEquals(0.8f, engine.engine.offsetX, 1e-5);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// Once a swipe has set the offset, a launcher's offset change must not move it.
		assertEquals(0.8f, engine.engine.offsetX, 1e-5);

		final StringBuilder calls = new StringBuilder();
		// The view is replaced by one that records the pause and resume calls. It is built with
		// engine.new because WallpaperGLSurfaceView is an inner class of the engine.
		engine.glSurfaceView = engine.new WallpaperGLSurfaceView(engine.glSurfaceView.getContext()) {
			@Override
			public void onPause() {
				calls.append("pause ");
			}

			@Override
			public void onResume() {
				calls.append("resume");
			}
		};
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// Hiding must pause GL and showing must resume it, in that order.
		assertEquals("pause resume", calls.toString());
	}
}
