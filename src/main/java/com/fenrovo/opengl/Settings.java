package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the wallpaper settings: subclasses read and write their fields in loadCustom and
 * saveCustom. They live in the shared preferences named by R.string.sharedPrefs, which every
 * running OpenGLEngine listens on, so a save reaches each of them.
 */
public class Settings {

	public Context context;
	public boolean unlockSettings;

	public Settings(Context context) {
		this.context = context;
	}

	public SharedPreferences getPreferences() {
		// Mode 0 keeps the file private to this app.
		return context.getSharedPreferences(context.getString(R.string.sharedPrefs), 0);
	}

	public void load() {
		loadCustom(getPreferences());
	}

	public void save() {
		SharedPreferences.Editor editor = getPreferences().edit();
		saveCustom(editor);
		// commit writes before save returns, and preference listeners are told of the change.
		editor.commit();
	}

	public void loadCustom(SharedPreferences prefs) {
		// override in subclass
	}

	public void saveCustom(SharedPreferences.Editor editor) {
		// override in subclass
	}

	public void loadDefaults() {
		// override in subclass
	}
}
