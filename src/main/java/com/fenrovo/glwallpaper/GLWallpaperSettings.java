/*
 * Loads and saves four wallpaper options on top of the base Settings: performance, scroll speed,
 * scroll delay and swipe scroll. Each option has a lock flag read from a boolean resource. A
 * locked option takes its resource default and is never written, while an unlocked one is read
 * from SharedPreferences with the resource default as fallback. saveCustom depends on the flags
 * that loadCustom sets; before loadCustom runs they are all false, so every option would be
 * written.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.Settings;

public class GLWallpaperSettings extends Settings {

	//locked settings
	public boolean lockedWallpaperPerformance;
	public boolean lockedScrollSpeed; 
	public boolean lockedScrollDelay;
	public boolean lockedSwipeScroll;
	
	//adjustable settings
	public int wallpaperPerformance; 
	public int scrollSpeed;
	public int scrollDelay;
	public boolean swipeScroll;
	
	public GLWallpaperSettings(Context context) {
		super(context);
	}
	
	@Override
	public void loadCustom(SharedPreferences prefs) {
		// Lock flags come from resources rather than preferences, so nothing stored in
		// SharedPreferences can lift a lock.
		lockedWallpaperPerformance = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedWallpaperPerformance);
		lockedScrollSpeed = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedScrollSpeed);
		lockedScrollDelay = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedScrollDelay);
		lockedSwipeScroll = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedSwipeScroll);
		
		// Unlocked gives the stored value, or the resource default if the key is absent; locked
		// gives the resource default even when a stored value exists.
		if (!lockedWallpaperPerformance) {
			wallpaperPerformance = prefs.getInt("wallpaper_performance", context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.WallpaperPerformanceDefault));
		}
		else {
			wallpaperPerformance = context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.WallpaperPerformanceDefault);
		}
		
		if (!lockedScrollSpeed) {
			scrollSpeed = prefs.getInt("scroll_speed", context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.ScrollSpeedDefault));
		}
		else {
			scrollSpeed = context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.ScrollSpeedDefault);
		}	
		
		if (!lockedScrollDelay) {
			scrollDelay = prefs.getInt("scroll_delay", context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.ScrollDelayDefault));
		}
		else {
			scrollDelay = context.getResources().
					getInteger(com.fenrovo.opengl.R.integer.ScrollDelayDefault);
		}
		
		if (!lockedSwipeScroll) {
			swipeScroll = prefs.getBoolean("swipe_scroll", context.getResources().
					getBoolean(com.fenrovo.opengl.R.bool.SwipeScrollDefault));
		}
		else {
			swipeScroll = context.getResources().
					getBoolean(com.fenrovo.opengl.R.bool.SwipeScrollDefault);
		}					
	}
	
	@Override
	public void saveCustom(SharedPreferences.Editor editor) {
		
		// Locked options are skipped, so any value already stored under their keys stays
		// untouched, and loadCustom ignores it anyway.
		if (!lockedWallpaperPerformance) {
			editor.putInt("wallpaper_performance", wallpaperPerformance);
		}
		if (!lockedScrollSpeed) {
			editor.putInt("scroll_speed", scrollSpeed);
		}
		if (!lockedScrollDelay) {
			editor.putInt("scroll_delay", scrollDelay);
		}
		if (!lockedSwipeScroll) {
			editor.putBoolean("swipe_scroll", swipeScroll);
		}
	}
	
	
	@Override
	public void loadDefaults() {
		// Base defaults come first so the scroll overrides below win.
		super.loadDefaults();
		
		//load free control defaults if the control is not available
		
		if (!context.getResources().getString(com.fenrovo.opengl.R.string.freeControls).contains("sbScrollSpeed")) {
			scrollSpeed = context.getResources().getInteger(com.fenrovo.opengl.R.integer.ScrollSpeedDefault);
		}
		if (!context.getResources().getString(com.fenrovo.opengl.R.string.freeControls).contains("sbScrollDelay")) {
			scrollDelay = context.getResources().getInteger(com.fenrovo.opengl.R.integer.ScrollDelayDefault);
		}
		
	}
}
