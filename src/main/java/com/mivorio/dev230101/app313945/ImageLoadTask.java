package com.mivorio.dev230101.app313945;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread into the ImageCache, then shows it on the ImageView
 * if the view's tag still names that file (a recycled view may have moved on to another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Held weakly so a pending load does not keep a closed screen's view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private final Resources resources;
	private final ImageCache imageCache;
	private final String fileName;

	public ImageLoadTask(ImageView imageView, String fileName) {
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		// Taken on the calling thread so doInBackground never touches the view.
		this.resources = imageView.getResources();
		this.imageCache = ImageCache.getInstance(imageView.getContext());
		this.fileName = fileName;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		InputStream is = null;
		try {
			is = resources.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// Undecodable data gives null: nothing is cached and the view stays empty.
			if (bitmap == null) return null;
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Cached before returning, so later requests for this file need no decode.
			imageCache.put(fileName, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewReference.get();
		// A recycled view whose tag now names another file keeps its own image.
		if (drawable != null && imageView != null && fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
