/*
 * Opens one photo full size. The index from the launching intent picks a name from the photo file
 * array, and the shared image cache either returns the drawable at once or starts a background
 * load that fills the view later.
 */
package com.mivorio.dev230101.app313945;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full-size photo at the index_position the grid passes.
 */
public class Gallery32080_Content extends MivorioActivity {
	private static MivorioActivity.NavigationHelper appHelper = new MivorioActivity.NavigationHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] photoNames = getResources().getStringArray(R.array.Gallery32080_photo_files);
		// Without the extra the index is 0, so the first photo shows.
		String imageFileName = "Gallery32080/gallery_0/" + photoNames[getIntent().getIntExtra("index_position", 0)];
		ImageView photo = findViewById(R.id.photo);
		// The tag lets the load task check that the view still wants this file before showing it.
		photo.setTag(imageFileName);
		BitmapDrawable bitmapDrawable = ImageCache.getInstance(this).getDrawable(imageFileName, new ImageLoadTask(photo, imageFileName));
		// Null means a load task was started and will set the drawable itself.
		if (bitmapDrawable != null) photo.setImageDrawable(bitmapDrawable);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	protected boolean isToolbarEnabled() {return true;}

	@Override
	protected boolean isParentReachable() {
		return appHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_001_classes);
	}
}
