package com.mivorio.dev230101.app313945;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the subclass gives its layout, whose Toolbar becomes the action bar,
 * with Up shown when one of its parent screens exists.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	private static final NavigationHelper navigationHelper = new NavigationHelper();
	/**
	 * Per instance, so each new screen schedules its own ad load once.
	 */
	private boolean adLoadScheduled = false;

	protected abstract void setContentView();

	protected boolean isToolbarEnabled() {return false;}

	protected boolean getHandleCustomWindowColor() {return false;}

	protected boolean isParentReachable() {return false;}

	public String[] getParentClassNamesArray() {return new String[0];}

	protected boolean isDetailActivity() {return false;}

	protected String getActivityTitleForAnalytics() {return null;}

	protected String getActivityTypeForAnalytics() {return null;}

	public void onDelayedAdLoad() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before the toolbar is looked up below.
		setContentView();

		if (isToolbarEnabled()) {
			// When enabled, the subclass layout must contain a view with id toolbar.
			setSupportActionBar(findViewById(R.id.toolbar));
			if (isParentReachable()) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The ad waits until the screen has started and its first frame is queued.
		if (!adLoadScheduled) {
			// Set before posting, so a later onStart after returning from the background does not
			// load again.
			adLoadScheduled = true;
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					onDelayedAdLoad();
				}
			});
		}
	}

	protected void setToolbarTitle(int titleId) {
		// Without an enabled toolbar there is no action bar, and the title is skipped.
		if (getSupportActionBar() != null) getSupportActionBar().setTitle(titleId);
	}

	@Override
	public boolean onSupportNavigateUp() {
		return navigationHelper.navigateUp(this);
	}

	public static class NavigationHelper {
		public boolean isParentReachable(MivorioActivity activity, String style) {
			return getParentClass(activity) != null;
		}

		/**
		 * Up leads back to the first parent screen that exists, closing the screens above it.
		 */
		boolean navigateUp(MivorioActivity activity) {
			Class<?> parentClass = getParentClass(activity);
			if (parentClass == null) return false;
			// CLEAR_TOP brings back a parent already in the task and finishes the screens above
			// it.
			activity.startActivity(new Intent(activity, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			activity.finish();
			return true;
		}

		Class<?> getParentClass(MivorioActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					// The first name that loads wins, so the array order is the priority.
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					// try the next parent
				}
			}
			// An empty array, or no loadable name, means no Up button and no Up handling.
			return null;
		}
	}
}
