package com.mivorio.dev230101.app313945;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Drives the app's screens as a user does, for the tests and the start. */
final class Screens {
	static Gallery32080 startGrid() throws Exception {
		final Gallery32080 grid = Robolectric.buildActivity(Gallery32080.class).setup().get();
		for (int i = 0; i < grid.adapter.getItemCount(); i++) awaitImage(thumbnail(grid, i));
		return grid;
	}

	static View cell(Gallery32080 grid, int position) {
		return grid.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	static ImageView thumbnail(Gallery32080 grid, int position) {
		return (ImageView) cell(grid, position).findViewById(R.id.thumbnail);
	}

	/** Runs the main looper until the image loaded off the main thread is shown. */
	static void awaitImage(final ImageView view) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
	}

	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.call()) throw new AssertionError("timed out");
	}

	/** Long-presses a cell and returns the context menu dialog that opens. */
	static AlertDialog longPress(Gallery32080 grid, int position) {
		cell(grid, position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses a cell and picks the menu entry with that title. */
	static void pick(Gallery32080 grid, int position, int titleId) {
		AlertDialog menu = longPress(grid, position);
		String title = grid.getString(titleId);
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (title.equals(((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}
}
