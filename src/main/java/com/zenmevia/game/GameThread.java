package com.zenmevia.game;

import android.app.Activity;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.util.Random;

public class GameThread extends Thread implements LicenseCheckerCallback {

	public Game g;
	public Activity ga;

	public float density;

	public boolean running;
	public boolean loading;
	public boolean testMode;

	public GameView gv;

	public long waitTime;
	public long lastUpdate;
	public long millis;
	public long updateStartTime;

	public int score;
	public int bonus;
	public int hiScore;
	public int level;

	public float tf; // time scale factor - used to adjust for change in animation speed between devices

	public Random rnd;

	public int gameType;

	public int licenseStatus;
	public int licenseTries;
	public boolean ready;

	public int gameFlavor;

	public GameThread(Activity ga){
		super();
		this.ga = ga;
		DisplayMetrics dm = new DisplayMetrics();
		ga.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		running = true;
	}

	public void setGame(Game g){
		this.g = g;
	}

	public void init(){
		rnd = new Random();
		running = true;
	}

	@Override
	public void run(){

	}

	public void tick(){
		millis = SystemClock.uptimeMillis();

		// The first tick has no previous timestamp, so tf falls back to 1 instead of using an
		// interval measured from zero.
		if(lastUpdate > 0){
			waitTime = millis - lastUpdate;

			// With frameDelay 20 and 40 ms since the last tick, tf is 2, so motion scaled by tf
			// covers two frames' worth of distance.
			tf = waitTime / (float) g.frameDelay; // should show 1 if frame rate matches target frame rate, 0.5 if double frame rate etc
		}else{
			tf = 1;
		}

		// This is read after tf is computed and marks the start of the next measured interval.
		lastUpdate = SystemClock.uptimeMillis();

	}

	public float percent(float value, float base){
		return value / base;
	}

	public void setGameView(GameView gv){
		this.gv = gv;
	}

	public void terminate(){
		running = false;
		gv = null;
	}

	public void checkLicense(){
		// game type 1 skips the license check
		if(gameType != 1){
			// The status stays WAITING until one of the checker callbacks (allow, dontAllow,
			// applicationError) overwrites it.
			licenseStatus = License.WAITING;

			// Try to use more data here. ANDROID_ID is a single point of attack.
			// placeholder salt; supply your own random bytes
		    byte[] SALT = new byte[] { 
		    		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		    };
		    
			String deviceId = Settings.Secure.getString(ga.getContentResolver(), Settings.Secure.ANDROID_ID);
			LicenseChecker lchecker = new LicenseChecker(ga, new ServerManagedPolicy(ga, new AESObfuscator(SALT, ga.getPackageName(), deviceId)),
					"BASE64_PUBLIC_KEY_PLACEHOLDER");

			// Now here we get to the actual check.
			lchecker.checkAccess(this);	
		}
    }

	@Override
	public void allow() {
		licenseStatus = License.LICENSED;

	}

	@Override
	public void dontAllow() {
		if(testMode){
			licenseStatus = License.LICENSED;
		}else{
			// Each denial uses up one try, and a fresh check runs while tries remain. If
			// licenseTries starts at 1 or below, the first denial is final.
			licenseTries --;
			if(licenseTries > 0){
				checkLicense();
			}else{
				licenseStatus = License.NOT_LICENSED;
			}
		}
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		// Any checker error counts as not licensed unless testMode overrides it.
		licenseStatus = License.NOT_LICENSED;
		
		if(testMode){
			licenseStatus = License.LICENSED;
		}
		
		Log.d("license", errorCode.toString());        
	}

}
