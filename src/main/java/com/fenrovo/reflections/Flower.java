/*
 * Flower sprite drawn in the engine's foreground color, shifted by the engine's scroll offset and
 * swaying over time; tick does nothing.
 */
package com.fenrovo.reflections;

import android.os.SystemClock;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Flower extends Sprite {

	public double swaySpeed;
	public double swayAmount;
	public int swayOffset;
	
	ReflectionsEngine re;
	public Flower(OpenGLEngine oge) {
		super();
		
		registerEngine(oge);
		re = (ReflectionsEngine)oge;
	}
	
	public void tick() {
	}

	public void draw(GL10 gl) {
		plane.setColor(re.fgColor);
		
		gl.glLoadIdentity();									//reset the matrix
		gl.glTranslatef(x - re.realOffsetX, y - plane.height * .5f, z);
		// The angle in degrees is sin(swayOffset + uptime * swaySpeed) * swayAmount, so it stays
		// within plus or minus swayAmount. Translating down half the plane height first puts the
		// pivot half a height below y.
		gl.glRotatef((float)(Math.sin(swayOffset + SystemClock.uptimeMillis() * swaySpeed) * swayAmount),0f,0f,1f);
		gl.glTranslatef(0, plane.height * .5f, 0);	
		plane.draw(gl);
	}
}
