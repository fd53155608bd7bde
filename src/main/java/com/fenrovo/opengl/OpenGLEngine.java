/*
 * Base engine for an OpenGL ES 1.x renderer, for subclasses to extend. It tracks frame timing,
 * screen size and orientation, and reloads settings whenever the shared preferences change. It
 * also keeps a registry of texture planes per sprite class, loads bitmaps scaled to square
 * power-of-two sizes, and maps positions to world coordinates for a 45° perspective. start must
 * run before setSize or any bitmap load, because they use context, and setSettings must run before
 * setSize, because loadSettings dereferences settings. While initialized is false, every setSize
 * call runs init, loadSettings and applySettings. applySettings, setOffset, touch and swipe are
 * empty hooks.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {

	public long lastUpdate = SystemClock.uptimeMillis();
	public int width, height;
	public boolean initialized;
	public float aspect;
	public float offsetX, offsetY;
	public float realOffsetX, realOffsetY;
	/**
	 * Frame time divided by 17 ms, so 17 ms gives 1.0 and 34 ms gives 2.0, for scaling per-frame
	 * motion.
	 */
	public float tf; // timefactor 
	public float farZ = 500;
	public long counter;
	public float density;
	public Context context;
	public BackgroundThread bt;
	public Drawables drawables;
	public boolean benchmark;
	public int benchmarkCounter;
	public int maxBenchmarks = 30;
	public boolean landscapeMode;
	public boolean orientationChanged;
	public boolean orientationLockedPortraitMode;
	/**
	 * Shared with Drawables.getRandom through the outer-instance reference.
	 */
	public Random rand = new Random();
	public int accDelay;
	public Settings settings;
	public int timer;
	public int type;
	
	public void start(Context context) {
		this.context = context;
		this.bt = new BackgroundThread(this.context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.density = metrics.density;
		Log.i("wallpaper", "density: " + this.density);
		// Mode 0 is private mode; once registered, any preference change reloads and reapplies
		// settings.
		SharedPreferences sp = context.getSharedPreferences(this.context.getString(R.string.sharedPrefs), 0);
		sp.registerOnSharedPreferenceChangeListener(this);
	}
	
	public void setSettings(Settings settings) {
		this.settings = settings;
	}
	
	public void init(GL10 gl) {
		this.drawables = new Drawables();
	}
	
	public void tick() {
		this.counter++;
		// Each line reads uptimeMillis separately, so accDelay and tf can differ by the few
		// milliseconds between reads.
		this.accDelay += SystemClock.uptimeMillis() - this.lastUpdate;
		this.tf = (SystemClock.uptimeMillis() - this.lastUpdate) / 17.0f;
		this.lastUpdate = SystemClock.uptimeMillis();
		this.benchmarkCounter++;
		// Every maxBenchmarks ticks the average frame rate is 1000 divided by the mean delay; for
		// example, accDelay 600 over 30 ticks gives 20 ms and 50 fps. Both counters reset even
		// when benchmark logging is off.
		if (this.benchmarkCounter == this.maxBenchmarks) {
			if (this.benchmark) {
				Log.d("glwallpaper", "benchmark fps: " + 1000.0f / (this.accDelay / (float)this.benchmarkCounter));
			}
			this.benchmarkCounter = 0;
			this.accDelay = 0;
		}
	}
	
	public void draw(GL10 gl) {
		this.tick();
	}
	
    public void setSize(GL10 gl, int width, int height) {
    	// The first call, with width still 0, always flags an orientation change so that
    	// subclasses lay out once.
    	if (this.width == 0) this.orientationChanged = true;
    	this.width = width;
    	this.height = height;
    	this.aspect = (float)this.width / this.height;
    	// A square surface counts as portrait; the flag is raised only when the mode actually
    	// flips.
    	if (this.width <= this.height && this.landscapeMode) {
    		this.orientationChanged = true;
    		this.landscapeMode = false;
    	} else if (this.width > this.height && !this.landscapeMode) {
    		this.orientationChanged = true;
    		this.landscapeMode = true;
    	}
		if (!this.initialized) {
			this.init(gl);
			this.loadSettings();
			this.applySettings();
		}
    	gl.glViewport(0, 0, width, height);
    	gl.glMatrixMode(GL10.GL_PROJECTION);
    	gl.glLoadIdentity();	
    	// 45° vertical field of view, near plane 1 and far plane farZ; the 0.415 factor used below
    	// matches this angle.
    	GLU.gluPerspective(gl, 45.0f, (float)width / (float)height, 1.0f, this.farZ);
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
	}
    
    public void loadSettings() {
    	this.settings.load();
    }
    
    public void applySettings() {
    	// override in subclass
    }
    
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
    	this.loadSettings();
    	this.applySettings();
    }

	/**
	 * Pairs a sprite class with one plane; both are compared by reference, not by equals.
	 */
	public class ClassPlane {
		Class<? extends Sprite> spriteClass;
		Plane plane;
	}

	public class Drawables {	
		public ArrayList<ClassPlane> classPlanes;
		public Drawables() {
			this.classPlanes = new ArrayList<ClassPlane>();
		}
		
		/**
		 * Ignores a duplicate of an existing class and plane pair, so the same plane is never
		 * counted twice.
		 */
		public void add(Class<? extends Sprite> spriteClass, Plane plane) {
			if (!this.exists(spriteClass, plane)) {
				ClassPlane addtl = new ClassPlane();
				addtl.spriteClass = spriteClass;
				addtl.plane = plane;
				this.classPlanes.add(addtl);
			}
		}

		public int getModelCount(Class<? extends Sprite> spriteClass) {
			int count = 0;
			for (ClassPlane classPlane : this.classPlanes) {
				if (classPlane.spriteClass == spriteClass) count++;
			}
			return count;
		}
		
		/**
		 * Picks uniformly among the planes registered for the class; for example, with three
		 * matches and a draw of 1 it returns the second. At least one plane must be registered,
		 * since Random.nextInt rejects a bound of 0.
		 */
		public Plane getRandom(Class<? extends Sprite> spriteClass) {
			int count = this.getModelCount(spriteClass);
			int rand = OpenGLEngine.this.rand.nextInt(count);
			int counter = 0;
			Plane p = null;
			for (ClassPlane classPlane : this.classPlanes) {
				if (classPlane.spriteClass == spriteClass) {
					if (counter == rand) {
						p = classPlane.plane;
						break;
					} else {
						counter++;
					}
				} 
			}	
			return p;
		}

		/**
		 * Forgets the planes registered for spriteClass and deletes their textures.
		 */
		public void clear(GL10 gl, Class<? extends Sprite> spriteClass) {
			// Matches are collected first and removed afterwards, because removing inside the
			// for-each loop would throw ConcurrentModificationException.
			ArrayList<ClassPlane> removeList = new ArrayList<ClassPlane>();
			for (ClassPlane classPlane : this.classPlanes) {
				if (classPlane.spriteClass == spriteClass) {
					removeList.add(classPlane);
					OpenGLEngine.this.clearTextureIfPresent(gl, classPlane.plane);
				}
			}
			this.classPlanes.removeAll(removeList);
		}

		public boolean exists(Class<? extends Sprite> spriteClass, Plane plane) {
			boolean exists = false;
			for (ClassPlane classPlane : this.classPlanes) {
				if (classPlane.spriteClass == spriteClass && classPlane.plane == plane) {
					exists = true;
					break;
				}
			}	
			return exists;
		}
	}
	
    public void clearTexture(GL10 gl, Texture texture) {
    	this.clearTexture(gl, texture.textureId);
    }
    
    public void clearTextureIfPresent(GL10 gl, Plane plane) {
       	if (plane != null && plane.texture != null) {
       		this.clearTexture(gl, plane.texture.textureId);
    	}
    	
    }
    
    public void clearTexture(GL10 gl, int id) {
    	// glDeleteTextures reads names from a direct buffer in native byte order, so a four-byte
    	// one-int buffer is allocated per call.
    	IntBuffer mTextureNameWorkspace = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		mTextureNameWorkspace.put(0, id);
		gl.glDeleteTextures(1, mTextureNameWorkspace);
		mTextureNameWorkspace.clear();
    }
    
    public Bitmap loadBitmap(int id) {
    	return this.loadBitmap(id, -1);
    }
    
    public Bitmap loadBitmap(String file) {
    	return this.loadBitmap(file, -1);
    }
    
    public Bitmap loadBitmap(int id, int forceSize) {
    	return this.loadBitmap(null, id, forceSize);
    }
    
    public Bitmap loadBitmap(int id, int forceSize, Bitmap.Config config) {
    	return this.loadBitmap(null, id, forceSize, config);
    }

    public Bitmap loadBitmap(String file, int forceSize) {
    	return this.loadBitmap(file, -1, forceSize);
    }
    
    public Bitmap loadBitmap(String file, int id, int forceSize) {
    	return this.loadBitmap(file, id, forceSize, null);	
    }
    
    /**
     * A forceSize of -1 picks the next power of two of the decoded width, capped at 1024, or 1280
     * when the larger screen side is at least 1280. For example, a 600 px image becomes 1024, and
     * a 1500 px image on a 1080×1920 screen becomes 1280. Values of -2 and below keep the bitmap
     * unscaled. config applies only to resources, and any exception is logged and yields null.
     */
    public Bitmap loadBitmap(String file, int id, int forceSize, Bitmap.Config config) {
		try {
			Bitmap bmp = null;
			BitmapFactory.Options options = this.getOptions(file, id, forceSize);
			if (file != null) {
				Log.i("wallpaper", "loading bmp: " + file);
				bmp = BitmapFactory.decodeFile(file, options);	
			} else {
				if (config != null) options.inPreferredConfig = config;
				bmp = BitmapFactory.decodeResource(this.context.getResources(), id, options);
			}
			if (bmp == null) return null;
			if (forceSize == -1) {
				forceSize = this.getNextPOT(bmp.getWidth());	
				if (forceSize > 1024) {
					forceSize = (Math.max(this.width, this.height) >= 1280) ? 1280 : 1024;
				}
			}
			// Only the width is compared with forceSize, and the output is always square, so
			// non-square images are stretched.
			if (forceSize > -2 && (bmp.getWidth() > forceSize || bmp.getWidth() < forceSize)) {
				return Bitmap.createScaledBitmap(bmp, forceSize, forceSize, true);
			} else {
				return bmp;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	    return null;
	}
    
  public BitmapFactory.Options getOptions(String file, int maxSize) {
	return this.getOptions(file, -1, maxSize);
  }
  
  public BitmapFactory.Options getOptions(int id, int maxSize) {
	return this.getOptions(null, id, maxSize);
  }

  /**
   * Decodes bounds only, then sets inSampleSize to outWidth divided by maxSize, truncated; for
   * example, 3000 and 1024 give 2. If the estimate of maxSize² × 32 bytes exceeds the heap limit,
   * it retries with half of maxSize. Only the accepted options have inJustDecodeBounds cleared, so
   * the caller gets options ready for a real decode.
   */
  public BitmapFactory.Options getOptions(String file, int id, int maxSize) {
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	options.inScaled = false;
	if (file != null) {
		BitmapFactory.decodeFile(file, options);
	} else if (id > -1) {
		BitmapFactory.decodeResource(this.context.getResources(), id, options);
	}
	if (maxSize < 1) {
		maxSize = this.getNextPOT(options.outWidth);	
	}
	if (options.outWidth <= maxSize) {
		 options.inSampleSize = 1;
	 } else {
		 options.inSampleSize = (int)((float)options.outWidth / (float)maxSize);
	 }
	// estimate waaay too large 32bit bmps for memory
	long estimate = maxSize * maxSize * 4 * 8;	
	long max = Runtime.getRuntime().maxMemory();

	Log.d("glwallpaper", "max memory:   " + max);
	Log.d("glwallpaper", "estimate bmp: " + estimate);
	if (estimate > max) {
		Log.d("glwallpaper", "too large for memory - trying to reduce");
		options = this.getOptions(file, id, maxSize / 2);
	} else {
		options.inJustDecodeBounds = false;
	}
	return options;
  }
    
	/**
	 * Returns the smallest of 4, 8 … 4096 that is at least size, so 300 gives 512. Sizes below 2
	 * give 1, a size of 2 gives 4, and anything above 2048 gives 4096.
	 */
	public int getNextPOT(int size) {
		int power = 4;
		if (size < 2) {
			power = 1;
		} else if (size <= 4) {
			power = 4;
		} else if (size <= 8) {
			power = 8;
		} else if (size <= 16) {
			power = 16;
		} else if (size <= 32) {
			power = 32;
		} else if (size <= 64) {
			power = 64;
		} else if (size <= 128) {
			power = 128;
		} else if (size <= 256) {
			power = 256;
		} else if (size <= 512) {
			power = 512;
		} else if (size <= 1024) {
			power = 1024;
		} else if (size <= 2048) {
			power = 2048;
		} else {
			power = 4096;
		}
		return power;
	}
	
	/**
	 * Power-of-two budget from the larger screen side; 1920 gives 2048 and 480 gives 512.
	 */
	public int getMaxSize() {
		int forceSize = Math.max(this.width, this.height);
		int maxSize = 512;
		if (forceSize > 512) maxSize = 1024;
		if (forceSize > 1024) maxSize = 2048;
		if (forceSize > 2048) maxSize = 4096;
		return maxSize;
	}
	
	public float getY(float y, float depth, Plane plane) {
		return getY(y, depth, plane.height);
	}
	
	/**
	 * 0.415 is close to tan 22.5°, so the visible half-height at distance |depth| is
	 * 0.415·|depth|. y from 0 to 1 spans the bottom to the top edge, shifted up by half the plane
	 * height. For example, depth -10, y 0 and height 2 give -3.15.
	 */
	public float getY(float y, float depth, float height) {
		float min = (height / 2f) + (Math.abs(depth) * -0.415f);
		return Math.abs(depth) * y * 2 * 0.415f + min;
	}
	
	public float getX(float x, float depth, Plane plane) {
		return getX(x, depth, plane.width);
	}
	
	/**
	 * Same mapping as getY, with the half-width widened by the aspect ratio.
	 */
	public float getX(float x, float depth, float width) {
		float min = (width / 2f) + (Math.abs(depth) * -0.415f * this.aspect);
		return Math.abs(depth) * x * 2 * 0.415f * this.aspect + min;
	}
	
	public boolean isVisible(float x, float y, float depth, float width, float height) {
		return this.isVisible(x, y, depth, width, height, this.realOffsetX, this.realOffsetY);
	}
	
	/**
	 * Depth must be negative, meaning in front of the camera. After the offset is subtracted, the
	 * box of the given width and height must overlap the frustum's cross-section at that depth on
	 * both axes.
	 */
	public boolean isVisible(float x, float y, float depth, float width, float height, 
			float realOffsetX, float realOffsetY) {
		return depth < 0
				&& (x - realOffsetX) + (width * 0.5f) > this.aspect * depth * 0.415f
				&& (x - realOffsetX) - (width * 0.5f) < -depth * this.aspect * 0.415f
				&& (y - realOffsetY) - (height * 0.5f) < -depth * 0.415f
				&& (y - realOffsetY) + (height * 0.5f) > depth * 0.415f;
	}
	
	public boolean isVisible(Sprite sprite) {
		return this.isVisible(sprite.x, sprite.y, sprite.z, sprite.plane.width, sprite.plane.height);
	}
	
	/**
	 * The base versions of this hook and the two below do nothing.
	 */
	public void setOffset(float offX, float offY) {
		// override in subclass
	}
	
	public void touch(float x, float y) {
		// override in subclass
	}
	
	public void swipe(float x, float y) {
		// override in subclass
	}

}
