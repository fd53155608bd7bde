/*
 * Tests FinalEngine as the wallpaper would run it, through an OpenGLRenderer. drawn creates a
 * surface, sizes it to 480 × 800 and draws frames. planes collects the plane of every sprite of a
 * given type, so tests can compare models by identity. The tests cover flower replanting, drawing
 * without the framebuffer extension or without flower images, and ripple respawns while the scene
 * is scrolled.
 */
package com.fenrovo.reflections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrovo.mountainlake.FinalEngine;
import com.fenrovo.mountainlake.FinalHelper;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLRenderer;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import glstub.StubGL;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectionsEngineTest {

	private final GL10 gl = StubGL.create();

	private FinalEngine started() {
		FinalEngine engine = new FinalEngine();
		engine.start(RuntimeEnvironment.getApplication());
		return engine;
	}

	private static FinalEngine drawn(FinalEngine engine, GL10 gl, int frames) {
		// Each call makes a new renderer, so calling drawn again on the same engine acts as a new
		// surface.
		OpenGLRenderer renderer = new OpenGLRenderer(engine);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);
		for (int i = 0; i < frames; i++) renderer.onDrawFrame(gl);
		return engine;
	}

	private static List<Plane> planes(FinalEngine engine, Class<?> type) {
		List<Plane> planes = new ArrayList<Plane>();
		for (Sprite s : engine.sprites) if (type.isInstance(s)) planes.add(s.plane);
		return planes;
	}

	@Test
	public void replantsFlowersWithTheNewModelAndOnANewSurface() {
		FinalEngine engine = drawn(started(), gl, 3);
		List<Plane> before = planes(engine, Flower.class);
		assertEquals(engine.rs.flowerCount, before.size());
		assertEquals(1, planes(engine, ReflectionsEngine.Background.class).size());

		// After switching to one flower model, a single draw must replace every flower plane with
		// a new one while keeping the count.
		engine.rs.flowerModels = 1;
		engine.draw(gl);
		List<Plane> after = planes(engine, Flower.class);
		assertEquals(before.size(), after.size());
		for (Plane p : after) assertFalse(before.contains(p));

		drawn(engine, gl, 2);
		// After a new surface, the flower count must be unchanged, with exactly one background and
		// one grass plane and no duplicates.
		assertEquals(before.size(), planes(engine, Flower.class).size());
		assertEquals(1, planes(engine, ReflectionsEngine.Background.class).size());
		assertEquals(1, planes(engine, Grass.class).size());
	}

	@Test
	public void drawsWithoutTheFramebufferExtensionOrFlowerImages() {
		FinalEngine engine = drawn(started(), StubGL.create("GL_OES_texture_npot"), 3);
		assertEquals(null, engine.waterBuffer);
		assertEquals(engine.rs.flowerCount, planes(engine, Flower.class).size());

		engine = started();
		// A helper that returns no flower images must leave the scene with no flowers, yet still
		// with its grass.
		engine.registerHelper(new FinalHelper() {
			public Image[] getFlowerImages(int value) {
				return null;
			}
		});
		drawn(engine, gl, 3);
		assertTrue(planes(engine, Flower.class).isEmpty());
		assertEquals(1, planes(engine, Grass.class).size());
	}

	@Test
	public void respawnedRipplesStayInViewWhenScrolled() {
		FinalEngine engine = drawn(started(), gl, 1);
		engine.rand = new Random(7);
		engine.offsetX = engine.realOffsetX = 3;
		engine.setRippleCount(40);
		engine.draw(gl);
		for (ReflectionsEngine.Ripple r : engine.ripples) {
			// modifyWater draws a ripple at x less the scroll parallax
			float onScreen = r.x - engine.realOffsetX * r.distance * 30;
			assertTrue(Math.abs(onScreen) <= 100 * engine.aspect * 0.415f + 1e-3f);
		}
	}
}
