/*
 * Runs a live wallpaper whose drawing is done by an OpenGLEngine subclass chosen at run time.
 * onCreate calls init, which a subclass overrides to set engineClass, so engineClass has to be set
 * before any engine is created. Each GLEngine builds its own OpenGLEngine, wraps it in an
 * OpenGLRenderer and renders through a GLSurfaceView redirected to the wallpaper surface.
 * Visibility changes pause and resume that view, while scroll offsets and touches go straight to
 * the OpenGLEngine.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.OpenGLRenderer;

/**
 * A live wallpaper drawn by an OpenGLEngine of the class that the subclass names in init.
 */
public class GLLWPService extends WallpaperService {

	public Class<? extends OpenGLEngine> engineClass;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	public void init() {
		// override in subclass: set engineClass
	}

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	public class GLEngine extends Engine {

		public OpenGLEngine engine;
		public OpenGLRenderer renderer;
		public WallpaperGLSurfaceView glSurfaceView;
		public float lastX, lastY;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this call the wallpaper gets no onTouchEvent calls, so touch and swipe would
			// never reach the engine.
			setTouchEventsEnabled(true);
			try {
				// Reflective creation needs a public no-argument constructor; a null engineClass
				// or a failed construction is rethrown as a RuntimeException.
				engine = engineClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			engine.start(GLLWPService.this);
			renderer = new OpenGLRenderer(engine);
			glSurfaceView = new WallpaperGLSurfaceView(GLLWPService.this);
			glSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			engine.setOffset(xOffset, yOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				engine.touch(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Moves are sent as the change since the previous event: a down at x=100 followed
				// by a move to x=130 swipes by 30. Because lastX and lastY are updated on every
				// action, the first move is measured from the touch point.
				engine.swipe(event.getX() - lastX, event.getY() - lastY);
			}
			lastX = event.getX();
			lastY = event.getY();
			super.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}

		/**
		 * A GLSurfaceView that draws on the wallpaper's surface instead of a window's.
		 */
		public class WallpaperGLSurfaceView extends GLSurfaceView {

			public WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// Returning the wallpaper's holder makes the GL thread create its EGL surface on
				// the wallpaper's surface rather than on one of its own.
				return getSurfaceHolder();
			}

			public void onDestroy() {
				// The wallpaper view is never attached to a window, so the detach handling, which
				// ends the render thread, has to be called by hand when the engine is destroyed.
				super.onDetachedFromWindow();
			}
		}
	}
}
