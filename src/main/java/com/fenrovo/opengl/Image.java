package com.fenrovo.opengl;

/**
 * A drawable resource and the size, in world units, of the plane that shows it. The first two
 * arguments are the image's place in a sheet, always 0 here, and are not kept.
 */
public class Image {

	public int resourceId;
	public float width, height;

	/**
	 * x and y are dropped. width and height become the plane's size, e.g. 40 by 40 for the sun.
	 */
	public Image(float x, float y, int resourceId, float width, float height) {
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
	}
}
