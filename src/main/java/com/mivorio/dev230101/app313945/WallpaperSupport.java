package com.mivorio.dev230101.app313945;

import android.app.Activity;

/**
 * This build hands wallpapers to the system chooser and has no fallback screen, so when no app takes
 * the chooser the caller sets the wallpaper through WallpaperManager.
 */
public class WallpaperSupport {
	public static boolean prefersChooser() {
		return true;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Empty, in line with hasFallback returning false.
	 */
	public static void showFallback(Activity activity) {
	}
}
