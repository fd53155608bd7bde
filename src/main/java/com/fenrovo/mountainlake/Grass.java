/*
 * A Sprite subclass that adds nothing; both constructors pass the engine, and optionally a Plane,
 * straight to Sprite.
 */
package com.fenrovo.mountainlake;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

public class Grass extends Sprite {
    
    public Grass(OpenGLEngine e) {
        super(e);
    }
    
    public Grass(OpenGLEngine e, Plane p) {
        super(e, p);
    }
}
