/*
 * Tests the settings activity LWPActivity under Robolectric. It checks that the activity opens
 * with the stored values and a preview engine, and that each control saves to CustomSettings,
 * where a running wallpaper scene picks the change up. It also checks that the set-wallpaper
 * button starts the live wallpaper picker or shows a toast, and that locked controls spring back.
 * Seek bars are driven through drag, which sets the progress and then fires onStopTrackingTouch,
 * as a user lifting a finger would.
 */
package com.fenrovo.mountainlakefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.mountainlake.CustomSettings;
import com.fenrovo.mountainlake.Flower;
import com.fenrovo.mountainlake.LakeSideEngine;
import com.fenrovo.opengl.Sprite;

import glstub.StubGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LWPActivityTest {

	/**
	 * Reads the stored settings through a fresh object, so assertions see what was saved rather
	 * than what a live object holds.
	 */
	private CustomSettings stored() {
		CustomSettings cs = new CustomSettings(RuntimeEnvironment.getApplication());
		cs.load();
		return cs;
	}

	private LWPActivity open() {
		return Robolectric.buildActivity(LWPActivity.class).setup().get();
	}

	private static void drag(SeekBar seekBar, int progress) {
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void opensWithTheSavedValuesAndAPreview() {
		CustomSettings cs = stored();
		cs.waveSize = 42;
		cs.save();

		LWPActivity activity = open();

		// The saved 42 must appear both as the bar's progress and at the end of its label.
		assertEquals(42, activity.sbWaveSize.getProgress());
		assertTrue(activity.txtWaveSize.getText().toString().endsWith("42"));
		assertTrue(activity.le instanceof LakeSideEngine);
		// The preview scene must be a LakeSideEngine given the activity itself as its context.
		assertEquals(activity, activity.le.context);
	}

	@Test
	public void eachControlSavesAndTheRunningWallpaperTakesItUp() {
		GLLWPService.GLEngine wallpaper = (GLLWPService.GLEngine) Robolectric.setupService(LWPService.class).onCreateEngine();
		wallpaper.onCreate(wallpaper.getSurfaceHolder());
		GL10 gl = StubGL.create();
		wallpaper.renderer.onSurfaceCreated(gl, null);
		wallpaper.renderer.onSurfaceChanged(gl, 480, 800);
		// One frame is drawn so that a scene exists and is running before the activity changes
		// anything.
		wallpaper.renderer.onDrawFrame(gl);
		LakeSideEngine scene = (LakeSideEngine) wallpaper.engine;

		LWPActivity activity = open();
		drag(activity.sbWaveSize, 60);
		// The activity's own scene must hold the new value straight after the drag.
		assertEquals(60, activity.lse.cs.waveSize);
		drag(activity.sbFlowerCount, 3);
		drag(activity.sbBgDistance, 20);
		drag(activity.sbParticleCount, 5);
		drag(activity.sbMoonSize, 0);
		// The click toggles the box; the assertion below expects highClouds to be false after it.
		activity.cbHighClouds.performClick();

		CustomSettings cs = stored();
		assertEquals(60, cs.waveSize);
		assertEquals(3, cs.flowerCount);
		assertEquals(20, cs.bgDistance);
		assertEquals(5, cs.particleCount);
		assertEquals(0, cs.moonSize);
		assertFalse(cs.highClouds);

		// The wallpaper scene must hold every new value, including the flower count, without
		// drawing a new frame.
		assertEquals(60, scene.cs.waveSize);
		assertEquals(20, scene.cs.bgDistance);
		assertEquals(0, scene.cs.moonSize);
		assertFalse(scene.cs.highClouds);
		assertEquals(5, scene.cs.particleCount);
		int flowers = 0;
		for (Sprite s : scene.sprites) if (s instanceof Flower) flowers++;
		assertEquals(3, flowers);
		// A frame drawn after all the changes must complete without throwing.
		scene.draw(gl);
	}

	@Test
	public void setWallpaperOpensThePickerOrSaysThereIsNone() {
		LWPActivity activity = open();
		activity.findViewById(R.id.btnSetWallpaper).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		// The picker intent must name LWPService in this package as the wallpaper to set.
		assertEquals("com.fenrovo.mountainlakefull/.LWPService", component.flattenToShortString());

		// With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
		// nothing resolves, so this second click must fall back to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btnSetWallpaper).performClick();
		assertEquals(activity.getString(R.string.liveWallpaperNotSupported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedControlsGoBackAndTheUnlockButtonOpensTheFullVersion() {
		LWPActivity activity = open();
		View unlock = activity.findViewById(R.id.btnUnlockSettings);
		// With settings unlocked, the unlock button is hidden, yet clicking it must still open
		// fullVersionURL.
		assertEquals(View.GONE, unlock.getVisibility());
		unlock.performClick();
		assertEquals(activity.fullVersionURL, shadowOf(activity).getNextStartedActivity().getDataString());

		int waveSize = activity.sbWaveSize.getProgress();
		int particles = activity.sbParticleCount.getProgress();
		// Only the in-memory flag is changed, so the stored values stay as they were.
		activity.settings.unlockSettings = false;
		drag(activity.sbWaveSize, waveSize + 10);
		assertEquals(activity.getString(R.string.lockedSettings), ShadowToast.getTextOfLatestToast());
		assertEquals(waveSize, activity.sbWaveSize.getProgress());
		// A refused change must also reveal the unlock button.
		assertEquals(View.VISIBLE, unlock.getVisibility());
		// Clearing the toasts ensures that the next check sees a toast raised by the second drag,
		// not the one left over from the first.
		ShadowToast.reset();
		drag(activity.sbParticleCount, particles + 10);
		assertEquals(activity.getString(R.string.lockedSettings), ShadowToast.getTextOfLatestToast());
		assertEquals(particles, activity.sbParticleCount.getProgress());

		CustomSettings cs = stored();
		assertEquals(waveSize, cs.waveSize);
		// Neither refused drag may reach storage.
		assertEquals(particles, cs.particleCount);
	}
}
