/*
 * Holds the landscape scene options and maps them to shared-preference keys. loadCustom reads
 * resource flags that lock the particle count and the silhouette. A locked option takes its
 * resource default, and saveCustom skips writing it, so any stored value stays untouched. The
 * cloud and moon options are always read and written, with defaults taken from resources or set to
 * true. loadDefaults resets, in memory, every option whose control id is missing from the
 * freeControls string.
 */
package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.glwallpaper.GLWallpaperSettings;

/**
 * Settings of the landscape scenes: particles, silhouette, clouds and the moon. As in
 * GLWallpaperSettings, a locked option takes its resource default and is never written back.
 */
public class LandscapeSettings extends GLWallpaperSettings {

	//locked settings
	public boolean lockedParticleCount;
	public boolean lockedSilhouette;

	//adjustable settings
	public int particleCount;
	public boolean silhouette;
	public boolean highClouds;
	public boolean lowClouds;
	public int moonSize;
	public int moonHorizontal;
	public int moonVertical;

	public LandscapeSettings(Context context) {
		super(context);
	}

	@Override
	public void loadCustom(SharedPreferences prefs) {
		super.loadCustom(prefs);
		lockedParticleCount = context.getResources().getBoolean(R.bool.LockedParticleCount);
		lockedSilhouette = context.getResources().getBoolean(R.bool.LockedSilhouette);

		// The default is assigned first, so it serves as the fallback when the preference key is
		// absent and as the value kept when the option is locked.
		particleCount = getInteger(R.integer.ParticleCountDefault);
		if (!lockedParticleCount) {
			particleCount = prefs.getInt("particle_count", particleCount);
		}
		silhouette = context.getResources().getBoolean(R.bool.SilhouetteDefault);
		if (!lockedSilhouette) {
			silhouette = prefs.getBoolean("silhouette", silhouette);
		}
		// The clouds have no resource default, so an absent key means the layer is shown.
		highClouds = prefs.getBoolean("high_clouds", true);
		lowClouds = prefs.getBoolean("low_clouds", true);
		moonSize = prefs.getInt("moon_size", getInteger(R.integer.MoonSizeDefault));
		moonHorizontal = prefs.getInt("moon_horizontal", getInteger(R.integer.MoonHorizontalDefault));
		moonVertical = prefs.getInt("moon_vertical", getInteger(R.integer.MoonVerticalDefault));
	}

	@Override
	public void saveCustom(SharedPreferences.Editor editor) {
		super.saveCustom(editor);
		if (!lockedParticleCount) {
			editor.putInt("particle_count", particleCount);
		}
		if (!lockedSilhouette) {
			editor.putBoolean("silhouette", silhouette);
		}
		editor.putBoolean("high_clouds", highClouds);
		editor.putBoolean("low_clouds", lowClouds);
		editor.putInt("moon_size", moonSize);
		editor.putInt("moon_horizontal", moonHorizontal);
		editor.putInt("moon_vertical", moonVertical);
	}

	/**
	 * Resets the options whose controls are not named in freeControls.
	 */
	@Override
	public void loadDefaults() {
		super.loadDefaults();
		String freeControls = context.getResources().getString(R.string.freeControls);
		// Each test is a substring check for a control's id name, the same names
		// LandscapeActivity.isAvailable checks. An option locked on the screen is therefore also
		// the one reset here.
		if (!freeControls.contains("sbParticleCount")) particleCount = getInteger(R.integer.ParticleCountDefault);
		if (!freeControls.contains("cbSilhouette")) silhouette = context.getResources().getBoolean(R.bool.SilhouetteDefault);
		if (!freeControls.contains("cbHighClouds")) highClouds = true;
		if (!freeControls.contains("cbLowClouds")) lowClouds = true;
		if (!freeControls.contains("sbMoonSize")) moonSize = getInteger(R.integer.MoonSizeDefault);
		if (!freeControls.contains("sbMoonHorizontal")) moonHorizontal = getInteger(R.integer.MoonHorizontalDefault);
		if (!freeControls.contains("sbMoonVertical")) moonVertical = getInteger(R.integer.MoonVerticalDefault);
	}

	/**
	 * Reads an integer resource; an unknown id raises Resources.NotFoundException.
	 */
	public int getInteger(int id) {
		return context.getResources().getInteger(id);
	}
}
