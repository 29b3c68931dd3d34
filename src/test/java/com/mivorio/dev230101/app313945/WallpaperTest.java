/*
 * Checks the long-press wallpaper flow on the grid: the menu, the storage permission request and
 * its rationale, and exporting the photo into public Pictures under the next free name. It also
 * checks that the export is handed to a chooser through a MediaStore URI. When no app takes the
 * chooser, a shadow WallpaperManager that keeps the stream verifies the wallpaper is set directly
 * and the stream closed, and that a toast confirms only the app's own change. Grants are delivered
 * by calling onRequestPermissionsResult with request code 2 and then idling the main looper.
 */
package com.mivorio.dev230101.app313945;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Grants in the shadow first so later permission checks agree with the result, then feeds the
	 * result as the system would; the idle runs whatever that queued on the main looper.
	 */
	private static void grantStorage(Gallery32080 grid) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Shadow that records the stream passed to setStream, so the closing of that stream can be
	 * checked afterwards.
	 */
	@Implements(WallpaperManager.class)
	public static class StreamKeepingWallpaperManager extends ShadowWallpaperManager {
		static InputStream given;

		@Implementation
		@Override
		protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
			given = stream;
			return super.setStream(stream, visibleCropHint, allowBackup, which);
		}
	}

	/**
	 * Makes queries of the external images table return these rows, with _ID as the only column;
	 * the cursor is returned so it can be checked for closing.
	 */
	private static RoboCursor mediaRows(Object[][] rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
		cursor.setResults(rows);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
		return cursor;
	}

	/**
	 * The expected location of an exported wallpaper: the 3D Wallpapers folder under public
	 * Pictures.
	 */
	private static File exported(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Wallpapers/" + name);
	}

	@Test
	public void longPressShowsHeaderWallpaperAndShare() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		AlertDialog menu = Screens.longPress(grid, 0);

		assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		ListView items = menu.getListView();
		// Exactly two entries: wallpaper first, then share.
		assertEquals(2, items.getCount());
		assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) items.getItemAtPosition(0)).getTitle().toString());
		assertEquals(grid.getString(R.string.photo_context_menu_share), ((MenuItem) items.getItemAtPosition(1)).getTitle().toString());
	}

	@Test
	public void wallpaperAsksForStoragePermission() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		Screens.pick(grid, 0, R.string.photo_context_menu_wallpaper);

		ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
		// 2 is the grid's storage request code, the same one grantStorage answers.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
	}

	@Test
	public void rationaleDialogExplainsThenAsks() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		// With a rationale due, the grid first shows an explanation dialog and requests nothing
		// until its positive button is pressed.
		shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Screens.pick(grid, 0, R.string.photo_context_menu_wallpaper);

		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(grid.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(grid).getLastRequestedPermission());

		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
	}

	@Test
	public void grantedWallpaperIsExportedUnderNextFreeNameAndHandedOn() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		// An empty result means no media row exists for the file yet, so the grid must insert one.
		RoboCursor noRow = mediaRows(new Object[0][]);
		Screens.pick(grid, 1, R.string.photo_context_menu_wallpaper);
		grantStorage(grid);
		// The grid closes the lookup cursor even when it found no row.
		assertTrue(noRow.isClosed());

		// The first export takes the plain name; cell 1 is photo_2.jpg.
		File first = exported("wallpaper.jpg");
		assertArrayEquals(Screens.assetBytes("Gallery32080/gallery_0/photo_2.jpg"), Files.readAllBytes(first.toPath()));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(first.getAbsolutePath(), scan.getData().getPath());

		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The inserted row's DATA is the exported path, and the attach intent carries a URI from
		// the media authority rather than a file URI.
		ContentValues row = shadowOf(grid.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(first.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertEquals("media", attach.getData().getAuthority());

		// wallpaper.jpg now exists, so the next export becomes wallpaper1.jpg; no second grant is
		// needed because the permission stays granted.
		Screens.pick(grid, 2, R.string.photo_context_menu_wallpaper);
		assertArrayEquals(Screens.assetBytes("Gallery32080/gallery_0/photo_3.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
	}

	@Test
	public void existingMediaRowIsReusedAndItsCursorClosed() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		// One row with _ID 7: the grid reuses it, so the attach URI ends in 7 and nothing is
		// inserted.
		RoboCursor row = mediaRows(new Object[][]{{7}});
		Screens.pick(grid, 0, R.string.photo_context_menu_wallpaper);
		grantStorage(grid);

		Intent attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("7", attach.getData().getLastPathSegment());
		assertTrue(shadowOf(grid.getContentResolver()).getInsertStatements().isEmpty());
		assertTrue(row.isClosed());
	}

	@Test
	@Config(shadows = StreamKeepingWallpaperManager.class)
	public void withoutChooserTargetWallpaperManagerSetsItAndOnlyThatChangeIsConfirmed() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		// A wallpaper change the app did not cause must not produce a toast.
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		Screens.pick(grid, 0, R.string.photo_context_menu_wallpaper);
		// With activity checking on, starting an intent nothing resolves throws, so the chooser
		// fails and the grid sets the wallpaper through WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grantStorage(grid);
		assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The stream given to setStream must throw IllegalStateException from available(), which
		// is how it behaves once closed.
		assertThrows(IllegalStateException.class, StreamKeepingWallpaperManager.given::available);

		// Two change broadcasts but only one toast: only the first change after the app set the
		// wallpaper is confirmed.
		for (int i = 0; i < 2; i++) {
			grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(grid.getString(R.string.wallpaper_set_successfully)));
	}
}
