package com.fenrovo.landscapewallpaper;

import android.graphics.Color;

import com.zenmevia.game.Util;

import java.util.ArrayList;

/**
 * A colour that changes over the day: colours are set at times of day (milliseconds since local
 * midnight), and setValue blends between the two set times around the given one into interval.
 */
public class ColorFader {

	/**
	 * 86,400,000 milliseconds.
	 */
	public static final int DAY = 24 * 3600000;

	public ArrayList<int[]> keys = new ArrayList<int[]>();
	public Interval interval = new Interval();

	/**
	 * Adds the colour for an hour of the day; keys are to be added in order of time.
	 */
	public ColorFader add(float hour, int color) {
		// Hours become milliseconds, e.g. 6.5 gives 23,400,000.
		keys.add(new int[] { (int) (hour * 3600000), color });
		return this;
	}

	/**
	 * timer is milliseconds since midnight, and at least one key is needed. With keys at 8h and
	 * 12h, a timer at 10h gives percent 0.5.
	 */
	public void setValue(int timer) {
		// The first key follows the last one through midnight.
		int[] before = keys.get(keys.size() - 1), after = keys.get(0);
		int beforeTime = before[0] - DAY, afterTime = after[0];
		for (int[] key : keys) {
			if (key[0] <= timer) {
				before = key;
				beforeTime = key[0];
			} else {
				after = key;
				afterTime = key[0];
				break;
			}
		}
		// With no key after timer, the first key counts on the next day. For keys from 0h to 21h,
		// a timer at 22.5h blends 21h into 24h at 0.5.
		if (afterTime <= beforeTime) afterTime += DAY;
		float percent = (float) (timer - beforeTime) / (afterTime - beforeTime);
		interval.set(Util.colorTransition(before[1], after[1], percent));
	}

	public static class Interval {
		public float red, green, blue, alpha;

		public void set(int color) {
			red = Color.red(color) / 255f;
			green = Color.green(color) / 255f;
			blue = Color.blue(color) / 255f;
			alpha = Color.alpha(color) / 255f;
		}

		public int getColor() {
			return Color.argb((int) (alpha * 255), (int) (red * 255), (int) (green * 255), (int) (blue * 255));
		}
	}
}
