/*
 * Settings for the mountain lake variant; loadCustom and saveCustom only call the
 * ReflectionsSettings versions, so it stores exactly what that class stores.
 */
package com.fenrovo.mountainlake;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.reflections.ReflectionsSettings;

public class FinalSettings extends ReflectionsSettings {

	public FinalSettings(Context context) {
		super(context);
	}
	
	public void loadCustom(SharedPreferences prefs) {
		super.loadCustom(prefs);
	}
	
	public void saveCustom(SharedPreferences.Editor editor) {
		super.saveCustom(editor);
	}
	
}
