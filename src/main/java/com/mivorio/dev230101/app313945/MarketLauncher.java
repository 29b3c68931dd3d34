package com.mivorio.dev230101.app313945;

public class MarketLauncher {
	/**
	 * This build blocks no wallpaper action.
	 */
	public static boolean isWallpaperBlocked() {
		// Fixed result: callers of this build always see wallpaper actions allowed.
		return false;
	}
}
