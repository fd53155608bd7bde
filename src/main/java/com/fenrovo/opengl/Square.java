/*
 * Builds a width-by-height rectangle centred on the origin as four vertices in a direct float
 * buffer, and draws it as one flat-coloured triangle strip. setSize rewrites the vertices in
 * place, setColor and alpha set the colour, and draw turns texturing off for its own call and back
 * on afterwards.
 */
package com.fenrovo.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plain coloured quad centred on the current matrix. alpha multiplies the colour's own alpha.
 */
public class Square {

	public float width, height;
	public float r = 1, g = 1, b = 1, a = 1;
	public float alpha = 1;
	public FloatBuffer vertexBuffer;

	public Square(float width, float height) {
		// The buffer holds 4 vertices × 3 floats × 4 bytes = 48 bytes, in native byte order as GL
		// reads it.
		vertexBuffer = ByteBuffer.allocateDirect(4 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		setSize(width, height);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		float w = width / 2f, h = height / 2f;
		// The vertices run bottom-left, bottom-right, top-left, top-right, so the strip's two
		// triangles cover the quad. For example, 2 × 1 gives x of ±1 and y of ±0.5.
		vertexBuffer.put(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 });
		// put leaves the position at 12, so it is rewound here for glVertexPointer to read from
		// the start and for the next setSize to overwrite the same floats.
		vertexBuffer.position(0);
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(r, g, b, a * alpha);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
