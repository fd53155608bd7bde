package com.fenrovo.landscapewallpaper;

import com.fenrovo.opengl.Sprite;

/**
 * The sprite type of the scenes' snowFlakes fields, which no scene of this program fills.
 */
public class Snow extends Sprite {
}
