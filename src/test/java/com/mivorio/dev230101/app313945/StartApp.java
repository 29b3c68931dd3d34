/*
 * Launches the app as a launcher would. It asks the package manager for the launch intent, starts
 * that screen, waits for its thumbnails and saves a PNG of the drawn window. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.mivorio.dev230101.app313945;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric hosts the app as a launcher would, starting the manifest's
 * MAIN/LAUNCHER screen, and a picture of that screen is written to target/start-screen.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast to Gallery32080 below fails if the manifest's launcher screen is another
		// activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Gallery32080 grid = (Gallery32080) Robolectric.buildActivity(launcher, launch).setup().get();
		// Without this wait, thumbnails still loading in the background would be missing from the
		// picture.
		for (int i = 0; i < grid.adapter.getItemCount(); i++) Screens.awaitImage(Screens.thumbnail(grid, i));

		View screen = grid.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The relative path resolves against the working directory; getAbsoluteFile only makes the
		// printed path a full one.
		File png = new File("target/start-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen: " + png);
	}
}
