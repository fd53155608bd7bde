/*
 * Extends the landscape wallpaper settings with scene options for flowers, background and
 * foreground models, distances, waves, balloons and ripples, kept in SharedPreferences. loadCustom
 * first reads boolean resources that lock single options. A locked option takes its resource
 * default and is neither read from nor written to preferences. An unlocked one uses the stored
 * value, with the resource default as the fallback. saveCustom follows the same rule, so it relies
 * on loadCustom having set the lock flags; until then every flag is false and every value is
 * written. loadDefaults resets the lockable options unless their control name appears in the
 * freeControls string resource, and each override calls its superclass method first.
 */
package com.fenrovo.reflections;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenrovo.landscapewallpaper.LandscapeSettings;
import com.fenrovo.opengl.R;

public class ReflectionsSettings extends LandscapeSettings {

	/**
	 * Each locked flag is set from a boolean resource in loadCustom; while it is true, the paired
	 * value is pinned to its resource default and saveCustom skips it.
	 */
	public boolean lockedFlowerModels;
	public int flowerModels;
	public boolean lockedFlowerCount;
	public int flowerCount;
	public boolean lockedFlowerSize;
	public int flowerSize;
	public boolean lockedBackgroundModel;
	public int backgroundModel;
	public boolean lockedForegroundModel;
	public int foregroundModel;
	/**
	 * waveSize, foregroundDistance, balloonCount and rippleCount have no lock flag, so loadCustom
	 * always reads them from preferences and saveCustom always writes them.
	 */
	public int waveSize;
	public boolean lockedBackgroundDistance;
	public int backgroundDistance;
	public int foregroundDistance;
	public int balloonCount;
	public int rippleCount;
	public boolean lockedShowFlowers;
	public boolean showFlowers;
	public boolean lockedShowForeground;
	public boolean showForeground;
	
	public ReflectionsSettings(Context context) {
		super(context);
	}

	@Override
	public void loadCustom(SharedPreferences preferences) {
		super.loadCustom(preferences);
		
		// All lock flags are read before any value so that each branch below can test its flag.
		lockedFlowerModels = context.getResources().getBoolean(R.bool.LockedFlowerModels);
		lockedFlowerCount = context.getResources().getBoolean(R.bool.LockedFlowerCount);
		lockedFlowerSize = context.getResources().getBoolean(R.bool.LockedFlowerSize);
		lockedBackgroundModel = context.getResources().getBoolean(R.bool.LockedBackgroundModel);
		lockedForegroundModel = context.getResources().getBoolean(R.bool.LockedForegroundModel);
		lockedShowForeground = context.getResources().getBoolean(R.bool.LockedShowForeground);
		lockedShowFlowers = context.getResources().getBoolean(R.bool.LockedShowFlowers);
		lockedBackgroundDistance = context.getResources().getBoolean(R.bool.LockedBackgroundDistance);
		
		// Example: if LockedShowFlowers is true, a stored show_flowers value is ignored and
		// ShowFlowersDefault is used, even if the user had saved the opposite.
		if (!lockedShowFlowers) {
			showFlowers = preferences.getBoolean("show_flowers", context.getResources().getBoolean(R.bool.ShowFlowersDefault));
		}
		else {
			showFlowers = context.getResources().getBoolean(R.bool.ShowFlowersDefault);
		}

		if (!lockedShowForeground) {
			showForeground = preferences.getBoolean("show_foreground", context.getResources().getBoolean(R.bool.ShowForegroundDefault));
		}
		else {
			showForeground = context.getResources().getBoolean(R.bool.ShowForegroundDefault);
		}

		if (!lockedFlowerModels) {
			flowerModels = preferences.getInt("flower_models", context.getResources().getInteger(R.integer.FlowerModelsDefault));
		}
		else {
			flowerModels = context.getResources().getInteger(R.integer.FlowerModelsDefault);
		}

		if (!lockedFlowerSize) {
			flowerSize = preferences.getInt("flower_size", context.getResources().getInteger(R.integer.FlowerSizeDefault));
		}
		else {
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);
		}
		
