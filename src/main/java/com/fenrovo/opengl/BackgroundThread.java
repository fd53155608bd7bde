package com.fenrovo.opengl;

import android.content.Context;

/**
 * Made by OpenGLEngine.start for the engine's context; nothing in this program runs work on it.
 */
public class BackgroundThread extends Thread {

	public Context context;

	/**
	 * run is not overridden, so starting this thread does nothing.
	 */
	public BackgroundThread(Context context) {
		this.context = context;
	}
}
