package com.fenrovo.landscapewallpaper;

import android.graphics.Color;
import android.graphics.PointF;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Square;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * The landscape under the scenes: a sky coloured for the time of day, the sun on its day arc, the
 * moon, two layers of drifting clouds and flying birds. The scenes switch enableLandscapeDraw off
 * and draw these parts themselves.
 */
public class LandscapeEngine extends OpenGLEngine {

	/**
	 * The sky lies behind the sun. The clouds are drawn 60 units nearer, at depth -300.
	 */
	public static final float SKY_DISTANCE = 380;
	public static final float SUN_DISTANCE = 360;
	public static final float CLOUD_SIZE = 100;

	// Set by the scenes
	public float birdsFarZ = 30, birdsNearZ = 10;
	// Screen fractions, 0 at the bottom of the view and 1 at the top
	public float birdsMaxY = 0.9f, birdsMinY = 0.5f;
	/**
	 * Screen fraction of the sun at noon. horizonLevel is where it sits at 6:00 and 18:00.
	 */
	public float sunHigh = 0.8f;
	public float horizonLevel = 0.3f;
	// Ticks over which realOffsetX catches up with offsetX
	public int scrollDelay = 10;
	public boolean enableLandscapeDraw = true;

	public LandscapeSettings ls;
	public ArrayList<Sprite> sprites;
	public boolean frameBufferOES;
	public IntBuffer myFBO;
	public long millis;
	public int fgColor = Color.WHITE;

	public Square square;
	public Plane sun, moon, highClouds, lowClouds;
	public Plane[] crowFrames;
	public PointF highClouds1, highClouds2, lowClouds1, lowClouds2;

	// Sky
	public ColorFader dayFader1 = new ColorFader().add(0, 0xff0a1030).add(5, 0xff141c40).add(6.5f, 0xffe08850)
			.add(8, 0xff80b0e0).add(12, 0xff4a90e0).add(17, 0xff80b0e0).add(19.5f, 0xffe07040).add(21, 0xff141c40);
	// Light on the water
	public ColorFader dayFader2 = new ColorFader().add(0, 0xff303850).add(5, 0xff303850).add(6.5f, 0xffffc090)
			.add(8, 0xffd0e8ff).add(17, 0xffd0e8ff).add(19.5f, 0xffffa070).add(21, 0xff303850);
	// Tint of the landscape and the foreground
	public ColorFader dayFader3 = new ColorFader().add(0, 0xff202840).add(5, 0xff283050).add(6.5f, 0xffd09070)
			.add(9, 0xffffffff).add(17, 0xffffffff).add(19.5f, 0xffd08060).add(21, 0xff283050);
	public ColorFader highCloudFader = new ColorFader().add(0, 0x40404860).add(5, 0x40404860).add(6.5f, 0xc0ffb080)
			.add(8, 0xc0ffffff).add(17, 0xc0ffffff).add(19.5f, 0xc0ff9060).add(21, 0x40404860);
	public ColorFader lowCloudFader = new ColorFader().add(0, 0x60303848).add(5, 0x60303848).add(6.5f, 0xe0f0a080)
			.add(8, 0xe0f8f8ff).add(17, 0xe0f8f8ff).add(19.5f, 0xe0f08060).add(21, 0x60303848);

	@Override
	public void setSettings(Settings settings) {
		super.setSettings(settings);
		ls = (LandscapeSettings) settings;
	}

	@Override
	public void init(GL10 gl) {
		super.init(gl);
		// Framebuffer objects are generated only when the driver lists the extension. Otherwise
		// myFBO stays null.
		frameBufferOES = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_framebuffer_object");
		if (frameBufferOES) {
			myFBO = IntBuffer.allocate(1);
			((GL11ExtensionPack) gl).glGenFramebuffersOES(1, myFBO);
		}

		square = new Square(1, 1);
		sun = new Plane(gl, new Image(0, 0, R.drawable.sun, 40, 40), this);
		moon = new Plane(gl, new Image(0, 0, R.drawable.moon, 1, 1), this);
		highClouds = new Plane(gl, new Image(0, 0, R.drawable.clouds2, CLOUD_SIZE, CLOUD_SIZE), this);
		lowClouds = new Plane(gl, new Image(0, 0, R.drawable.c3, CLOUD_SIZE, CLOUD_SIZE), this);
		highClouds1 = new PointF(0, 0);
		// Each cloud layer is two planes CLOUD_SIZE apart, so one covers the gap while the other
		// wraps.
		highClouds2 = new PointF(-CLOUD_SIZE, 0);
		lowClouds1 = new PointF(0, 0);
		lowClouds2 = new PointF(0, -CLOUD_SIZE);

		int[] crowIds = { R.drawable.crow1, R.drawable.crow2, R.drawable.crow3, R.drawable.crow4, R.drawable.crow5,
				R.drawable.crow6, R.drawable.crow7, R.drawable.crow8, R.drawable.crow9, R.drawable.crow10,
				R.drawable.crow11, R.drawable.crow12, R.drawable.crow13, R.drawable.crow14, R.drawable.crow15,
				R.drawable.crow16, R.drawable.crow17, R.drawable.crow18, R.drawable.crow19, R.drawable.crow20 };
		crowFrames = new Plane[crowIds.length];
		for (int i = 0; i < crowIds.length; i++) {
			crowFrames[i] = new Plane(gl, new Image(0, 0, crowIds[i], 1f, 0.5f), this);
		}
		// Every use of sprites holds the engine's lock, since tick, draw and removeSprites all
		// walk or change the list.
		synchronized (this) {
			sprites = new ArrayList<Sprite>();
			int birdCount = context.getResources().getInteger(R.integer.BirdCountDefault);
			for (int i = 0; i < birdCount; i++) {
				sprites.add(new Crow());
			}
		}
		// Set last, so applySettings touches the moon only once its plane exists.
		initialized = true;
	}