		if (!lockedFlowerCount) {
			flowerCount = preferences.getInt("flower_count", context.getResources().getInteger(R.integer.FlowerCountDefault));
		}
		else {
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);
		}

		if (!lockedBackgroundModel) {
			backgroundModel = preferences.getInt("background_model", context.getResources().getInteger(R.integer.BackgroundModelDefault));
		}
		else {
			backgroundModel = context.getResources().getInteger(R.integer.BackgroundModelDefault);
		}

		if (!lockedForegroundModel) {
			foregroundModel = preferences.getInt("foreground_model", context.getResources().getInteger(R.integer.ForegroundModelDefault));
		}
		else {
			foregroundModel = context.getResources().getInteger(R.integer.ForegroundModelDefault);
		}

		if (!lockedBackgroundDistance) {
			backgroundDistance = preferences.getInt("background_distance", context.getResources().getInteger(R.integer.BackgroundDistanceDefault));
		}
		else {
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);
		}

		waveSize = preferences.getInt("wave_size", context.getResources().getInteger(R.integer.WaveSizeDefault));
		// Unlike the other values, foreground_distance falls back to a literal 100 rather than to
		// a resource default.
		foregroundDistance = preferences.getInt("foreground_distance", 100);
		balloonCount = preferences.getInt("balloon_count", context.getResources().getInteger(R.integer.BalloonCountDefault));
		rippleCount = preferences.getInt("ripple_count", context.getResources().getInteger(R.integer.RippleCountDefault));
	}

	@Override
	public void saveCustom(Editor editor) {
		// Locked values are left out of the editor, so an older entry under their key stays in
		// preferences, but loadCustom ignores it while the lock holds.
		super.saveCustom(editor);
		editor.putInt("wave_size", waveSize);
		if (!lockedBackgroundDistance)
			editor.putInt("background_distance", backgroundDistance);
		editor.putInt("foreground_distance", foregroundDistance);
		editor.putInt("balloon_count", balloonCount);
		editor.putInt("ripple_count", rippleCount);
		if (!lockedShowFlowers)
			editor.putBoolean("show_flowers", showFlowers);
		if (!lockedShowForeground)
			editor.putBoolean("show_foreground", showForeground);
		if (!lockedFlowerModels)
			editor.putInt("flower_models", flowerModels);
		if (!lockedFlowerCount)
			editor.putInt("flower_count", flowerCount);
		if (!lockedFlowerSize)
			editor.putInt("flower_size", flowerSize);
		if (!lockedBackgroundModel)
			editor.putInt("background_model", backgroundModel);
		if (!lockedForegroundModel)
			editor.putInt("foreground_model", foregroundModel);
	}
	
	@Override
	public void loadDefaults() {
		// The test here is the freeControls string, not the lock flags, so an option can be reset
		// even when its lock flag is false; the four options without a lock flag are not touched
		// here.
		super.loadDefaults();
		
		// Settings whose controls are not listed in freeControls are reset to their defaults
		if (!context.getResources().getString(R.string.freeControls).contains("cbShowFlowers"))
			showFlowers = context.getResources().getBoolean(R.bool.ShowFlowersDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("cbShowForeground"))
			showForeground = context.getResources().getBoolean(R.bool.ShowForegroundDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("spnFlowerModels"))
			flowerModels = context.getResources().getInteger(R.integer.FlowerModelsDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerSize"))
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerCount"))
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("spnBackgroundModel"))
			backgroundModel = context.getResources().getInteger(R.integer.BackgroundModelDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("spnForegroundModel"))
			foregroundModel = context.getResources().getInteger(R.integer.ForegroundModelDefault);

		// Example: if freeControls contains sbBackgroundDistance, backgroundDistance keeps its
		// current value; otherwise it becomes BackgroundDistanceDefault.
		if (!context.getResources().getString(R.string.freeControls).contains("sbBackgroundDistance"))
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);
	}
}
