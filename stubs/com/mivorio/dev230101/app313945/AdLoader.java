package com.mivorio.dev230101.app313945;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which can't be had here: it loads no ad and leaves the ad area empty.
 */
public class AdLoader {
	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
