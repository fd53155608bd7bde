/*
 * Static helpers with no shared state: blending and multiplying ARGB colors channel by channel,
 * writing zero-padded digits into a char buffer, Euclidean distance, and a value's position in a
 * range clamped to 0..1.
 */
package com.zenmevia.game;

import android.graphics.Color;

public class Util {
	
	public static int colorTransition(int color1, int color2, float percent){
		// Clamping keeps each channel between its two endpoints; red 0 to 255 at 0.5 gives 127
		// after truncation.
		if(percent > 1) percent = 1;
		if(percent < 0) percent = 0;
		
		return Color.argb((int)(Color.alpha(color1) + (Color.alpha(color2) - Color.alpha(color1)) * percent), 
				(int)(Color.red(color1) + (Color.red(color2) - Color.red(color1)) * percent), 
				(int)(Color.green(color1) + (Color.green(color2) - Color.green(color1)) * percent), 
		      	(int)(Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * percent));	
	}
	
	// writes n as zero-padded decimal digits into s[pos .. pos + length)
	public static void insert(char[] s, int pos, int n, int length){
		double th;
		
		// Each slot divides by its place's power of ten; n=42, length 4 writes '0','0','4','2'.
		for(int i = pos; i < pos + length; i++){
			th = Math.pow(10, (length - 1) - (i - pos));
			
			if(n/th < 1){
				s[i] = '0';
			}else if(n/th < 10){
				s[i] = Character.forDigit((int) (n/th), 10);
				// remove the value counted
				n = (int) (n - (int)(n/th) * th);
			}
		}
	}
	
	public static int colorMultiply(int col1, int col2){
		// Channels are scaled to 0..1 and multiplied, so opaque white leaves col2 unchanged.
		return Color.argb(
				(int)((Color.alpha(col1) / 255.0f) * (Color.alpha(col2) / 255.0f) * 255.0f),
				(int)((Color.red(col1) / 255.0f) * (Color.red(col2) / 255.0f) * 255.0f),
				(int)((Color.green(col1) / 255.0f) * (Color.green(col2) / 255.0f) * 255.0f),
				(int)((Color.blue(col1) / 255.0f) * (Color.blue(col2) / 255.0f) * 255.0f));
	}
	
	public static float dist(float x1, float y1, float x2, float y2){
		return (float) Math.sqrt(((x1-x2)*(x1-x2)) + ((y1-y2)*(y1-y2)));
	}
	
	public static float invertedRangePercent(float val, float min, float max){
		return 1.0f - rangePercent(val, min, max);
	}
	
	public static float rangePercent(float val, float min, float max){
		// Clamped to 0..1; val 15 in 10..20 gives 0.5, val 25 gives 1.
		return Math.min(1, Math.max(0, ((val - min) / (max - min))));
	}
	
}
