/*
 * Makes the wallpaper service use LakeSideEngine by assigning engineClass in init.
 */
package com.fenrovo.mountainlakefull;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.mountainlake.LakeSideEngine;

public class LWPService extends GLLWPService{
	@Override
	public void init() {
		engineClass = LakeSideEngine.class;
	}
	
}
