/*
 * Checks the photo grid and the full-size screen under Robolectric with native graphics, so
 * decoded bitmaps hold real pixels that can be compared. Each check starts the grid through
 * Screens, which waits for every thumbnail's background load. It then compares what is shown
 * against the asset decoded afresh, or follows a tap into the content screen and back up.
 */
package com.mivorio.dev230101.app313945;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Compares pixels with Bitmap.sameAs rather than drawable identity, because the view holds its
	 * own decoded copy.
	 */
	private static void assertShows(ImageView view, String assetName) throws Exception {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertTrue(assetName, shown.sameAs(BitmapFactory.decodeStream(view.getContext().getAssets().open("Gallery32080/gallery_0/" + assetName))));
	}

	@Test
	public void gridShowsTitleAndOneThumbnailPerPhoto() throws Exception {
		Gallery32080 grid = Screens.startGrid();

		assertEquals(grid.getString(R.string.Gallery32080_activity_title), grid.getSupportActionBar().getTitle());
		String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery32080_photo_index_files);
		assertEquals(thumbnails.length, grid.recyclerView.getAdapter().getItemCount());
		for (int i = 0; i < thumbnails.length; i++) assertShows(Screens.thumbnail(grid, i), thumbnails[i]);
	}

	@Test
	public void closedGridDropsItsAdapter() {
		// setup runs create, start and resume, and the controller is kept so the screen can be
		// torn down through its lifecycle.
		ActivityController<Gallery32080> controller = Robolectric.buildActivity(Gallery32080.class).setup();
		DetachingRecyclerView recycler = controller.get().findViewById(R.id.recycler);

		controller.pause().stop().destroy();

		// The recycler must let go of its adapter once the screen is destroyed.
		assertNull(recycler.getAdapter());
	}

	@Test
	public void tappingThumbnailOpensThatPhotoAndUpReturns() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		Screens.cell(grid, 1).performClick();

		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery32080_Content.class.getName(), opened.getComponent().getClassName());
		// The grid passes the tapped cell's position, 1 here, as index_position.
		assertEquals(1, opened.getIntExtra("index_position", -1));

		Gallery32080_Content content = Robolectric.buildActivity(Gallery32080_Content.class, opened).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		// The full-size photo may arrive from a background load, so the looper is run until it
		// shows.
		Screens.awaitImage(photo);
		assertShows(photo, content.getResources().getStringArray(R.array.Gallery32080_photo_files)[1]);

		// Up goes through onSupportNavigateUp to the first parent class that loads, here the grid,
		// and also finishes the content screen.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		assertEquals(Gallery32080.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}
}
