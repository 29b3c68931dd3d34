package com.mivorio.dev230101.app313945;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens as a user does, for the tests and the start. */
final class Screens {
	static Gallery32080 startGrid() throws Exception {
		Gallery32080 grid = Robolectric.buildActivity(Gallery32080.class).setup().get();
		// Waits for every thumbnail so tests start from a fully drawn grid.
		for (int i = 0; i < grid.adapter.getItemCount(); i++) awaitImage(thumbnail(grid, i));
		return grid;
	}

	static View cell(Gallery32080 grid, int position) {
		// A position that has not been laid out gives a null holder and a NullPointerException
		// here.
		return grid.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	static ImageView thumbnail(Gallery32080 grid, int position) {
		return cell(grid, position).findViewById(R.id.thumbnail);
	}

	/** Runs the main looper until the image loaded off the main thread is shown. */
	static void awaitImage(ImageView view) throws Exception {
		// Polls up to 500 times at 10 ms, about five seconds, before giving up.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			// Idling runs the posted onPostExecute that sets the drawable.
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (view.getDrawable() == null) throw new AssertionError("image not loaded");
	}

	static byte[] assetBytes(String assetPath) throws Exception {
		return RuntimeEnvironment.getApplication().getAssets().open(assetPath).readAllBytes();
	}

	/** Long-presses a cell and returns the context menu dialog that opens. */
	static AlertDialog longPress(Gallery32080 grid, int position) {
		cell(grid, position).performLongClick();
		// Lets the dialog that the long press posts actually show.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses a cell and picks the menu entry with that title. */
	static void pick(Gallery32080 grid, int position, int titleId) {
		AlertDialog menu = longPress(grid, position);
		String title = grid.getString(titleId);
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			// Matching on the title keeps this working if the menu order changes.
			if (title.equals(((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}
}