	@Override
	public void tick() {
		super.tick();
		Calendar calendar = Calendar.getInstance();
		millis = calendar.getTimeInMillis();
		// Milliseconds since local midnight, e.g. 6:30 gives 23,400,000. It is always below
		// ColorFader.DAY.
		timer = ((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60
				+ calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);

		dayFader1.setValue(timer);
		dayFader2.setValue(timer);
		dayFader3.setValue(timer);
		square.setColor(dayFader1.interval.red, dayFader1.interval.green, dayFader1.interval.blue, 1);
		fgColor = dayFader3.interval.getColor();

		// Eases toward offsetX by a fraction of the gap each tick. With a delay of 10, a jump from
		// 0 to 1 gives 0.1, then 0.19. Math.max keeps a delay of 0 or less from dividing by zero
		// or overshooting.
		realOffsetX += (offsetX - realOffsetX) / Math.max(1, scrollDelay);

		highClouds1.x = drift(highClouds1.x, 0.03f);
		highClouds2.x = drift(highClouds2.x, 0.03f);
		lowClouds1.y = drift(lowClouds1.y, 0.05f);
		lowClouds2.y = drift(lowClouds2.y, 0.05f);

		synchronized (this) {
			for (Sprite s : sprites) {
				s.tick();
			}
		}
	}

	/**
	 * Moves a cloud layer on; the two planes of a layer are CLOUD_SIZE apart, and one that has
	 * moved a plane's size past the centre goes back behind the other.
	 */
	public float drift(float position, float speed) {
		position += speed;
		// With speed 0.03, 99.99 becomes 100.02 and wraps to -99.98. That is two sizes back, which
		// keeps the layer's planes CLOUD_SIZE apart.
		return (position > CLOUD_SIZE) ? position - 2 * CLOUD_SIZE : position;
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Depth testing is off, so later draws cover earlier ones. The parts therefore go from far
		// to near.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Source colours are taken as premultiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		if (enableLandscapeDraw) {
			drawSky(gl);
			drawSun(gl);
			drawClouds(gl);
			drawBirds(gl);
		}
	}

	public void drawSky(GL10 gl) {
		gl.glLoadIdentity();
		gl.glTranslatef(0, 0, -SKY_DISTANCE);
		// The square fills the view at that depth.
		square.setSize(SKY_DISTANCE * 0.83f * aspect, SKY_DISTANCE * 0.83f);
		square.draw(gl);
	}

	/**
	 * The sun goes round once a day: on the horizon at the left at 6:00, highest (at the screen
	 * height sunHigh) at noon, on the horizon at the right at 18:00 and below it at night.
	 */
	public void drawSun(GL10 gl) {
		// With the default heights, 6:00 is a quarter turn giving x 0 and y 0.3. Noon gives x 0.5
		// and y 0.8, and midnight gives y -0.2, below the view.
		double angle = 2 * Math.PI * timer / ColorFader.DAY;
		float x = 0.5f - 0.5f * (float) Math.sin(angle);
		float y = horizonLevel - (sunHigh - horizonLevel) * (float) Math.cos(angle);
		gl.glLoadIdentity();
		gl.glTranslatef(getX(x, -SUN_DISTANCE, sun), getY(y, -SUN_DISTANCE, sun), -SUN_DISTANCE);
		// Additive blending brightens what lies behind the sun. The usual blend is restored for
		// the later parts.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sun.setColor(1, 1, 1, 1);
		sun.draw(gl);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void drawClouds(GL10 gl) {
		// The cloud colours are updated on each frame here rather than in tick.
		highCloudFader.setValue(timer);
		lowCloudFader.setValue(timer);
		if (ls.highClouds) {
			drawCloud(gl, highClouds, highCloudFader, highClouds1.x, 60);
			drawCloud(gl, highClouds, highCloudFader, highClouds2.x, 60);
		}
		if (ls.lowClouds) {
			drawCloud(gl, lowClouds, lowCloudFader, lowClouds1.y, 20);
			drawCloud(gl, lowClouds, lowCloudFader, lowClouds2.y, 20);
		}
	}

	public void drawCloud(GL10 gl, Plane clouds, ColorFader fader, float x, float y) {
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, -SUN_DISTANCE + 60);
		clouds.setColor(fader.interval.red, fader.interval.green, fader.interval.blue, fader.interval.alpha);
		clouds.draw(gl);
	}

