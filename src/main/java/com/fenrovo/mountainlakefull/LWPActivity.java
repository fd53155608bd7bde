/*
 * Starts the settings screen for the full edition, with CustomSettings and its settings unlocked,
 * before the GLActivity setup runs.
 */
package com.fenrovo.mountainlakefull;

import android.os.Bundle;

import com.fenrovo.mountainlake.CustomSettings;
import com.fenrovo.mountainlake.GLActivity;

public class LWPActivity extends GLActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		serviceName = "com.fenrovo.mountainlakefull.LWPService";
		
		settings = new CustomSettings(this);
		cs = (CustomSettings) settings;
        cs.unlockSettings = true;

		// The service name and settings are assigned before super.onCreate, so they are already
		// set when the inherited setup runs.
		super.onCreate(savedInstanceState);
	}
	
}
