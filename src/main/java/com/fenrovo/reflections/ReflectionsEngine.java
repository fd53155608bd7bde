/*
 * Draws a landscape wallpaper whose lower half is a rippling reflection of the sky and distant
 * scenery. Each draw reloads the background, flower and foreground models whose settings ids
 * differ from the loaded ones. drawBuffer then renders sky, sun, clouds and background sprites
 * into the buffer texture through an OES framebuffer. modifyWater copies that texture plus ripple
 * quads into the water texture, and rippleBufferWater bends the water grid before both planes and
 * the foreground sprites are drawn. tick ages the ripples and moves off-screen flowers, and the
 * sprites and ripples it shares with drawing are guarded by synchronized(this).
 */
package com.fenrovo.reflections;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.landscapewallpaper.Snow;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Square;
import com.fenrovo.opengl.Texture;
import com.zenmevia.game.Util;

import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class ReflectionsEngine extends LandscapeEngine
{
	/**
	 * Background.init maps rs.backgroundDistance (0 to 100) linearly onto
	 * bgStartDistance..bgMaxDistance, so 50 gives z = -(100 + 0.5 * 100) = -150; the plane is
	 * sized from bgFillDistance.
	 */
	public float bgStartDistance = 100;
	public float bgMaxDistance = 200;
	public float bgFillDistance = 190;
	
	/**
	 * Flowers are planted at a depth between 4 and 8 in front of the camera, and grass at exactly
	 * -fgStartDistance.
	 */
	public float fgStartDistance = 4;
	public float fgEndDistance = 8;
	
	/**
	 * Screen level where the upright buffer plane meets the mirrored water plane; init also sets
	 * the lowest bird height 0.1 above it.
	 */
	public float reflectionsHorizonLevel = 0.4F;
	
	public ReflectionsSettings rs;
	/**
	 * setSize sets this to 1 for portrait and to twice the aspect for landscape, so 1920x1080
	 * gives about 3.56.
	 */
	public float factor;
	
	public boolean showForeground;
	public boolean showFlowers;
	
	public Plane background;
	public Plane foreground;
	
	public Sprite forest;
	public Sprite sFlower;
	public Sprite grass;
	
	public Image[] imgFlowers;
	public int flowerCount;
	public boolean flowersInitialized;
	
	public ReflectionsHelper helper;
	
	/**
	 * An id of -1 matches no settings id, so the next draw loads that model.
	 */
	public int backgroundModel = -1;
	public int foregroundModel = -1;
	public int flowerModels = -1;

	public Snow snowFlakes;
	public Texture rocketParticle;
	
	public float[] offsets;
	public float[] orig;
	
	public void start(Context context)
	{
		super.start(context);
	}

	
	/**
	 * The settings must be a ReflectionsSettings or the cast throws, and rs must be set before
	 * init, draw or tick read it.
	 */
	public void registerSettings(Settings settings)
	{
		super.setSettings(settings);
		this.rs = (ReflectionsSettings) settings;
	}
	
	public void registerHelper(ReflectionsHelper helper)
	{
		this.helper = helper;
	}
	
	/****************************************
	 * INITIALIZE
	 */

	public void init(GL10 gl)
	{
		// The initialized guard keeps repeated calls from resetting the scene.
		if (initialized == false)
		{
			super.init(gl);
			// The base makes new drawables and sprites, so draw loads every model again.
			backgroundModel = foregroundModel = flowerModels = -1;
			
			this.sunHigh = 0.6F;
			
			this.horizonLevel = 0;
			
			this.birdsFarZ = 33;
			this.birdsNearZ = 13;
			this.birdsMaxY = 1 - 0.02F;
			this.birdsMinY = reflectionsHorizonLevel + 0.1F;
			
			
			// This overrides any stored flower count with 10.
			rs.flowerCount = 10;
			// The ripple array must exist before tick and modifyWater iterate it.
			setRippleCount(rs.rippleCount);
			this.rippleSquare = new Square(1, 1);
		}
	}
	
	
	/**
	 * setSize fills these; buffOrig keeps the undisplaced vertices so each frame's wave offset
	 * replaces the last and never accumulates.
	 */
	public float[] buffOffsets;
	public float[] buffOrig;
	public void rippleBufferWater()
	{
		// Without OES framebuffer support setSize makes no water buffer.
		if (waterBuffer == null) return;
		// Only the first 42% of vertex rows move; with 299 rows stopY is 124.
		int stopY = (int) ((float) waterBuffer.rows * 0.42F);
		
		for (int y = 0; y < stopY; y++)
		{
			// Falloff runs from 1 at row 0 to 0 at the last moved row, and amplitudes scale by 1 -
			// falloff, so row 0 stays still and motion grows toward stopY; at y = 62 the falloff
			// is about 0.49.
			float falloff = 1.0F -  ((float) y / (float) (stopY - 1));
			
			boolean left = false;
			
			for (int x = 0; x < waterBuffer.cols + 1; x++)
			{
				int i = (((waterBuffer.cols + 1) * y) + x);

				// buffOffsets is written but never read; only offsX moves the vertices.
				buffOffsets[i] = (float) (1.3F * (rs.waveSize / 100.0F) * Math.sin((((double) millis * 0.023) + (2.3F * (float) y * falloff)) / 3.4F)) * (1.0F - falloff);
				
				// time counts down from stopY * 0.034 (about 4.2) at row 0, so the cubic phase
				// term varies most near row 0.
				float time = (float) y * 0.034F;
				time = (float) stopY * 0.034F - time;
				
				// At waveSize 100 the peak displacement is 0.05, reached only on rows near stopY.
				float offsX = (float) (0.05F * (rs.waveSize / 100.0F) * (Math.sin((double) millis * 0.023 / 4.0 + (time * time * (0.5F * time)))) * (1.0F - falloff));
					
				// The vertex array holds x, y, z per vertex, so index i * 3 + 1 is the y
				// coordinate.
				waterBuffer.vertices[i * 3 + 1] = buffOrig[i * 3 + 1] - offsX;
				// alternate the horizontal displacement direction per column
				if (left)
				{
					waterBuffer.vertices[i * 3 + 0] = buffOrig[i * 3 + 0] + offsX;
					left = false;
				}
				else
				{
					waterBuffer.vertices[i * 3 + 0] = buffOrig[i * 3 + 0] - offsX;
					left = true;
				}
			}
		}
			
		// The vertex edits reach the drawn plane only after this copy.
		waterBuffer.copyVerticesToBuffer();

	}
	
	
	/**
	 * One ripple on the water, respawned by tick; distance in [0, 1) sets its depth, height on
	 * screen and scale.
	 */
	public class Ripple
	{
		float x;
		float y;
		float size;
		float distance;
		
		int life = 0;
		int maxLife = 0;
		
		float alpha()
		{
			// rand.nextInt(50) can give 0, so maxLife 0 returns 0 instead of dividing by zero;
			// otherwise the ripple fades from 1 to 0 as life counts down.
			return maxLife > 0 ? (float) life / (float) maxLife : 0;
		}
	}
	
	public Ripple[] ripples;
	
	public void tick()
	{
		super.tick();
		
		synchronized(this)
		{
			for(Ripple r : ripples)
			{
				if (r != null)
				{
					// A ripple widens by one unit per tick until its life reaches 1 or 0, then is
					// respawned.
					if (r.life > 1)
					{
						r.life --;
						r.size += 1;
					}
					else
					{
						r.distance = rand.nextFloat();
						
						r.x = rand.nextFloat();
						// Spread scales with aspect: at 0.5625 the x range is about ±23.3.
						r.x *= (100.0F * aspect * 0.415F);
						// Mirroring the sign spreads ripples to both sides of centre; the scroll term
						// added after it is taken off again in modifyWater.
						if (rand.nextBoolean()) r.x = -r.x;
						r.x += realOffsetX * r.distance * 30;
						r.life = rand.nextInt(50);
						r.maxLife = r.life;
						r.size = 1;
					}
				}
			}
		}
		
		synchronized(this)
		{
			for(Sprite s : sprites)
			{
				// A flower that scrolled out of view is moved to the getX(1, ...) side when
				// realOffsetX trails offsetX, else to getX(0, ...) less its width, then shifted
				// into scrolled space.
				if (s instanceof Flower)
				{
					if (isVisible(s) == false)
					{
						if (realOffsetX < offsetX)
						{
							s.x = getX(1, s.z, s.plane.width);
							s.x += realOffsetX;
						}
						else
						{
							s.x = getX(0, s.z, s.plane.width) - s.plane.width;
							s.x += realOffsetX;
						}
					}
				}
			}
			
		}
	}
	
	public Plane buffer;
	public Square rippleSquare;
	public Plane water;
	
	public Plane waterBuffer;
	public Plane waterMod;
	
	public int bufferSize;
	/**
	 * Set each draw: black in silhouette mode, white while timer is between 39600000 and 54000000,
	 * otherwise the day fader colour moved 20% toward white.
	 */
	public int color;

	/******************************************
	 * DRAW
	 */
	public void draw(GL10 gl)
	{
		enableLandscapeDraw = false;
		
		super.draw(gl);
		
		// Each model reloads only when its settings id changed, and flowers only when at least one
		// is wanted.
		if (backgroundModel != rs.backgroundModel)
		{
			loadBackground(gl);
		}
		if (rs.flowerCount > 0 && flowerModels != rs.flowerModels)
		{
			loadFlowers(gl);
		}
		if (foregroundModel != rs.foregroundModel)
		{
			loadForeground(gl);
		}
		
		color = Color.BLACK;
		if (rs.silhouette == false)
		{
			if (timer >= 39600000 && timer <= 54000000)
				color = Color.WHITE;
			else
			{
				color = Util.colorTransition(dayFader3.interval.getColor(), Color.WHITE, 0.2F);
			}
		}
		
		// Order matters: the water texture is built from the buffer texture, so drawBuffer must
		// run before modifyWater, and the vertices are bent before the water plane is drawn.
		this.drawBuffer(gl);
		
		modifyWater(gl);
		rippleBufferWater();

		

		// Without OES framebuffer support setSize makes no buffer planes, so there is no water.
		if (waterBuffer != null)
		{
			gl.glLoadIdentity();
			// Shifting down by the plane height and rotating 180 degrees about x mirrors the water
			// below the horizon level.
			gl.glTranslatef(0, getY(reflectionsHorizonLevel, -5, waterBuffer) - waterBuffer.height, -5);
			gl.glRotatef(180, 1, 0, 0);
			
			waterBuffer.setColor(0.75f, 0.75f, 0.9f, 1);
			waterBuffer.draw(gl);
			
			
			gl.glLoadIdentity();
			gl.glTranslatef(0, getY(reflectionsHorizonLevel, -5, buffer), -5);
			
			buffer.draw(gl);
		}
		
		// Drawn last so grass, flowers, feathers and crows cover the water and the reflection.
		drawForegroundSprites(gl);
	}
	
	
	/**
	 * The complement of drawForegroundSprites; these sprites are drawn only into the buffer
	 * texture, so they appear only when OES framebuffers exist.
	 */
	public void drawBackgroundSprites(GL10 gl)
	{
		synchronized(this)
		{
			for(Sprite s : sprites)
			{
				if (s instanceof Flower == false && s instanceof Grass == false && s instanceof LandscapeEngine.Feather == false && s instanceof LandscapeEngine.Crow == false)
				{
					s.draw(gl);
				}	
			}
		}	
	}
	
	public void drawForegroundSprites(GL10 gl)
	{
		synchronized(this)
		{
			for(Sprite s : sprites)
			{
				if (s instanceof Flower || s instanceof Grass || s instanceof LandscapeEngine.Feather || s instanceof LandscapeEngine.Crow)
				{
					s.draw(gl);
				}	
			}
		}
	
	}
	
	/**
	 * Runs only after flower images loaded and when the count changed; it replaces every Flower
	 * sprite, then sorts the list.
	 */
	public void plantFlowers()
	{
		if (flowersInitialized == false) return;
		if (flowerCount == rs.flowerCount) return;
		
		flowerCount = rs.flowerCount;
		
		this.removeSprites(Flower.class);
		
		synchronized(this)
		{
			for(int i = 0; i < rs.flowerCount; i++)
			{
				Flower flower = new Flower(this);
				flower.generateRandomPlane();
				
				flower.z = rand.nextFloat() * (fgEndDistance - fgStartDistance) + fgStartDistance;
				flower.z = -flower.z;
				// x spreads ±(-z) * aspect * 0.415 around realOffsetX, so at z = -6 and aspect
				// 0.5625 that is about ±1.4.
				flower.x = realOffsetX + ((rand.nextFloat() * 2.0F - 1.0F) * flower.z * aspect * 0.415F);
				flower.y = getY(0, flower.z, flower.plane);
				
				// Sway amount lies in [3, 6), offset in 0..99 and speed in [0.0005, 0.0018).
				flower.swayAmount = (rand.nextDouble() * 3) + 3;
				flower.swayOffset = rand.nextInt(100);
				flower.swaySpeed = ((0.0013D * rand.nextDouble()) + 0.0005D);
				sprites.add(flower);
			}
			
			Collections.sort(sprites);
		}
	}
	
	
	// cloud props
	public void drawClouds(GL10 gl)
	{	
		highCloudFader.setValue(timer);
		
		if (rs.highClouds == true)
		{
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
		
		if (rs.lowClouds == true)
		{
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glLoadIdentity();
			gl.glTranslatef(10, -1, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(10, lowClouds1.y, 0);
			lowCloudFader.setValue(timer);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
			
			gl.glLoadIdentity();
			gl.glTranslatef(10, -1, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(10, lowClouds2.y, 0);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
		}
	}
	
	/**
	 * Renders the reflected scene into a bufferSize square texture cleared to opaque black, then
	 * rebinds framebuffer 0 and restores the full viewport.
	 */
	public void drawBuffer(GL10 gl)
	{
	    if (frameBufferOES == true && buffer != null)
	    {
	    	((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get(0));
	    	((GL11ExtensionPack) gl).glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buffer.texture.textureId, 0);

	        gl.glViewport(0, 0, bufferSize, bufferSize);
	        gl.glClearColor(0, 0, 0, 1);
	        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	    	
	    	drawSky(gl);
	    	drawSun(gl);
	    	drawClouds(gl);
	    	

	    	drawBackgroundSprites(gl);
	    	
	        ((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
	        
	    	gl.glViewport(0, 0, width, height);
	    	
	        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        gl.glLoadIdentity();
	    }
	}
	
	
	/**
	 * Clears the water texture to transparent, copies the buffer plane with blending off, then
	 * blends each ripple quad over it.
	 */
	public void modifyWater(GL10 gl)
	{
	    if (frameBufferOES == true && buffer != null)
	    {
	    	((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get(0));
	    	((GL11ExtensionPack) gl).glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, waterBuffer.texture.textureId, 0);

	        gl.glViewport(0, 0, bufferSize, bufferSize);
	        
	        synchronized (this)
	        {
		        gl.glClearColor(0, 0, 0, 0);
		        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		        
		        gl.glEnable(GL10.GL_DITHER);
		        
		    	gl.glDisable(GL10.GL_BLEND);
		        
		    	gl.glLoadIdentity();
		    	gl.glTranslatef(0, 0, -5);
		    	buffer.draw(gl);
		    	
		    	gl.glEnable(GL10.GL_BLEND);
		    	for (Ripple r : ripples)
		    	{
		    		gl.glLoadIdentity();
			    	// Nearer ripples (smaller distance) sit lower; width is 0.5 * size * (distance
			    	// + 0.1), height 0.2 * (distance + 0.1).
			    	gl.glTranslatef(r.x - realOffsetX * r.distance * 30, getY(r.distance * 0.4F, -100, 0.1F), -100);
			    	
		    		rippleSquare.setSize(0.5F * r.size * (r.distance + 0.1F), 0.2F * (r.distance + 0.1F));
		    		rippleSquare.setColor(dayFader2.interval.red, dayFader2.interval.green, dayFader2.interval.blue, 1);
		    		rippleSquare.alpha = r.alpha();
		        	rippleSquare.draw(gl);
		    	}
	        }

	        ((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
	        
	    	gl.glViewport(0, 0, width, height);
	    }
	}
	
	
	/**
	 * Old textures are cleared before new planes replace them; the size is capped at 1024.
	 */
	public void setSize(GL10 gl, int width, int height)
	{
		super.setSize(gl, width, height);
		
		factor = (float) width / (float) height;
		if (factor < 1) factor = 1;
		else factor *= 2;

		if (buffer != null)
			clearTexture(gl, buffer.texture);
		if (waterBuffer != null)
			clearTexture(gl, waterBuffer.texture);
		
		bufferSize = getMaxSize();
		if (bufferSize > 1024)
			bufferSize = 1024;

		if (frameBufferOES == true)
		{
			Bitmap bmp = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
			
			float buffWidth = 4.15F * aspect;
			float buffHeight = 4.15F;
			
			buffer = new Plane(gl, bmp, buffWidth, buffHeight, 1, 1, false);
			// The water plane has a 9 by 299 grid so rippleBufferWater has vertex rows to bend.
			waterBuffer = new Plane(gl, bmp, buffWidth, buffHeight, 9, 299, false);
			
			// initialize water buffer
			buffOrig = waterBuffer.vertices.clone();
			buffOffsets = new float[(waterBuffer.cols + 1) * (waterBuffer.rows + 1)];

			bmp.recycle();
		}
	}
	
	public void loadSettings()
	{
		super.loadSettings();
	}

	/**
	 * Rebuilding the ripple array drops any ripple in flight.
	 */
	public void applySettings()
	{
		super.applySettings();
		
		if (initialized == false) return;

		setRippleCount(rs.rippleCount);
		
		if (flowerCount != rs.flowerCount)
			plantFlowers();
	}

	
	public void setOffset(float xOffset, float yOffset)
	{
		if (rs.swipeScroll == false)
		{
			// The page offset is scaled by scrollSpeed percent; xOffset 0.5 at speed 100 gives 5.
			this.offsetX = (xOffset * 10) * (rs.scrollSpeed / 100.0F);
		}
	}
	
	
	/**
	 * A count of 0 leaves no ripples, and a negative count throws; the lock keeps tick and
	 * modifyWater from seeing a partly filled array.
	 */
	public void setRippleCount(int count)
	{
		synchronized (this)
		{
			ripples = new Ripple[count];
			for (int i = 0; i < ripples.length; i++)
			{
				ripples[i] = new Ripple();
			}
		}
	}
	
	public void swipe(float swipeX, float swipeY)
	{
		if (rs.swipeScroll == true)
		{
			// A swipe of 100 at speed 100 moves the offset by -1.
			this.offsetX -= swipeX * 0.01f * (rs.scrollSpeed / 100.0F);
		}
	}
	
	/**
	 * Recomputes its depth, size and height on each draw, so a changed background distance applies
	 * without reloading.
	 */
	public class Background extends Sprite
	{
		public float offset = 0;
		
		public Background(OpenGLEngine engine)
		{
			this.registerEngine(engine);
		}
		
		public void draw(GL10 gl)
		{
			this.init();
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			plane.setColor(fgColor);
			
			fillDraw(gl, this);
		}

		public void init()
		{
			this.z = bgStartDistance + (rs.backgroundDistance / 100.0F) * (bgMaxDistance - bgStartDistance);
			this.z = -z;
			this.plane.setSize(bgFillDistance * aspect * 0.415F * 2 * plane.origWidth, bgFillDistance * aspect * 0.415F * 2 * plane.origHeight);
			this.y = getY(horizonLevel, z, plane);
		}
	}
	
	public void loadBackground(GL10 gl)
	{
		// Recorded before loading so a null image does not trigger a reload every frame.
		backgroundModel = rs.backgroundModel;
		
		this.drawables.clear(gl, Background.class);
		Image image = helper.getBackgroundImage(backgroundModel);
		if (image != null)
		{
			Bitmap bmp = loadBitmap(image.resourceId, -2, Bitmap.Config.ARGB_4444);
			this.drawables.add(Background.class, new Plane(gl, bmp, image.width, image.height, 1, 1));
			bmp.recycle();
			backgroundModel = rs.backgroundModel;
			initBackground();
		}
	}
	
	public void loadForeground(GL10 gl)
	{
		foregroundModel = rs.foregroundModel;
		
		// Removes both the grass planes and the grass sprites before creating a new one.
		this.drawables.clear(gl, Grass.class);
		this.removeSprites(Grass.class);
		
		if (rs.showForeground == true)
		{
			Image image = helper.getForegroundImage(foregroundModel);
			
			Grass grass = new Grass(this, new Plane(gl, image, this));
			grass.generateRandomPlane();
			grass.z = -fgStartDistance;
			grass.y = getY(0, grass.z, grass.plane);
			
			synchronized (this)
			{
				sprites.add(grass);
			}
		}
	}
	
	public void loadFlowers(GL10 gl)
	{
		flowersInitialized = false;
		// The flowers planted so far use the planes cleared below, so plantFlowers plants anew.
		flowerCount = 0;
		
		flowerModels = rs.flowerModels;
		
		drawables.clear(gl, Flower.class);
		Image[] images = helper.getFlowerImages(flowerModels);
		for (int i = 0; images != null && i < images.length; i++)
		{
			drawables.add(Flower.class, new Plane(gl, images[i], this));
		}
		
		if (images != null && images.length > 0)
		{
			flowersInitialized = true;
			plantFlowers();
		}
	}
	
	
	/**
	 * Replaces the Background sprite with a new one, calling customInitBackground before it is
	 * added.
	 */
	public void initBackground()
	{
		this.removeSprites(Background.class);
		
		Background background = new Background(this);
		background.generateRandomPlane();
		background.init();
		
		customInitBackground(background);
		
		synchronized (this)
		{
			sprites.add(background);
		}
	}
	
	/**
	 * Empty hook for adjusting a background before it is added.
	 */
	public void customInitBackground(Background bg)
	{}
}
