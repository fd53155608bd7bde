/*
 * Runs the app end to end under Robolectric, printing what each step produces. It opens the
 * launcher activity named by the package manager and prints its visible named views. It then takes
 * the first service registered for the wallpaper interface, creates its GL engine and feeds its
 * renderer a surface, a swipe and sixty frames on a StubGL. Finally it prints the state of the
 * LakeSideEngine scene. The service must be a GLLWPService whose engine holds a LakeSideEngine, or
 * the casts fail.
 */
package com.fenrovo.mountainlakefull;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.mountainlake.Flower;
import com.fenrovo.mountainlake.LakeSideEngine;
import com.fenrovo.opengl.Sprite;

import glstub.StubGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the program in its host here, Robolectric: opens the launcher activity as the launcher
 * does, creates the wallpaper service as the live wallpaper picker does, draws frames of its
 * wallpaper on the GL stand-in and prints what the screen shows and what the wallpaper drew.
 */
@RunWith(RobolectricTestRunner.class)
public class MountainLakeRun {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();

		// The activity class is loaded from the name in the launch intent, so the run opens
		// whatever activity the manifest marks for the launcher.
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes its window
		// visible, so the decor view holds the laid-out controls.
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
		System.out.println("== Settings screen: " + activityClass.getName());
		print(activity.getWindow().getDecorView(), "  ");

		// Only the first matching service is used. If none is registered, get(0) throws.
		ResolveInfo wallpaperInfo = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0).get(0);
		Class<? extends Service> serviceClass = Class.forName(wallpaperInfo.serviceInfo.name).asSubclass(Service.class);
		GLLWPService service = (GLLWPService) Robolectric.buildService(serviceClass).create().get();
		GLLWPService.GLEngine engine = (GLLWPService.GLEngine) service.onCreateEngine();
		// onCreate comes before the visibility change, the same order in which the system calls
		// them.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);

		GL10 gl = StubGL.create();
		engine.renderer.onSurfaceCreated(gl, null);
		// The renderer must have a surface size before any frame, since the scene draws at the
		// width and height given here.
		engine.renderer.onSurfaceChanged(gl, 480, 800);
		long now = SystemClock.uptimeMillis();
		// A down at x 300 followed by a move to x 200 is a swipe of -100 px. The service tests
		// expect this swipe to set offsetX to 0.8.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 400, 0));
		for (int i = 0; i < 60; i++) engine.renderer.onDrawFrame(gl);

		LakeSideEngine scene = (LakeSideEngine) engine.engine;
		int flowers = 0;
		for (Sprite s : scene.sprites) if (s instanceof Flower) flowers++;
		System.out.println("== Wallpaper: " + serviceClass.getName() + " drawing " + scene.getClass().getName());
		System.out.println("  frames drawn: " + scene.counter + " at " + scene.width + " x " + scene.height);
		System.out.println("  sprites: " + scene.sprites.size() + " (flowers: " + flowers + "), birds: "
				+ ((LandscapeEngine) scene).sprites.size() + ", ripple count: " + scene.cs.particleCount);
		// timer is read as milliseconds since midnight. For example, 45,000,000 / 3,600,000 = 12
		// hours, and 45,000,000 / 60,000 = 750, which % 60 gives 30 minutes, so the time prints as
		// 12:30.
		System.out.println("  time of day: " + scene.timer / 3600000 + ":" + String.format("%02d", scene.timer / 60000 % 60)
				+ ", sky colour: " + String.format("#%06x", colour(scene)));
		System.out.println("  after a swipe of -100 px: offsetX " + scene.offsetX + ", realOffsetX " + scene.realOffsetX);
	}

	private static int colour(LakeSideEngine scene) {
		// Packs the square's r, g and b, each taken as 0 to 1, into 0xRRGGBB. For example, r 1, g
		// 0.5, b 0 gives 255 << 16 | 127 << 8 | 0 = 0xff7f00.
		return ((int) (scene.square.r * 255) << 16) | ((int) (scene.square.g * 255) << 8) | (int) (scene.square.b * 255);
	}

	private static void print(View view, String indent) {
		// Only ids whose top byte is 0x7f, the app's own resources, are looked up by name. A view
		// with no id (-1) has a top byte of 0xff, so it gets no name.
		String id = (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
		String shown = null;
		if (view instanceof SeekBar) {
			shown = ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax();
		} else if (view instanceof CheckBox) {
			shown = ((CheckBox) view).getText() + (((CheckBox) view).isChecked() ? " [x]" : " [ ]");
		} else if (view instanceof TextView) {
			shown = String.valueOf(((TextView) view).getText());
		}
		// Every level prints at the same indent, so the output is a flat list of the named,
		// visible views.
		if (id != null && view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + id + (shown != null ? ": " + shown : ""));
		}
		// A hidden group is not descended into, so nothing inside it is printed even if its
		// children are themselves visible.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
