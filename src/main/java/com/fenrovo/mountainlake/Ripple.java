/*
 * Holds one ripple's position, size and lifetime; alpha is life divided by maxLife, or zero when
 * maxLife is not positive.
 */
package com.fenrovo.mountainlake;

class Ripple {
	float x; // x coordinate
	float y; // y coordinate
	float size;
	float distance;
	int life = 0;
	int maxLife = 0;
	
	float alpha() {
		return (maxLife > 0)?((float)life/maxLife):0;
	}
}
