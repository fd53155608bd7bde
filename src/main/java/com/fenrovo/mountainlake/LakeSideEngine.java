/*
 * Renders a mountain-lake wallpaper scene: the sky, sun, moon, clouds, mountains and birds are
 * drawn into an offscreen square texture through a framebuffer object. That texture is then copied
 * with ripple marks into a second texture, which is drawn mirrored on a finely divided,
 * wave-displaced mesh as the lake. The foreground grass and swaying flowers are drawn on top.
 * `tick`, `draw`, `plantFlowers` and `setParticleCount` share the `sprites` list and the `ripples`
 * array, and most of that access holds the lock on this engine. `start` must run before `init`,
 * and `setSize` creates the buffer planes that the water passes depend on.
 */
package com.fenrovo.mountainlake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.os.SystemClock;
import android.util.Log;

import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.landscapewallpaper.Snow;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Square;
import com.fenrovo.opengl.Texture;
import com.zenmevia.game.Util;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Mountain-lake engine built on the base landscape engine, adding reflection buffers, ripples and
 * foreground flowers.
 */
public class LakeSideEngine extends LandscapeEngine {
	/**
	 * The current settings object cast to its concrete type; `setSettings` keeps it in step with
	 * the base class field.
	 */
	public CustomSettings cs;
	/**
	 * Sprites in draw order; holds the forest, the grass and any planted flowers, and is re-sorted
	 * after flowers are added.
	 */
	public ArrayList<Sprite> sprites;
	
	public Plane water;
	public Plane waterMod;
	/**
	 * `buffer` and `waterBuffer` are only created in `setSize` when the framebuffer extension
	 * exists, so both may stay null.
	 */
	public Plane background, foreground, buffer, waterBuffer;
	public Square rippleSquare;
	public Sprite forest, grass, sFlower;
	public Ripple[] ripples;
	public Snow snowFlakes;
	public Texture rocketParticle;
	
	/**
	 * Side length in pixels of the square offscreen textures, capped at 1024.
	 */
	public int bufferSize;
	
	public boolean npotTextures;
	public boolean frameBufferOES;
	/**
	 * Holds the single framebuffer name generated in `init` and bound by both offscreen passes.
	 */
	public IntBuffer myFBO;
	public float[] buffOffsets;
	/**
	 * Rest positions of the water mesh vertices, three floats per vertex, snapshotted before any
	 * displacement.
	 */
	public float[] buffOrig;
	public float[] offsets;
	public float[] orig;
	
	public int color;
	// Graphics
		public Image imgBackground, imgForeground;
		public Image[] imgFlowers;
	
	// Used for rendering
	public float factor;

	// Settings
	public int flowerCount;
	public boolean loadBg;
	
	
	
	@Override
	public void start(Context context) {
		super.start(context);
		
		// Settings are attached after the base start so `cs` is set before `init` reads it.
		setSettings(new CustomSettings(context));
	}
	
	@Override
	public void setSettings(Settings settings) {
		super.setSettings(settings);
		cs = (CustomSettings) this.settings;
	}
	
	@Override
	public void setOffset(float xOffset, float yOffset) {
	}

