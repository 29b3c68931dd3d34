/*
 * Reads the theme resource id declared for the whole application from its ApplicationInfo.
 */
package com.mivorio.dev230101.app313945;

import android.content.Context;

public class AppConfig {
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
