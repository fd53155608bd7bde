/*
 * Supplies the mountain lake images: one background, one foreground and two flower images, none
 * depending on the value argument. The dandelion's last two arguments are 0.5 and 1 scaled by 0.7,
 * giving 0.35 and 0.7.
 */
package com.fenrovo.mountainlake;

import com.fenrovo.opengl.Image;
import com.fenrovo.reflections.ReflectionsHelper;

public class FinalHelper extends ReflectionsHelper {

	public Image getBackgroundImage(int value) {
		return new Image(0, 0, com.fenrovo.reflections.R.drawable.mountain, 1f, 0.5f);
		
	}
	public Image getForegroundImage(int value) {
		return new Image(0, 0, com.fenrovo.reflections.R.drawable.grass2, 1.3f, 0.65f);
	}
	public Image[] getFlowerImages(int value) {
		return new Image[]{
			new Image(0, 0, com.fenrovo.reflections.R.drawable.lupin, 0.25f, 1f), 
			new Image(0, 0, com.fenrovo.reflections.R.drawable.dandelion, 0.5f * 0.7f, 1f * 0.7f)};
	}
}
