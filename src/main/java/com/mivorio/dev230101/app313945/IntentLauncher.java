/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.mivorio.dev230101.app313945;

import android.app.Activity;
import android.content.Intent;

public class IntentLauncher {
	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
