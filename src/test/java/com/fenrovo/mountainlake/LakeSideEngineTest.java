/*
 * Tests LakeSideEngine directly, without a renderer. Each test starts an engine on the Robolectric
 * application context, sizes it to 480 × 800 on a StubGL, draws frames and then reads its public
 * fields. Settings are changed by saving through a separate CustomSettings, either before the
 * engine starts or while it runs. Tests that change the default time zone rely on the @After
 * method to restore the zone captured when the test object was made.
 */
package com.fenrovo.mountainlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.opengl.Sprite;

import glstub.StubGL;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LakeSideEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final GL10 gl = StubGL.create();
	/**
	 * JUnit makes a new instance for each test method, so this holds the zone as it was before
	 * that test ran.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * The stored values are loaded first, so a test changes only the fields it sets before saving.
	 */
	private CustomSettings stored() {
		CustomSettings cs = new CustomSettings(context);
		cs.load();
		return cs;
	}

	private LakeSideEngine running(int frames) {
		return running(frames, gl);
	}

	/**
	 * The order matters: start, then setSize, then draw, since a frame needs both the context and
	 * the size.
	 */
	private LakeSideEngine running(int frames, GL10 gl) {
		LakeSideEngine engine = new LakeSideEngine();
		engine.start(context);
		engine.setSize(gl, 480, 800);
		for (int i = 0; i < frames; i++) engine.draw(gl);
		return engine;
	}

	private static int count(List<Sprite> sprites, Class<?> type) {
		int n = 0;
		for (Sprite s : sprites) if (type.isInstance(s)) n++;
		return n;
	}

	@Test
	public void drawsTheSceneWithTheSavedCounts() {
		CustomSettings cs = stored();
		cs.flowerCount = 4;
		cs.particleCount = 6;
		cs.save();

		LakeSideEngine engine = running(50);

		assertTrue(engine.initialized);
		assertNotNull(engine.buffer);
		assertNotNull(engine.waterBuffer);
		assertEquals(4, count(engine.sprites, Flower.class));
		assertEquals(6, engine.ripples.length);
		// Both values are milliseconds since midnight. The test allows 5 s either way, and the
		// second check accepts a pair that straddles midnight: for example, a timer of 86,399,000
		// against a now of 1,000 differs by 86,398,000.
		int now = LocalTime.now().toSecondOfDay() * 1000;
		assertTrue(Math.abs(engine.timer - now) < 5000 || Math.abs(engine.timer - now) > 86395000);
	}

	@Test
	public void drawsFlowersWithoutTheFramebufferExtension() {
		// This GL reports only the NPOT extension. The engine must then run with no water buffer,
		// yet still place every flower.
		LakeSideEngine engine = running(5, StubGL.create("GL_OES_texture_npot"));
		assertEquals(null, engine.waterBuffer);
		assertEquals(engine.cs.flowerCount, count(engine.sprites, Flower.class));
	}

	@Test
	public void respawnedRipplesStayInViewWhenScrolled() {
		LakeSideEngine engine = running(1);
		// A fixed seed makes the respawn positions the same on every run. An offset of 3 puts the
		// scene far off its start, which is where the parallax matters.
		engine.rand = new Random(7);
		engine.offsetX = engine.realOffsetX = 3;
		engine.setParticleCount(40);
		engine.draw(gl);
		for (Ripple r : engine.ripples) {
			// modifyWater draws a ripple at x less the scroll parallax
			float onScreen = r.x - (engine.realOffsetX * r.distance) * 30;
			// The bound is 100 × aspect × 0.415 plus a small tolerance. With an aspect of 0.6, for
			// example, that is 24.9.
			assertTrue(Math.abs(onScreen) <= 100 * engine.aspect * 0.415f + 1e-3f);
		}
	}

	@Test
	public void wavesMoveTheWaterOnlyWithAWaveSize() {
		LakeSideEngine engine = running(3);
		engine.cs.waveSize = 30;
		engine.draw(gl);
		// The row is the one 42% of the way down the grid, less one. Each row holds cols + 1
		// vertices of 3 floats, so i is the index of that row's first float.
		int row = (int) (engine.waterBuffer.rows * 0.42f) - 1;
		int i = (engine.waterBuffer.cols + 1) * row * 3;
		boolean moved = false;
		for (int c = 0; c <= engine.waterBuffer.cols * 3; c++) {
			moved |= engine.waterBuffer.vertices[i + c] != engine.buffOrig[i + c];
		}
		assertTrue(moved);

		engine.cs.waveSize = 0;
		engine.draw(gl);
		for (int c = 0; c <= engine.waterBuffer.cols * 3; c++) {
			// With a wave size of 0, the row must equal buffOrig exactly, so a delta of 0 is used.
			assertEquals(engine.buffOrig[i + c], engine.waterBuffer.vertices[i + c], 0);
		}
	}

	@Test
	public void birdsFlyAndTheSkyFollowsTheTimeOfDay() {
		LakeSideEngine engine = running(1);
		List<Float> before = new ArrayList<Float>();
		for (Sprite s : ((LandscapeEngine) engine).sprites) before.add(s.x);
		assertFalse(before.isEmpty());
		engine.draw(gl);
		for (int i = 0; i < before.size(); i++) {
			// Every bird must have moved after a single frame.
			assertNotEquals(before.get(i), ((LandscapeEngine) engine).sprites.get(i).x, 0);
		}

		float[] noon = skyAt(engine, 12);
		float[] midnight = skyAt(engine, 0);
		// Noon's blue must exceed midnight's by more than 0.3.
		assertTrue(noon[2] > midnight[2] + 0.3f);
	}

	private float[] skyAt(LakeSideEngine engine, int hour) {
		// A zone in which the local time now is the given hour
		long utcMillisOfDay = System.currentTimeMillis() % (24 * 3600000L);
		// offset is the chosen hour less the current UTC time of day, so the local time becomes
		// that hour. For example, at 15:00 UTC, an hour of 12 gives an offset of -3 h.
		int offset = (int) (hour * 3600000L - utcMillisOfDay);
		TimeZone.setDefault(new SimpleTimeZone(offset, "test"));
		engine.draw(gl);
		return new float[] { engine.square.r, engine.square.g, engine.square.b };
	}

	@Test
	public void followsSwipesAndBringsFlowersBack() {
		LakeSideEngine engine = running(1);
		engine.swipe(-100, 0);
		// offsetX jumps at once, while realOffsetX eases towards it: after one frame it lies
		// strictly between 0 and 0.8, and after 200 more it is within 0.001 of 0.8.
		assertEquals(0.8f, engine.offsetX, 1e-5);
		engine.draw(gl);
		float first = engine.realOffsetX;
		assertTrue(first > 0 && first < 0.8f);
		for (int i = 0; i < 200; i++) engine.draw(gl);
		assertEquals(0.8f, engine.realOffsetX, 1e-3);

		// Scrolling to 40 takes the flowers far out of view. After 400 frames, each of them must
		// be visible again.
		engine.offsetX = 40;
		for (int i = 0; i < 400; i++) engine.draw(gl);
		for (Sprite s : engine.sprites) {
			if (s instanceof Flower) assertTrue(engine.isVisible(s));
		}
	}

	@Test
	public void takesUpSettingsSavedWhileRunning() {
		LakeSideEngine engine = running(2);
		CustomSettings cs = stored();
		cs.flowerCount = 7;
		cs.particleCount = 3;
		cs.save();
		// The counts change with no frame drawn in between, so the save itself must reach the
		// running engine.
		assertEquals(7, count(engine.sprites, Flower.class));
		assertEquals(3, engine.ripples.length);

		List<Float> places = new ArrayList<Float>();
		for (Sprite s : engine.sprites) places.add(s.x);
		cs.waveSize = 55;
		cs.save();
		assertEquals(55, engine.cs.waveSize);
		for (int i = 0; i < places.size(); i++) {
			// A change to the wave size alone must leave every flower where it was.
			assertEquals(places.get(i), engine.sprites.get(i).x, 0);
		}
	}
}
