/*
 * Serves files packed in the app's assets through content URIs, where the URI path minus its
 * leading slash names the asset. query builds a one-row cursor holding the display name, the size
 * when known, a fixed JPEG MIME type and the last path segment as data. openAssetFile and
 * openTypedAssetFile return a descriptor from the AssetManager set in onCreate. insert, delete,
 * update and openFile change nothing and return null or zero.
 */
package com.mivorio.dev230101.app313945;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {


	private AssetManager assetManager;
	/**
	 * The message comes from an application string resource, with the URI filled in as its
	 * argument.
	 */
	private static String buildOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		long size = 0;
		// A path of /images/a.jpg yields the asset name images/a.jpg.
		String assetName = uri.getPath().substring(1);
		if(assetName != null) {
			try {

				// The descriptor is opened only to read the asset length; any IOException, such as
				// a missing asset, leaves size at zero.
				AssetFileDescriptor afd = assetManager.openFd(assetName);
				if(afd != null) {
					size = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// do nothing here
					}
				}
			} catch (IOException e) {
				// do nothing here
			}
		}
		// A size of zero, whether unknown or real, drops the SIZE column; otherwise it sits
		// second, and the row below must follow the same column order.
		String[] cursorColumns = size == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		MatrixCursor cursor = new MatrixCursor(cursorColumns);
		cursor.addRow(size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
		if(assetName == null) throw new FileNotFoundException(buildOpenErrorMessage(uri));
        try {
            // The MIME filter and options are ignored, so every request gets the raw asset.
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

	@Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String assetName = uri.getPath().substring(1);
		if(assetName == null) throw new FileNotFoundException(buildOpenErrorMessage(uri));
		try {
			return assetManager.openFd(assetName);
		} catch (IOException e) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}
}
