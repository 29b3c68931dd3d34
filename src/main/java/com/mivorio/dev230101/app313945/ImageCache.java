package com.mivorio.dev230101.app313945;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One memory cache of decoded asset images for the whole app, bounded to an eighth of the heap.
 */
public class ImageCache {
	private static ImageCache instance;
	/**
	 * Capacity is counted in bytes: a 256 MB heap limit gives 32 MB.
	 */
	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			// Counting bitmap bytes makes entries match the byte-based capacity.
			return value.getBitmap().getByteCount();
		}
	};

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) instance = new ImageCache();
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable getDrawable(String fileName, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(fileName);
		// Every miss starts the given task, so two requests for one uncached file decode it twice.
		if (drawable == null) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return drawable;
	}

	void put(String fileName, BitmapDrawable drawable) {
		drawables.put(fileName, drawable);
	}
}
