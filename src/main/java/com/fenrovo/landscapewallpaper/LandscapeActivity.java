/*
 * Shows the wallpaper's settings screen with a live preview drawn by the same engine class as the
 * wallpaper. onCreate needs the subclass to have set settings and engineClass first. It loads the
 * settings, resets locked options to defaults, starts a preview engine on the layout's
 * GLSurfaceView, finds the controls and shows the settings in them. Each change goes through
 * controlChanged, which either copies every control into settings and saves them, or puts the
 * controls back from settings. The preview view pauses and resumes with the activity.
 */
package com.fenrovo.landscapewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.opengl.OpenGLRenderer;

/**
 * Settings screen of a landscape wallpaper, with a live preview. The subclass sets settings,
 * engineClass, fullVersionURL and serviceName before onCreate runs here.
 */
public class LandscapeActivity extends Activity {

	public Class<? extends LandscapeEngine> engineClass;
	public String fullVersionURL;
	public String serviceName;
	public LandscapeSettings settings;
	public LandscapeEngine le;
	public Handler handler;
	public long activityStartTime;

	public GLSurfaceView glview;
	public SeekBar sbParticleCount, sbMoonSize, sbMoonHorizontal, sbMoonVertical;
	public CheckBox cbSilhouette, cbHighClouds, cbLowClouds;
	public View btnUnlockSettings, txtUnlockSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStartTime = SystemClock.uptimeMillis();
		handler = new Handler();
		setContentView(R.layout.main);

		settings.load();
		// When locked, options whose controls are not in freeControls are reset in memory only;
		// the next save from controlChanged writes them out together with the rest.
		if (!settings.unlockSettings) {
			settings.loadDefaults();
		}
		initRenderer();
		populateSpinners();
		setValues();
	}

	public void initRenderer() {
		try {
			le = engineClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		le.start(this);
		glview = (GLSurfaceView) findViewById(R.id.glview);
		glview.setRenderer(new OpenGLRenderer(le));
	}

	public void populateSpinners() {
		// The seek bars get their listeners only on the first call, while the check boxes and
		// unlock views are looked up again on every call.
		if (sbParticleCount == null) {
			sbParticleCount = initSeekBar(R.id.sbParticleCount, R.id.txtParticleCount, R.string.particleCount);
			sbMoonSize = initSeekBar(R.id.sbMoonSize, R.id.txtMoonSize, R.string.moonSize);
			sbMoonHorizontal = initSeekBar(R.id.sbMoonHorizontal, R.id.txtMoonHorizontal, R.string.horizontalPlacement);
			sbMoonVertical = initSeekBar(R.id.sbMoonVertical, R.id.txtMoonVertical, R.string.verticalPlacement);
		}
		cbSilhouette = (CheckBox) findViewById(R.id.cbSilhouette);
		cbHighClouds = (CheckBox) findViewById(R.id.cbHighClouds);
		cbLowClouds = (CheckBox) findViewById(R.id.cbLowClouds);
		btnUnlockSettings = findViewById(R.id.btnUnlockSettings);
		txtUnlockSettings = findViewById(R.id.txtUnlockSettings);
	}

	/**
	 * Finds a seek bar whose label shows its value, and which saves the settings when let go.
	 */
	public SeekBar initSeekBar(int seekBarId, final int textId, final int labelId) {
		SeekBar seekBar = (SeekBar) findViewById(seekBarId);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				controlChanged(seekBar);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			// The label follows every progress change, including the ones made by setProgress in
			// setValues, while saving waits until the finger lifts.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				((TextView) findViewById(textId)).setText(getString(labelId) + ": " + progress);
			}
		});
		return seekBar;
	}

	/**
	 * Called by this screen's own controls (the check boxes through their onClick attribute): an
	 * available control's value is saved; a locked one shows why and goes back to the saved value.
	 */
	public void controlChanged(View control) {
		// All seven fields are read from the controls, not only the changed one, so every control
		// must already have been found by populateSpinners. When a locked control is refused,
		// setValues restores the controls through setProgress and setChecked. This fires no
		// onStopTrackingTouch, so the restore does not trigger another save.
		if (isAvailable(control)) {
			settings.particleCount = sbParticleCount.getProgress();
			settings.silhouette = cbSilhouette.isChecked();
			settings.highClouds = cbHighClouds.isChecked();
			settings.lowClouds = cbLowClouds.isChecked();
			settings.moonSize = sbMoonSize.getProgress();
			settings.moonHorizontal = sbMoonHorizontal.getProgress();
			settings.moonVertical = sbMoonVertical.getProgress();
			saveSettings();
		} else {
			Toast.makeText(this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
			setValues();
		}
	}

	public void setValues() {
		sbParticleCount.setProgress(settings.particleCount);
		cbSilhouette.setChecked(settings.silhouette);
		cbHighClouds.setChecked(settings.highClouds);
		cbLowClouds.setChecked(settings.lowClouds);
		sbMoonSize.setProgress(settings.moonSize);
		sbMoonHorizontal.setProgress(settings.moonHorizontal);
		sbMoonVertical.setProgress(settings.moonVertical);
		// The unlock button and its text are hidden once the settings are unlocked and shown
		// otherwise.
		int unlockVisibility = settings.unlockSettings ? View.GONE : View.VISIBLE;
		btnUnlockSettings.setVisibility(unlockVisibility);
		txtUnlockSettings.setVisibility(unlockVisibility);
	}

	public void saveSettings() {
		settings.save();
	}

	/**
	 * A control is available when the settings are unlocked or its id is named in freeControls.
	 */
	public boolean isAvailable(View view) {
		// The view's resource entry name, such as cbHighClouds, is tested as a substring of the
		// freeControls string.
		return settings.unlockSettings
				|| getString(R.string.freeControls).contains(getResources().getResourceEntryName(view.getId()));
	}

	public void expandCollapse(View button, View layout) {
		// Toggles only between VISIBLE and GONE; a layout that is INVISIBLE becomes VISIBLE.
		layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void btnSetWallpaperClick(View v) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// Asks the system chooser to preview this package's service named serviceName. On devices
		// without the live wallpaper chooser, startActivity throws ActivityNotFoundException,
		// which is turned into a toast.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), serviceName));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.liveWallpaperNotSupported), Toast.LENGTH_LONG).show();
		}
	}

	public void btnUnlockSettingsClick(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview's GL thread is paused with the activity, so nothing renders while the screen
		// is hidden.
		glview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glview.onResume();
	}
}
