/*
 * Tests the shared GL layer on its own. It covers GLWallpaperSettings persistence and its lock
 * flags, the vertex grid of Plane, the ordering of Sprite, the per-class drawables store of
 * OpenGLEngine, and the time-of-day blend of ColorFader. GL calls go to StubGL; one test wraps it
 * in a proxy that records the texture names passed to glDeleteTextures.
 */
package com.fenrovo.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.fenrovo.glwallpaper.GLWallpaperSettings;
import com.fenrovo.landscapewallpaper.ColorFader;

import glstub.StubGL;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenGLLayerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);

	@Test
	public void settingsSavedOnOneObjectLoadOnAnother() {
		GLWallpaperSettings saved = new GLWallpaperSettings(context);
		saved.load();
		saved.scrollSpeed = 70;
		saved.swipeScroll = true;
		saved.save();

		GLWallpaperSettings loaded = new GLWallpaperSettings(context);
		loaded.load();
		assertEquals(70, loaded.scrollSpeed);
		assertTrue(loaded.swipeScroll);
	}

	@Test
	public void aLockedOptionLoadsItsDefaultWhateverIsStored() {
		GLWallpaperSettings saved = new GLWallpaperSettings(context);
		saved.load();
		saved.scrollSpeed = 70;
		saved.save();

		final Resources res = context.getResources();
		// These resources report LockedScrollSpeed as true and pass every other boolean to the
		// real resources, so load must return the default scroll speed even though 70 is stored.
		final Resources locked = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public boolean getBoolean(int id) {
				return id == R.bool.LockedScrollSpeed || super.getBoolean(id);
			}
		};
		GLWallpaperSettings settings = new GLWallpaperSettings(new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return locked;
			}
		});
		settings.load();
		assertEquals(res.getInteger(R.integer.ScrollSpeedDefault), settings.scrollSpeed);
	}

	@Test
	public void aPlaneHoldsItsVerticesRowByRow() {
		Plane plane = new Plane(StubGL.create(), bitmap, 2, 4, 9, 299, false);
		// The grid is 9 × 299 segments, which makes 10 × 300 vertices of 3 floats each. The plane
		// spans x from -1 to 1 and y from 2 to -2.
		assertEquals(10 * 300 * 3, plane.vertices.length);
		// first row at the top edge, last at the bottom, x from left to right within a row
		assertEquals(2f, plane.vertices[1], 1e-5);
		// Row 299 starts at vertex 299 × 10, which is float 8970; adding 1 picks out its y.
		assertEquals(-2f, plane.vertices[(299 * 10) * 3 + 1], 1e-5);
		assertEquals(-1f, plane.vertices[0], 1e-5);
		assertEquals(1f, plane.vertices[9 * 3], 1e-5);
		assertEquals(plane.vertices[1], plane.vertices[9 * 3 + 1], 0);

		plane.setSize(4, 4);
		assertEquals(-2f, plane.vertices[0], 1e-5);
		assertEquals(2f, plane.vertices[9 * 3], 1e-5);
		// setSize rescales x to ±2, while origWidth keeps the width of 2 given at construction.
		assertEquals(2f, plane.origWidth, 0);
	}

	@Test
	public void spritesSortFarToNear() {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (float z : new float[] { -5, -50, -10 }) {
			Sprite s = new Sprite();
			s.z = z;
			sprites.add(s);
		}
		Collections.sort(sprites);
		// Sorting goes by ascending z, so -50, the farthest, comes first and -5 comes last.
		assertEquals(-50, sprites.get(0).z, 0);
		assertEquals(-5, sprites.get(2).z, 0);
	}

	@Test
	public void clearingASpriteClassForgetsItsPlanesAndDeletesTheirTextures() {
		final StubGL stub = new StubGL();
		final List<Integer> deleted = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), StubGL.INTERFACES, (proxy, method, args) -> {
			// The name recorded is the one at index 0 of the IntBuffer passed. Every call, this
			// one included, then goes on to StubGL.
			if (method.getName().equals("glDeleteTextures")) deleted.add(((IntBuffer) args[1]).get(0));
			return stub.invoke(proxy, method, args);
		});
		OpenGLEngine engine = new OpenGLEngine();
		engine.init(gl);
		Plane kept = new Plane(gl, bitmap, 1, 1, 1, 1);
		Plane first = new Plane(gl, bitmap, 1, 1, 1, 1);
		Plane second = new Plane(gl, bitmap, 1, 1, 1, 1);
		engine.drawables.add(Sprite.class, kept);
		engine.drawables.add(Flake.class, first);
		engine.drawables.add(Flake.class, second);

		engine.drawables.clear(gl, Flake.class);

		assertEquals(0, engine.drawables.getModelCount(Flake.class));
		assertEquals(1, engine.drawables.getModelCount(Sprite.class));
		// Clearing Flake must delete the textures of both Flake planes, in the order they were
		// added, and keep the plane stored under Sprite.
		assertEquals(List.of(first.texture.textureId, second.texture.textureId), deleted);
		assertFalse(deleted.contains(kept.texture.textureId));
	}

	/**
	 * The subclass exists only to give the drawables store a second class key.
	 */
	public static class Flake extends Sprite {
	}

	@Test
	public void faderBlendsBetweenSetTimesThroughMidnight() {
		// Black at 6 h and 0xc8c8c8 (200 per channel) at 18 h. Noon lies halfway between them,
		// giving 100. Midnight lies halfway round from 18 h back to 6 h, also giving 100. At 21 h
		// the colour is a quarter of the way from 200 to 0, giving 150. setValue takes
		// milliseconds.
		ColorFader fader = new ColorFader().add(6, 0xff000000).add(18, 0xffc8c8c8);
		fader.setValue(12 * 3600000);
		assertEquals(100 / 255f, fader.interval.red, 1e-2);
		fader.setValue(0);
		assertEquals(100 / 255f, fader.interval.green, 1e-2);
		fader.setValue(21 * 3600000);
		assertEquals(150 / 255f, fader.interval.blue, 1e-2);
		fader.setValue(6 * 3600000);
		assertEquals(0xff000000, fader.interval.getColor());
	}
}
