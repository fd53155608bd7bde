/*
 * Returns empty arrays or null for every lookup, so the engine built on it shows no background,
 * grass or flowers; loadBackground skips a null image and loadFlowers plants only when an array is
 * non-empty.
 */
package com.fenrovo.reflections;

import com.fenrovo.opengl.Image;

public class ReflectionsHelper
{
	public String[] getGrassStrings(){ return new String[]{};}
	public Image[] getGrassImages(){ return getGrassImages(0); }
	public Image[] getGrassImages(int i){ return new Image[]{}; }
	
	public String[] getFlowerStrings() { return new String[] {}; }
	public Image[] getFlowerImages(int i) { return new Image[] {}; }
	public Image[] getParticles() { return new Image[] {}; }
	
	public String[] getBackgroundStrings() { return new String[] {}; }
	/**
	 * Null means no background, so loadBackground adds no plane or sprite.
	 */
	public Image getBackgroundImage(int i) { return null; }
	
	public String[] getForegroundStrings() { return new String[] {}; }
	public Image[] getParticleImages(){ return null; }
	public Image[] getParticleImages(int i){ return null; }
	public Image getForegroundImage(int i){ return null; }
}
