/*
 * Checks the two content providers that sharing and wallpapers rely on. The first is the asset
 * provider behind the ASSETS authority, reached only through the ContentResolver. The second is
 * the support FileProvider for files in the public Pictures folder. The share check drives the
 * grid's long-press menu and reads back the stream it hands to the chooser; the others query or
 * open URIs directly.
 */
package com.mivorio.dev230101.app313945;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	/**
	 * Asset paths are appended to this authority as they stand, so a URI's path is the asset path.
	 */
	private static final String ASSETS = "content://com.mivorio.dev230101.app313945.provider.FileAssetProvider/";

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static byte[] read(Uri uri) throws Exception {
		// try-with-resources closes the provider's stream even when reading fails.
		try (InputStream in = resolver().openInputStream(uri)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void shareHandsOnStreamThatReadsThePhoto() throws Exception {
		Gallery32080 grid = Screens.startGrid();
		Screens.pick(grid, 0, R.string.photo_context_menu_share);

		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Position 0 maps to photo_1.jpg, because the file names count from 1.
		assertEquals(ASSETS + "Gallery32080/gallery_0/photo_1.jpg", stream.toString());
		assertArrayEquals(Screens.assetBytes("Gallery32080/gallery_0/photo_1.jpg"), read(stream));
	}

	@Test
	public void queryDescribesAssetAndLeavesOutSizeOfMissingOne() throws Exception {
		// A query with no projection still returns one row with name, size, MIME type and a DATA
		// column holding only the file name.
		Cursor photo = resolver().query(Uri.parse(ASSETS + "Gallery32080/gallery_0/photo_2.jpg"), null, null, null, null);
		assertTrue(photo.moveToFirst());
		assertEquals("photo_2.jpg", photo.getString(photo.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(Screens.assetBytes("Gallery32080/gallery_0/photo_2.jpg").length, photo.getLong(photo.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", photo.getString(photo.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		assertEquals("photo_2.jpg", photo.getString(photo.getColumnIndex(MediaStore.MediaColumns.DATA)));

		// For an asset that cannot be opened, the row still comes back but has no SIZE column, so
		// getColumnIndex gives -1.
		Cursor missing = resolver().query(Uri.parse(ASSETS + "Gallery32080/gallery_0/missing.jpg"), null, null, null, null);
		assertTrue(missing.moveToFirst());
		assertEquals(-1, missing.getColumnIndex(OpenableColumns.SIZE));
		assertEquals("missing.jpg", missing.getString(missing.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
	}

	@Test
	public void openingMissingAssetThrowsWithTheUri() throws Exception {
		Uri missing = Uri.parse(ASSETS + "Gallery32080/gallery_0/missing.jpg");
		try {
			// The open must throw FileNotFoundException whose message is unable_to_open_file
			// formatted with the URI; fail() runs only if nothing is thrown.
			resolver().openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void fileProviderServesExportedWallpaper() throws Exception {
		// Points the public storage directory at the shadow's external storage, so that Pictures
		// resolves to a folder the code can write.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// The folder must lie under a path the FileProvider's configuration covers, or
		// getUriForFile throws IllegalArgumentException.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Wallpapers");
		folder.mkdirs();
		File wallpaper = new File(folder, "wallpaper.jpg");
		byte[] bytes = Screens.assetBytes("Gallery32080/gallery_0/photo_4.jpg");
		Files.write(wallpaper.toPath(), bytes);

		// This authority has to equal the one declared for the FileProvider.
		Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.mivorio.dev230101.app313945.fileprovider", wallpaper);
		assertEquals("content", uri.getScheme());
		assertArrayEquals(bytes, read(uri));
	}
}
