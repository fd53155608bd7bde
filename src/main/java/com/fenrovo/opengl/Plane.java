package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured grid of cols x rows cells, centred on the current matrix. vertices holds x, y, z for
 * each of the (cols+1) x (rows+1) vertices, row by row from the top edge to the bottom one; after
 * changing it, copyVerticesToBuffer hands it to GL.
 */
public class Plane {

	public float width, height;
	public float origWidth, origHeight;
	public int cols, rows;
	public Texture texture;
	public float[] vertices;
	public float r = 1, g = 1, b = 1, a = 1;
	public FloatBuffer vertexBuffer, texCoordBuffer;
	public ShortBuffer indexBuffer;

	public Plane(GL10 gl, Bitmap bitmap, float width, float height, int cols, int rows) {
		this(gl, bitmap, width, height, cols, rows, true);
	}

	/**
	 * topDown is true for a bitmap, whose first row is the image's top, and false for a texture
	 * that is rendered into, whose first row is the bottom.
	 */
	public Plane(GL10 gl, Bitmap bitmap, float width, float height, int cols, int rows, boolean topDown) {
		init(gl, bitmap, width, height, cols, rows, topDown);
	}

	public Plane(GL10 gl, Image image, OpenGLEngine engine) {
		Bitmap bitmap = engine.loadBitmap(image.resourceId);
		init(gl, bitmap, image.width, image.height, 1, 1, true);
		// The plane keeps no reference to the bitmap, so it is recycled once the texture is made.
		bitmap.recycle();
	}

	public void init(GL10 gl, Bitmap bitmap, float width, float height, int cols, int rows, boolean topDown) {
		this.cols = cols;
		this.rows = rows;
		this.origWidth = width;
		this.origHeight = height;
		this.texture = new Texture(gl, bitmap);

		// A 1 by 1 plane has 4 vertices, 12 floats and 6 indices.
		int count = (cols + 1) * (rows + 1);
		vertices = new float[count * 3];
		// GL reads these buffers directly, so they are direct and in native byte order, at 4 bytes
		// per float.
		vertexBuffer = ByteBuffer.allocateDirect(count * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer = ByteBuffer.allocateDirect(count * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int y = 0; y <= rows; y++) {
			for (int x = 0; x <= cols; x++) {
				// v runs from 0 on the top row to 1 on the bottom one. cols and rows must be above
				// 0.
				float v = (float) y / rows;
				texCoordBuffer.put((float) x / cols).put(topDown ? v : 1 - v);
			}
		}
		texCoordBuffer.position(0);

		// Each cell takes two triangles, so six 2-byte indices. Indices are shorts, so the grid
		// may hold at most 32,768 vertices.
		indexBuffer = ByteBuffer.allocateDirect(cols * rows * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				short i = (short) (y * (cols + 1) + x);
				short below = (short) (i + cols + 1);
				// For cols 1, the single cell gives triangles 0, 2, 1 and 1, 2, 3.
				indexBuffer.put(i).put(below).put((short) (i + 1));
				indexBuffer.put((short) (i + 1)).put(below).put((short) (below + 1));
			}
		}
		indexBuffer.position(0);
		setSize(width, height);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		for (int y = 0; y <= rows; y++) {
			for (int x = 0; x <= cols; x++) {
				int i = (y * (cols + 1) + x) * 3;
				// With cols 2 and width 10, the columns lie at x -5, 0 and 5.
				vertices[i] = ((float) x / cols - 0.5f) * width;
				vertices[i + 1] = (0.5f - (float) y / rows) * height;
				vertices[i + 2] = 0;
			}
		}
		copyVerticesToBuffer();
	}

	public void copyVerticesToBuffer() {
		vertexBuffer.put(vertices);
		// Rewinds so GL reads from the first vertex. Call this after any change to vertices.
		vertexBuffer.position(0);
	}

	public void setColor(int color) {
		setColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void draw(GL10 gl) {
		// State is set on every draw, as other draws change it between planes.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		// The colour tints the texture, and its alpha fades it.
		gl.glColor4f(r, g, b, a);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, cols * rows * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