	public void drawBirds(GL10 gl) {
		synchronized (this) {
			for (Sprite s : sprites) {
				if (s instanceof Crow) s.draw(gl);
			}
		}
	}

	@Override
	public void applySettings() {
		super.applySettings();
		if (initialized) {
			// moonSize is a seek-bar value used directly as the moon's width and height in world
			// units.
			moon.setSize(ls.moonSize, ls.moonSize);
		}
	}

	public void setParticleCount(int count) {
		// The plain landscape has no particles; the scenes override this.
	}

	public void removeSprites(Class<? extends Sprite> spriteClass) {
		synchronized (this) {
			ArrayList<Sprite> removeList = new ArrayList<Sprite>();
			for (Sprite s : sprites) {
				// Matches the exact class, so subclasses of spriteClass stay.
				if (s.getClass() == spriteClass) removeList.add(s);
			}
			sprites.removeAll(removeList);
		}
	}

	public void fillDraw(GL10 gl, Sprite s) {
		// Moves the sprite one plane width at a time toward the view until it is visible. If
		// isVisible can never become true for this sprite, the loop does not end.
		while(!isVisible(s.x, s.y, s.z, s.plane.width, s.plane.height)) {
			if(s.x < realOffsetX) {
				s.x += s.plane.width;
			} else {
				s.x -= s.plane.width;
			}
		}
		
		gl.glLoadIdentity();
		gl.glTranslatef(s.x - realOffsetX, s.y, s.z);
		s.plane.draw(gl);
		
		// Draws repeated copies to the left and right of the first one until a copy falls out of
		// view, so the plane appears to tile without end. Counter starts at 0, so each pass draws
		// the centre copy again.
		for(int i = 0; i < 2; i++) {
			int dir = -1;
			if(i == 1) dir = 1;
			int counter = 0;
			
			while(isVisible(s.x + (s.plane.width * counter * dir), s.y, s.z, s.plane.width, s.plane.height)) {
				gl.glLoadIdentity();
				gl.glTranslatef(s.x - realOffsetX + (s.plane.width * counter * dir), s.y, s.z);
				s.plane.draw(gl);
				
				counter++;
			}
		}
	}
	
	/**
	 * A bird that flaps through the crow frames while it flies across the view, at a height between
	 * birdsMinY and birdsMaxY and a depth between birdsNearZ and birdsFarZ; once out of the view it
	 * comes back on the other side.
	 */
	public class Crow extends Sprite {
		/**
		 * A random first frame keeps the birds from flapping in step.
		 */
		public int frame = rand.nextInt(crowFrames.length);
		public float speed;

		public Crow() {
			super(LandscapeEngine.this);
		}

		@Override
		public void tick() {
			// One frame per tick, cycling through all twenty.
			frame = (frame + 1) % crowFrames.length;
			plane = crowFrames[frame];
			// z stays 0 until the first tick, when the scene has set the bird limits.
			if (z == 0) {
				// Depth falls between -birdsNearZ and -birdsFarZ, -10 to -30 by default. Speed is
				// 0.01 to 0.03 per tick, in either direction.
				z = -(birdsNearZ + rand.nextFloat() * (birdsFarZ - birdsNearZ));
				y = getY(birdsMinY + rand.nextFloat() * (birdsMaxY - birdsMinY), z, plane);
				x = getX(rand.nextFloat(), z, plane) + realOffsetX;
				speed = (0.01f + rand.nextFloat() * 0.02f) * (rand.nextBoolean() ? 1 : -1);
			}
			x += speed;
			// Only a bird past the side it flies toward is moved to the opposite edge. One still
			// entering from the other side is left alone.
			if (!isVisible(this)) {
				if (speed > 0 && x > realOffsetX) {
					x = getX(0, z, plane) - plane.width + realOffsetX;
				} else if (speed < 0 && x < realOffsetX) {
					x = getX(1, z, plane) + realOffsetX;
				}
			}
		}
	}

	/**
	 * A sprite type that the reflections scene keeps in front of the water.
	 */
	public static class Feather extends Sprite {
	}
}
