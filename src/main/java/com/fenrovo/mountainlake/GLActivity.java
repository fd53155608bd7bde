/*
 * Settings screen that binds three seek bars to CustomSettings fields. onCreate sets the engine
 * class first, and initRenderer keeps the engine cast to LakeSideEngine. populateSpinners attaches
 * each bar's listener once. When a bar is released, wave size and background distance are copied
 * into both cs and the engine's cs and then saved, while flower count goes through saveSettings.
 * setValues pushes the stored values back into the bars.
 */
package com.fenrovo.mountainlake;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.landscapewallpaper.LandscapeActivity;

public class GLActivity extends LandscapeActivity {
	
	public LakeSideEngine lse;
	public SeekBar sbWaveSize, sbBgDistance, sbFlowerCount;
    public TextView txtWaveSize, txtDistance, txtFlowerCount;
	public CustomSettings cs;
	
	public void onCreate(Bundle savedInstanceState) {
	    // These are assigned before super.onCreate so they are already set when the superclass's
	    // creation code runs.
	    engineClass = LakeSideEngine.class;
	    fullVersionURL = "market://details?id=com.example.mountainlakefull";
        super.onCreate(savedInstanceState);
    }
	
	public void initRenderer() {
        super.initRenderer();
        // le comes from the superclass; the typed reference lets the listeners write into the
        // engine's cs directly.
        lse = (LakeSideEngine) le;
    }
	
	public void populateSpinners() {
        super.populateSpinners();
        txtWaveSize = (TextView) findViewById(R.id.txtWaveSize);
        // The null check keeps a repeat call from looking up the bar and attaching a second
        // listener, while the label is looked up again on every call.
        if (sbWaveSize == null) {
            sbWaveSize = (SeekBar) findViewById(R.id.sbWaveSize);
            sbWaveSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only wave size is gated by unlockSettings. When it is locked, a toast is
                    // shown and setValues moves the bar back to the stored cs.waveSize, which
                    // discards the drag.
                    if (settings.unlockSettings) {
                        cs.waveSize = seekBar.getProgress();
                        // The value is written into the engine's settings object as well as cs,
                        // then persisted through cs.save.
                        lse.cs.waveSize = cs.waveSize;
                        cs.save();
                    } else {
                        Toast.makeText(GLActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
                        setValues();
                    }
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {}
                
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This also fires for programmatic setProgress calls, so setValues refreshes
                    // this label too.
                    txtWaveSize.setText(getString(R.string.waveSize)+": "+progress);
                }
            });
        }
        txtDistance = (TextView) findViewById(R.id.txtBgDistance);
        if (sbBgDistance == null) {
            sbBgDistance = (SeekBar) findViewById(R.id.sbBgDistance);
            sbBgDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    cs.bgDistance = seekBar.getProgress();
                    lse.cs.bgDistance = cs.bgDistance;
                    cs.save();
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {}
                
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    txtDistance.setText(getString(R.string.bgDistance)+": "+progress);
                }
            });
        }
        txtFlowerCount = (TextView) findViewById(R.id.txtFlowerCount);
        if (sbFlowerCount == null) {
            sbFlowerCount = (SeekBar) findViewById(R.id.sbFlowerCount);
            sbFlowerCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    cs.flowerCount = seekBar.getProgress();
                    // Unlike the other two bars, this value is not copied into lse.cs; it is
                    // stored in cs and handed to saveSettings.
                    saveSettings();
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {}
                
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    txtFlowerCount.setText(getString(R.string.flowerCount)+": "+progress);
                }
            });
        }
	}
	
	/**
	 * populateSpinners must run first, because the three seek bars are used here without null
	 * checks.
	 */
	public void setValues() {
        super.setValues();
        sbWaveSize.setProgress(cs.waveSize);
        sbBgDistance.setProgress(cs.bgDistance);
        sbFlowerCount.setProgress(cs.flowerCount);
    }
}
