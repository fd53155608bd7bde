/*
 * Adds five integer settings to the landscape settings: wave size, background and foreground
 * distance, and balloon and flower counts, stored in SharedPreferences under fixed keys.
 * loadCustom and saveCustom each call the superclass first and then handle their own keys, so the
 * key strings must match between the two methods.
 */
package com.fenrovo.mountainlake;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.landscapewallpaper.LandscapeSettings;

public class CustomSettings extends LandscapeSettings {
    
    public int waveSize, bgDistance, fgDistance, balloonCount, flowerCount;
    
    public CustomSettings(final Context c) {
        super(c);
    }
    
    public void loadCustom(final SharedPreferences p) {
        super.loadCustom(p);
        waveSize = p.getInt("wave_size", 30);
        // Defaults for background distance, balloon count and flower count come from integer
        // resources, while wave size falls back to 30 and foreground distance to 100.
        bgDistance = p.getInt("bg_distance", context.getResources().getInteger(R.integer.BgDistanceDefault));
        fgDistance = p.getInt("fg_distance", 100);
        balloonCount = p.getInt("balloon_count", context.getResources().getInteger(R.integer.BalloonCountDefault));
        flowerCount = p.getInt("flower_count", context.getResources().getInteger(R.integer.FlowerCountDefault));
    }
    
    public void saveCustom(final SharedPreferences.Editor e) {
        super.saveCustom(e);
        e.putInt("wave_size", waveSize);
        e.putInt("bg_distance", bgDistance);
        e.putInt("fg_distance", fgDistance);
        e.putInt("balloon_count", balloonCount);
        e.putInt("flower_count", flowerCount);
    }
}