	@Override
	public void init(GL10 gl) {
		// A second call on an already initialized engine changes nothing.
		if(initialized) return;
		super.init(gl);
		
		birdsFarZ = 33f;
		birdsNearZ = 13f;
		birdsMaxY = 0.65f;
		birdsMinY = 0.12f;
		scrollDelay = 13;
		
		imgFlowers = new Image[] {
				new Image(0,0, R.drawable.lupin, 0.25f, 1f),
				new Image(0,0, R.drawable.dandelion, 0.35f, 0.7f)
		};
		
		// Forces the flower setting to 10, overriding whatever was loaded, before flowers are
		// planted below.
		cs.flowerCount = 10;
		sprites = new ArrayList<Sprite>();
		
		setParticleCount(cs.particleCount);
		
		
		rippleSquare = new Square(1,1);
		
		// Framebuffer support decides whether any reflection buffers are made later in `setSize`.
		frameBufferOES = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_framebuffer_object");
		npotTextures = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_texture_npot");
		Log.d("lakeside", gl.glGetString(GL10.GL_EXTENSIONS));
		Log.d("lakeside", "NPOT: "+npotTextures);
		
		if(frameBufferOES) {
			myFBO = IntBuffer.allocate(1);
			((GL11ExtensionPack) gl).glGenFramebuffersOES(1, myFBO);
		} else {
			if(context instanceof GLActivity) {
				((GLActivity) context).handler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}

		
		imgBackground = new Image(0, 0, R.drawable.mountain, 1f, 0.5f);
		imgForeground = new Image(0, 0, R.drawable.grass2, 1f, 0.5f);

		/* Create our textured plane (background) */
		Bitmap bmp = loadBitmap(imgBackground.resourceId, -2, Bitmap.Config.ARGB_4444);	
		// Plane size comes from the image scale, so the mountain plane is 1×50 by 0.5×50, giving
		// 50 by 25 units.
		background = new Plane(gl, bmp, imgBackground.width * 50, imgBackground.height * 50, 1, 1);
		bmp.recycle();
		
		/* Create our textured plane (foreground) */
		bmp = loadBitmap(imgForeground.resourceId, -2, Bitmap.Config.ARGB_4444);	
		// The grass plane is 5 by 2.5 units.
		foreground = new Plane(gl, bmp, imgForeground.width * 5, imgForeground.height * 5, 1, 1);
		bmp.recycle();
		
		/* Create our flowers */
		for(Image i : imgFlowers) {
			bmp = loadBitmap(i.resourceId, -2, Bitmap.Config.ARGB_4444);
			// The lupin plane is 0.5 by 2 units and the dandelion plane is 0.7 by 1.4 units.
			Plane p = new Plane(gl, bmp, i.width * 2, i.height * 2, 1, 1);
			// The flower planes are stored in `drawables` under the `Flower` class key.
			drawables.add(Flower.class, p);
			bmp.recycle();
		}
		
		
		forest = new Sprite(this, background);
		forest.x = 0;
		forest.z = -50;
		// Places the forest at its depth of -50 and computes its height from its plane.
		forest.y = getY(0f, forest.z, forest.plane);
		sprites.add(forest);
		
		grass = new com.fenrovo.mountainlake.Grass(this, foreground);
		grass.x = 0;
		grass.z = -10;
		grass.y = getY(0f, grass.z, grass.plane.height);
		sprites.add(grass);
		
		// The new sprite list holds no flowers, whatever count was planted before a new surface.
		flowerCount = 0;
		plantFlowers();
	}
	
	/**
	 * Waves the upper part of the water mesh: rows 0 to stopY-1 are displaced. With 299 rows,
	 * stopY is (int)125.58 = 125.
	 */
	public void rippleBufferWater() {
		// Without the framebuffer extension setSize makes no buffer planes.
		if(waterBuffer == null) return;
		int stopY = (int) (waterBuffer.rows * 0.42f);

		for(int y = 0; y < stopY; y++) {
			// f runs from 1 at row 0 down to 0 at row stopY-1. Every amplitude below is scaled by
			// (1-f), so row 0 never moves and the last waved row moves most.
			float f = 1.0f-((float) y / (float) (stopY-1)); // fade coefficient
			boolean o = false;
			
			for(int x = 0; x < waterBuffer.cols+1; x++) {
				// Vertices are stored row-major with cols+1 per row; x is at i*3 and y at i*3+1.
				int i = (waterBuffer.cols+1) * y + x;

				buffOffsets[i] = (float) (Math.sin((counter + y * (2.3f * f)) / 3.4f) * (1.3f * (cs.waveSize / 100f))) * (1-f);
				
				
				float time = (y * 0.034f);
				// time falls from stopY*0.034 = 4.25 at row 0 toward 0.034 at the last waved row,
				// which shifts the wave phase from row to row.
				time = (stopY * 0.034f) - time;
				
				// Peak displacement is 0.05 × waveSize/100, so a wave size of 100 moves vertices
				// by up to 0.05 units.
				float offsX = (float) Math.sin(((float) counter / 4f) + time*time*(0.5f*time)) * (0.05f * (cs.waveSize / 100f)) * (1-f);
				
				waterBuffer.vertices[(i*3)+1] = buffOrig[(i*3)+1] - offsX;
				
				// Alternate horizontal displacement direction per vertex
				if(o) {
					waterBuffer.vertices[i*3] = buffOrig[i*3] + offsX;
				} else {
					waterBuffer.vertices[i*3] = buffOrig[i*3] - offsX;
				}
				
				if(o) o= false;
				else o = true;
			}
		}
		// Pushes the displaced positions to the plane's vertex buffer so the next draw uses them.
		waterBuffer.copyVerticesToBuffer();
	}
	
	
	@Override
	public void tick() {
		super.tick();
		
		
		// Generate random ripple
		synchronized(this) {
			// Each ripple grows by 1 unit per tick while its life counts down. At life 1 or less
			// it respawns with a new depth, position and a life of 0 to 49.
			for(Ripple r : ripples) {
				if(r == null) continue;
				if(r.life > 1) {
					r.life--;
					r.size += 1f;
				}
				else {
					r.distance = rand.nextFloat();
					// Horizontal spread is up to ±100 × aspect × 0.415 before the scroll term is
					// added.
					r.x = rand.nextFloat() * 100 * aspect * 0.415f;
					if(rand.nextBoolean()) r.x = -r.x;
					// modifyWater takes this scroll term off again when it draws the ripple.
					r.x += (realOffsetX * r.distance) * 30;
					
					r.life = rand.nextInt(50);
					r.maxLife = r.life;
					r.size = 1f;
				}
			}
		}
		
		// Recycle flowers
		for(Sprite s : sprites) {
			if(s instanceof Flower && !isVisible(s)) {
				if(realOffsetX < offsetX) {
					s.x = getX(1, s.z, s.plane.width) + realOffsetX;
				} else {
					s.x = getX(0, s.z, s.plane.width) - s.plane.width + realOffsetX;
				}
			}
		}
	}
	

	
	
	@Override
	public void draw(GL10 gl) {
		enableLandscapeDraw = false;
		super.draw(gl);
		// Black is the silhouette colour. Otherwise the colour is pure white between 39600000 and
		// 54000000 ms of the day timer, which is 11:00 to 15:00, and a day-fader blend the rest of
		// the time.
		color = Color.BLACK;

		if(!cs.silhouette) {
			if(timer >= 39600000 && timer <= 54000000) {
				color = Color.WHITE;
			} else {
				color = Util.colorTransition(dayFader3.interval.getColor(), Color.WHITE, 0.2f);
			}
		}
		
		// The order matters: the scene texture is drawn first, then copied with ripples into the
		// water texture, then the water mesh is displaced before it is drawn.
		drawBuffer(gl);
		modifyWater(gl);
		rippleBufferWater();
		
		gl.glLoadIdentity();
		if(!landscapeMode) {
			gl.glTranslatef(0, -1.2f, -2.4f);
		} else {
			gl.glTranslatef( 0, -2.4f, -4.6f );
		}
		
		// A 180° turn about the x axis mirrors the water plane vertically, so it appears as a
		// reflection.
		gl.glRotatef(180, 1, 0, 0);
		if(waterBuffer != null) {
			waterBuffer.setColor(0.75f, 0.75f, 0.9f, 1f);
			waterBuffer.draw(gl);
		}
		
		gl.glLoadIdentity();
		if(!landscapeMode) {
			gl.glTranslatef(0, 0.8f, -2.4f);
		} else {
			gl.glTranslatef( 0, 1.6f, -4.6f );
		}

		// The unmirrored scene texture is drawn above the water.
		if(buffer != null) buffer.draw(gl);
		
		// Draw flowers
		synchronized(this) {
			for(Sprite s : sprites) {
				if(s instanceof Flower) {
					Flower f = (Flower) s;
					f.plane.setColor(fgColor);
					gl.glLoadIdentity();
					// Together with the translate after the rotation, this puts the pivot at the
					// flower's base. The flower sways around its stem bottom, and its centre stays
					// at s.y when it is not rotated.
					gl.glTranslatef(s.x - realOffsetX, s.y - s.plane.height * 0.5f, s.z);
					// The sway angle peaks at swayAmount degrees, which is between 3 and 6.
					gl.glRotatef((float) Math.sin(f.swayOffset + (float) SystemClock.uptimeMillis() * f.swaySpeed) * f.swayAmount, 0, 0, 1);
					gl.glTranslatef(0, s.plane.height * 0.5f, 0);
					f.plane.draw(gl);
				} else if(s instanceof com.fenrovo.mountainlake.Grass) {
					s.plane.setColor(fgColor);
					fillDraw(gl, s);
				}
			}
		}
	}

	public void plantFlowers() {
		// Returns early when the setting is unchanged; otherwise every existing flower is removed
		// and the full count is regenerated.
		if(flowerCount == cs.flowerCount) return;
		flowerCount = cs.flowerCount;
		deleteFlowers();
		
		synchronized(this) {
			for(int i = 0; i < cs.flowerCount; i++) {
				Flower f = new Flower(this);
				f.generateRandomPlane();
				// Depth is between -13 and -9.
				f.z = -(rand.nextFloat() * 4 + 9);
				// x is spread over ±|z| × aspect × 0.415, so deeper flowers can sit farther out.
				f.x = (rand.nextFloat() * 2 - 1) * f.z * aspect * 0.415f;
				f.y = getY(0f, f.z, f.plane);
				
				f.swayAmount = rand.nextFloat() * 3 + 3;
				f.swayOffset = rand.nextInt(100);
				// The speed is 0.0005 to 0.0018 rad/ms, giving a sway period of about 12.6 s down
				// to about 3.5 s.
				f.swaySpeed = 0.0013f * rand.nextFloat() + 0.0005f;
				sprites.add(f);
			}
			
			// Sorting after adding keeps the flowers in the draw order defined by the Sprite
			// comparison.
			Collections.sort(sprites);
		}
	}
	
	public void deleteFlowers() {
		synchronized(this) {
			// Removal is collected first because removing during the for-each would throw
			// ConcurrentModificationException.
			ArrayList<Sprite> removeList = new ArrayList<Sprite>();
			for(Sprite s : sprites) {
				if(s instanceof Flower) {
					removeList.add(s);
				}
			}
			sprites.removeAll(removeList);
			removeList.clear();
		}
	}
	
	@Override
	public void drawClouds(GL10 gl) {
	
		// The high-cloud fader is updated every frame, but the low-cloud fader only when low
		// clouds are enabled.
		highCloudFader.setValue(timer);
		if(cs.highClouds) {
			gl.glLoadIdentity();
			gl.glTranslatef(0, 5, -30);
			gl.glRotatef(66, 1, 0, 0);
			gl.glTranslatef(highClouds1.x, -50, 0);
			highClouds.setColor(highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
			highClouds.draw(gl);
	
			
			gl.glLoadIdentity();
			gl.glTranslatef(-0, 5, -30);
			gl.glRotatef(66, 1, 0, 0);
			gl.glTranslatef(highClouds2.x, -50, 0);
			highClouds.setColor(highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
			highClouds.draw(gl);
		}
		
		if(cs.lowClouds) {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glLoadIdentity();
			gl.glTranslatef(10, -1f, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(10, (float) lowClouds1.y, 0);
			
			lowCloudFader.setValue(timer);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
			
			gl.glLoadIdentity();
			gl.glTranslatef(10, -1f, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(10, (float) lowClouds2.y, 0);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
		}
	}
	/**
	 * Renders the sky, moon, sun, clouds, mountains and birds into `buffer`'s texture; it returns
	 * early without the extension or the buffer.
	 */
	public void drawBuffer(GL10 gl) {
		if(!frameBufferOES) return;
		if(buffer == null) return;
		
		// Bind frame buffer
		((GL11ExtensionPack) gl).glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, myFBO.get(0));
		((GL11ExtensionPack) gl).glFramebufferTexture2DOES(GLES11Ext.GL_FRAMEBUFFER_OES, GLES11Ext.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buffer.texture.textureId, 0);
		gl.glViewport(0, 0, bufferSize, bufferSize);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		
		// Calculate border
		float f = (float) bufferSize / (float) Math.max(width, height);
		int w = (int) ((float) width * f);
		int h = (int) ((float) height * f);
		gl.glViewport((int) ((float)(bufferSize-w) / 2f), (int) ((float)(bufferSize-h) / 2f), w, h);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// A transparent clear leaves any unpainted area see-through when the texture is later
		// drawn.
		gl.glClearColor(0, 0, 0, 0);
		synchronized(this) {
			// Clear color, depth buffer
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			gl.glEnable(GL10.GL_DITHER);
			gl.glDisable(GL10.GL_BLEND);
			gl.glLoadIdentity();   
			gl.glTranslatef( 0, -60, -380 );
			// A far-off square fills the sky; its width scales with `factor` so landscape surfaces
			// stay covered.
			square.setSize(220*factor, 195);
			square.draw(gl);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Draw moon
			if(ls.moonSize > 0) {
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				gl.glLoadIdentity();
				gl.glTranslatef(ls.moonHorizontal - 100, ls.moonVertical - 150, -370);
				
				// The moon alpha is 1 at timer 0, 0 at midday (43200000 ms) and 0.5 at 18:00.
				float moonAlpha = Math.abs(timer - (3600000F * 24F * 0.5F)) / (3600000F * 24F * 0.5F);
				moon.setColor(1, 0.95F, 0.6F, moonAlpha);
				moon.draw(gl);
				
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}		
			// Draw sun
			drawSun(gl);
			
			// Draw clouds
			drawClouds(gl);
			
			// A bgDistance of 100 gives -25 and a bgDistance of 0 gives +75, added to the forest
			// plane size below.
			float distanceModifier = -25 + (100 - cs.bgDistance) * 1f;
			
			// The height keeps the mountain image's 0.5 ratio to its width.
			forest.plane.setSize((50f * aspect) + distanceModifier, (50f* aspect + distanceModifier) * imgBackground.height);
			forest.y = getY(0f, forest.z, forest.plane);
			forest.plane.setColor(color);
			fillDraw(gl, forest);
			
			drawBirds(gl);
		}
		
		// Unbind framebuffer
		((GL11ExtensionPack) gl).glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, 0);
		
		// Set OpenGL to previous viewport
		gl.glViewport(0, 0, width, height);
		// Restores the blend mode for the on-screen passes that follow.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		
		gl.glLoadIdentity();   
		gl.glViewport(0, 0, width, height);
	}
	
	/**
	 * Copies the scene texture into `waterBuffer`'s texture and draws the ripples over it; it must
	 * run after `drawBuffer` in the same frame.
	 */
	public void modifyWater(GL10 gl) {
		if(!frameBufferOES) return;
		if(buffer == null) return;
		
		// Bind frame buffer
		((GL11ExtensionPack) gl).glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, myFBO.get(0));
		((GL11ExtensionPack) gl).glFramebufferTexture2DOES(GLES11Ext.GL_FRAMEBUFFER_OES, GLES11Ext.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, waterBuffer.texture.textureId, 0);
		gl.glViewport(0, 0, bufferSize, bufferSize);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		
		
		
		// Calculate border
		float f = (float) bufferSize / (float) Math.max(width, height);
		int w = (int) ((float) width * f);
		int h = (int) ((float) height * f);
		gl.glViewport((int) ((float)(bufferSize-w) / 2f), (int) ((float)(bufferSize-h) / 2f), w, h);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		
		
		
		synchronized(this) {
			// Clear color, depth buffer
			gl.glClearColor(0, 0, 0, 0);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			
			gl.glEnable(GL10.GL_DITHER);
			gl.glDisable(GL10.GL_BLEND);
			gl.glLoadIdentity();   
			if(landscapeMode) {
				gl.glTranslatef( 0, 0, -4.8f );
			} else {
				gl.glTranslatef( 0, 0, -2.4f );
			}
			
			buffer.draw(gl);
			gl.glEnable(GL10.GL_BLEND);
			
			for(Ripple r : ripples) {

            	gl.glLoadIdentity();   
            	// Removes the scroll term added at spawn in `tick`. The net shift is the scroll
            	// change since spawn times distance × 30, so nearer ripples move with more
            	// parallax.
            	gl.glTranslatef( r.x - (realOffsetX * r.distance) * 30, getY(r.distance * 0.4f, -100f, 0.1f) , -100f );
            	// Width grows with the ripple's size and with its distance factor; height depends
            	// only on distance.
            	rippleSquare.setSize(0.5f * r.size * (r.distance+0.1f), 0.2f * (r.distance+0.1f));
            	rippleSquare.setColor(dayFader2.interval.red, dayFader2.interval.green, dayFader2.interval.blue, 1);
            	rippleSquare.alpha = r.alpha();
            	rippleSquare.draw(gl);
            }
		}
		
		
		
		
		
		
		
		// Unbind framebuffer
		((GL11ExtensionPack) gl).glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, 0);

		
		// Set OpenGL to previous viewport
		gl.glViewport(0, 0, width, height);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glLoadIdentity();
		// This leaves the modelview translated for the caller, but `draw` resets it before it uses
		// it.
		if(landscapeMode) {
			gl.glTranslatef(0,  0, -1.2f);
		} else {
			gl.glTranslatef( 0, 0,  -2.4f );
		}
		gl.glViewport(0, 0, width, height);
	}
	
	@Override
	public void setSize(GL10 gl, int w, int h) {
		loadBg = true;
		super.setSize(gl, w, h);

		// For example, 1920×1080 gives 1.78 and then 3.56, while 1080×1920 gives 0.56, which is
		// raised to 1.
		factor = (float) w / h;
		if(factor < 1) factor = 1;
		else factor *= 2f;
		

		// Old buffer textures are cleared before the new planes replace them on each surface
		// change.
		if(buffer != null) {
			clearTexture(gl, buffer.texture);
		}

		if(waterBuffer != null) {
			clearTexture(gl, waterBuffer.texture);
		}
		
		bufferSize = getMaxSize();
		// getMaxSize may report more than 1024; the offscreen textures are held to 1024 square.
		if(bufferSize > 1024) bufferSize = 1024;
		
		
		if(frameBufferOES) {
			// Create a bitmap to use with plane
			Bitmap bmp = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
			// The scene plane needs one cell. The water plane uses 9 columns by 299 rows so
			// `rippleBufferWater` can bend it smoothly.
			buffer = new Plane(gl, bmp, 2*factor, 2*factor, 1, 1, false);
			waterBuffer = new Plane(gl, bmp, 2*factor, 2*factor, 9, 299, false);
			// Cloned right after creation, so the wave offsets are always applied to undisplaced
			// positions.
			buffOrig = waterBuffer.vertices.clone();
			// Sized one entry per vertex: (9+1) × (299+1) = 3000.
			buffOffsets = new float[(waterBuffer.cols+1) * (waterBuffer.rows+1)];
			bmp.recycle();
		}
	}
	
	@Override
	public void setParticleCount(int count) {

		// Ripples are rebuilt under the lock so `tick` and `modifyWater` never iterate a
		// half-filled array.
		synchronized(this) {
			ripples = new Ripple[count];
			for(int i = 0; i < ripples.length; i++) {
				ripples[i] = new Ripple();
			}
		}
	}
	
	@Override
	public void swipe(float swipeX, float swipeY) {
		// A swipe of 100 moves the target offset by 0.8 in the opposite direction.
		offsetX -= 0.008f * swipeX;
	}
	
	@Override
	public void loadSettings() {
		super.loadSettings();
	}
	
	@Override
	public void applySettings() {
		super.applySettings();
		
		// `sprites` and `ripples` only exist after `init`, so changes made earlier wait for `init`
		// to apply them.
		if(initialized) {
			setParticleCount(cs.particleCount);
			plantFlowers();
		}
	}
}
