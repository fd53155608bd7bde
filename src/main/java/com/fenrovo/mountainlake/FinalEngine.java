/*
 * Sets up the mountain lake variant of ReflectionsEngine. The constructor registers a FinalHelper,
 * start creates and registers FinalSettings from the context, and init runs the base init only
 * while initialized is false.
 */
package com.fenrovo.mountainlake;

import android.content.Context;

import com.fenrovo.reflections.ReflectionsEngine;

import javax.microedition.khronos.opengles.GL10;

public class FinalEngine extends ReflectionsEngine {

	public FinalSettings fs;

	public FinalEngine() {
		super();
		
		registerHelper(new FinalHelper());
	}
	
	@Override
	public void start(Context c) {
		super.start(c);
		
		fs = new FinalSettings(context);
		registerSettings(fs);
	}
	
	@Override
	public void init(GL10 glUnused) {
		if (!initialized) {
			super.init(glUnused);
		}
	}
}
