/*
 * A Sprite with sway speed, amount and offset fields; tick has an empty body.
 */
package com.fenrovo.mountainlake;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Sprite;

public class Flower extends Sprite {
    
    public float swaySpeed, swayAmount, swayOffset;

    public Flower(OpenGLEngine e) {
        super(e);
    }
    
    public void tick() {
    }
}
