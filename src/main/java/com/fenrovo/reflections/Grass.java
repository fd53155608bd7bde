/*
 * Grass sprite tinted with the engine's foreground color and drawn through the engine's fillDraw.
 * Both constructors cast the engine to ReflectionsEngine, and draw does nothing while plane is
 * null.
 */
package com.fenrovo.reflections;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Grass extends Sprite {

	ReflectionsEngine re;
	public Grass(OpenGLEngine oge, Plane p) {
		super();
		
		init(oge, p);
		
		re = (ReflectionsEngine)oge;
	}	
	
	public Grass(OpenGLEngine oge) {
		super();
		
		registerEngine(oge);
		re = (ReflectionsEngine)oge;
	}	
	
	public void draw(GL10 gl) {

		if(plane != null) {
			plane.setColor(re.fgColor);
			re.fillDraw(gl, this);
		}
	}	
}
