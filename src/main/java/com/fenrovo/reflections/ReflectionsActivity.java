/*
 * Settings screen for the reflections wallpaper, built on LandscapeActivity. populateSpinners
 * looks up the widgets, attaches each listener once, hides controls whose options are locked in
 * rs, and toggles the main section when settings are not unlocked. Listeners write the chosen
 * value into rs and persist it, and some of them also copy it into the engine's settings, re.rs.
 * setValues copies rs back into the widgets and also undoes a refused seek bar change. It needs
 * rs, re and the widget fields, so onCreate, initRenderer and populateSpinners must have run
 * first.
 */
package com.fenrovo.reflections;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.landscapewallpaper.LandscapeActivity;

public class ReflectionsActivity extends LandscapeActivity {

	public ReflectionsSettings rs;
	public ReflectionsEngine re;
    
    public Button btnMainSettings;
    public LinearLayout llMainSettings;
    public CheckBox cbShowFlowers;
    public CheckBox cbShowForeground;
    public TextView txtFlowerModels;
    public Spinner spnFlowerModels;
    public TextView txtBackgroundModel;
    public Spinner spnBackgroundModel;
    public TextView txtForegroundModel;
    public Spinner spnForegroundModel;
    
    public TextView txtWaveSize;
    public SeekBar sbWaveSize;
    public TextView txtBackgroundDistance;
    public SeekBar sbBackgroundDistance;
    public TextView txtRippleCount;
    public SeekBar sbRippleCount;
    public TextView txtFlowerCount;
    public SeekBar sbFlowerCount;
    public TextView txtFlowerSize;
    public SeekBar sbFlowerSize;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      	// Taken before super.onCreate so that rs is already set for any overridden method the base
      	// onCreate calls; the cast throws if settings is not a ReflectionsSettings.
      	rs = (ReflectionsSettings)settings;
        super.onCreate(savedInstanceState);
    }
    
    public void initRenderer() {
    	super.initRenderer();
    	
    	// The first call of populateSpinners reads re.helper to fill the spinners, so this must
    	// have run before it or that call throws on a null re.
    	re = (ReflectionsEngine) le;
    }
    public void populateSpinners() {
    	
    	super.populateSpinners();
    	
    	btnMainSettings = (Button) findViewById(R.id.btnMainSettings);
        llMainSettings = (LinearLayout) findViewById(R.id.llMainSettings);
        cbShowFlowers = (CheckBox) findViewById(R.id.cbShowFlowers);
        cbShowForeground = (CheckBox) findViewById(R.id.cbShowForeground);

        txtWaveSize = (TextView) findViewById(R.id.txtWaveSize);
        // The null check attaches the listener only on the first call; later calls of
        // populateSpinners just look up the label again.
        if (sbWaveSize == null) {
        	sbWaveSize = (SeekBar) findViewById(R.id.sbWaveSize);
        	sbWaveSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// A change is accepted only when settings are unlocked; otherwise a toast is
					// shown and setValues moves the bar back to the value still held in rs.
					if (settings.unlockSettings) {
						rs.waveSize = seekBar.getProgress();
						// Also written into the engine's settings object, which the ripple count,
						// flower and model handlers do not do.
						re.rs.waveSize = rs.waveSize;
						rs.save();
					} else {
						Toast.makeText(ReflectionsActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
						setValues();
					}

				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Fires on every progress change, including setProgress calls from setValues,
					// so the label follows the bar.
					txtWaveSize.setText(getString(R.string.waveSize) + ": " + progress);
					
				}
			});
        }
        txtRippleCount = (TextView) findViewById(R.id.txtRippleCount);
        if (sbRippleCount == null) {
        	sbRippleCount = (SeekBar) findViewById(R.id.sbRippleCount);
        	sbRippleCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					// Gated by isAvailable on this bar rather than by unlockSettings; a refused
					// change is rolled back through setValues in the same way.
					if (isAvailable(sbRippleCount)) {
						rs.rippleCount = seekBar.getProgress();
						rs.save();						
					}
					else {
						Toast.makeText(ReflectionsActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
						setValues();
					}
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					txtRippleCount.setText(getString(R.string.rippleCount) + ": " + progress);
				}
			});
        }
        txtBackgroundDistance = (TextView) findViewById(R.id.txtBackgroundDistance);
        if (sbBackgroundDistance == null) {
        	sbBackgroundDistance = (SeekBar) findViewById(R.id.sbBackgroundDistance);
        	sbBackgroundDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					// There is no lock check here: the bar is only hidden when
					// lockedBackgroundDistance is set, and the end of any drag saves.
					rs.backgroundDistance = seekBar.getProgress();
					re.rs.backgroundDistance = rs.backgroundDistance;
					rs.save();						

				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					txtBackgroundDistance.setText(getString(R.string.backgroundDistance) + ": " + progress);
				}
			});
        }
        txtFlowerCount = (TextView) findViewById(R.id.txtFlowerCount);
        if (sbFlowerCount == null) {
        	sbFlowerCount = (SeekBar) findViewById(R.id.sbFlowerCount);
        	sbFlowerCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Persisted through saveSettings rather than rs.save, and not copied into
					// re.rs.
					rs.flowerCount = seekBar.getProgress();
					saveSettings();

				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					txtFlowerCount.setText(getString(R.string.flowerCount) + ": " + progress);
				}
			});
        }
        txtFlowerModels = (TextView) findViewById(R.id.txtFlowerModels);
        if (spnFlowerModels == null) {
        	spnFlowerModels = (Spinner)findViewById(R.id.spnFlowerModels);
        	spnFlowerModels.setPrompt("Select Foreground");
        	// Items come from helper.getFlowerStrings, so a selected position indexes that array
        	// and is stored as rs.flowerModels.
        	spnFlowerModels.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, re.helper.getFlowerStrings()));
        	spnFlowerModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						// Example: with activityStartTime 10000, an event at uptime 10400 gives
						// 10000 > 9800 and is dropped. One at 10700 gives 10000 > 10100, which is
						// false, so it is saved. Only selections within 600 ms of start are
						// ignored.
						if (activityStartTime > SystemClock.uptimeMillis() - 600) {
							Log.d("flowers","spinner auto select");
							//ignore automatic triggers from when the activity starts up
						}
						else {
							// Clamps to the last item: with three strings, a position of 5 becomes
							// 2, and a smaller position is kept as it is.
							if (position >= re.helper.getFlowerStrings().length) {
								position = re.helper.getFlowerStrings().length-1;
							}
							rs.flowerModels = position;
							saveSettings();
						}
					}

					public void onNothingSelected(AdapterView<?> parentView) {}
				});
        }
        txtFlowerSize = (TextView) findViewById(R.id.txtFlowerSize);
        if (sbFlowerSize == null) {
        	sbFlowerSize = (SeekBar) findViewById(R.id.sbFlowerSize);
        	sbFlowerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					rs.flowerSize = seekBar.getProgress();
					saveSettings();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {				
					txtFlowerSize.setText(getString(R.string.flowerSize) + ": " + progress);
				}
			});
        }
        txtBackgroundModel = (TextView) findViewById(R.id.txtBackgroundModel);
        if (spnBackgroundModel == null) {
        	spnBackgroundModel = (Spinner)findViewById(R.id.spnBackgroundModel);
        	spnBackgroundModel.setPrompt("Select Background");
        	spnBackgroundModel.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, re.helper.getBackgroundStrings()));
        	spnBackgroundModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					// The background list comes from the helper, and the selected index is saved
					// into rs.backgroundModel with the same 600 ms guard and clamp.
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						if (activityStartTime > SystemClock.uptimeMillis() - 600) {
							Log.d("flowers","spinner auto select");
							//ignore automatic triggers from when the activity starts up
						}
						else {
							if (position >= re.helper.getBackgroundStrings().length) {
								position = re.helper.getBackgroundStrings().length-1;
							}
							rs.backgroundModel = position;
							saveSettings();
						}
					}

					public void onNothingSelected(AdapterView<?> parentView) {}
				});
        }
        txtForegroundModel = (TextView) findViewById(R.id.txtForegroundModel);
        if (spnForegroundModel == null) {
        	spnForegroundModel = (Spinner)findViewById(R.id.spnForegroundModel);
        	spnForegroundModel.setPrompt("Select Foreground");
        	spnForegroundModel.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, re.helper.getForegroundStrings()));
        	spnForegroundModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					// Same guard and clamp as the other spinners, checked against
					// getForegroundStrings and written to rs.foregroundModel.
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						if (activityStartTime > SystemClock.uptimeMillis() - 600) {
							Log.d("flowers","spinner auto select");
							//ignore automatic triggers from when the activity starts up
						}
						else {
							if (position >= re.helper.getForegroundStrings().length) {
								position = re.helper.getForegroundStrings().length-1;
							}
							rs.foregroundModel = position;
							saveSettings();
						}
					}

					public void onNothingSelected(AdapterView<?> parentView) {}
				});
        }
        
        // Locked options hide both the label and the control; their listeners stay attached but
        // cannot be reached while the views are gone.
        if (rs.lockedFlowerModels) {
        	txtFlowerModels.setVisibility(View.GONE);
        	spnFlowerModels.setVisibility(View.GONE);
        	
        }
        if (rs.lockedBackgroundModel) {
        	txtBackgroundModel.setVisibility(View.GONE);
        	spnBackgroundModel.setVisibility(View.GONE);

        }
        if (rs.lockedForegroundModel) {
        	txtForegroundModel.setVisibility(View.GONE);
        	spnForegroundModel.setVisibility(View.GONE);
        }
        if (rs.lockedFlowerCount) {
           	txtFlowerCount.setVisibility(View.GONE);
        	sbFlowerCount.setVisibility(View.GONE);
        }
        if (rs.lockedFlowerSize) {
           	txtFlowerSize.setVisibility(View.GONE);
        	sbFlowerSize.setVisibility(View.GONE);        	
        }
        if (rs.lockedBackgroundDistance) {
           	txtBackgroundDistance.setVisibility(View.GONE);
        	sbBackgroundDistance.setVisibility(View.GONE);        	
        }
        // Checkboxes have no separate label view, so only the box itself is hidden.
        if (rs.lockedShowForeground) {
           	cbShowForeground.setVisibility(View.GONE);
        }
        if (rs.lockedShowFlowers) {
           	cbShowFlowers.setVisibility(View.GONE);
        }
        // Runs the same expandCollapse call as the button, toggling the main section once whenever
        // settings are not unlocked.
        if (!rs.unlockSettings) {
        	expandCollapse(btnMainSettings, llMainSettings);
        }
    }

    /**
     * Copies the checkbox state into rs and saves it; there is no lock check beyond the hiding
     * done in populateSpinners.
     */
    public void cbShowForegroundClick(View v) {
    	rs.showForeground = cbShowForeground.isChecked();
    	saveSettings();
    }
	public void cbShowFlowersClick(View v) {
    	rs.showFlowers = cbShowFlowers.isChecked();
    	saveSettings();
    }
    
	public void btnMainSettingsClick(View v) {
    	expandCollapse(btnMainSettings, llMainSettings);
    }
    
	/**
	 * Dereferences every widget field, so populateSpinners must have found them first or this
	 * throws NullPointerException.
	 */
	public void setValues() {
		
		super.setValues();
		
		cbShowFlowers.setChecked(rs.showFlowers);
		cbShowForeground.setChecked(rs.showForeground);

		// Spinner indexes come from rs, which the spinners' listeners write to.
		spnBackgroundModel.setSelection(rs.backgroundModel);
		spnForegroundModel.setSelection(rs.foregroundModel);
		spnFlowerModels.setSelection(rs.flowerModels);
		
		// setProgress fires onProgressChanged, which refreshes each label, but not
		// onStopTrackingTouch. So restoring values here saves nothing and shows no new toast.
		sbWaveSize.setProgress(rs.waveSize);
		sbRippleCount.setProgress(rs.rippleCount);
		sbBackgroundDistance.setProgress(rs.backgroundDistance);
		sbFlowerCount.setProgress(rs.flowerCount);
		sbFlowerSize.setProgress(rs.flowerSize);
		
    
	}
}
