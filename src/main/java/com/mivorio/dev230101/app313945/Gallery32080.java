/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press menu. onCreate sizes square thumbnails from the display and attaches
 * a PhotoGridAdapter, whose view holders report taps to onPhotoClicked and build the context menu.
 * In that menu the group id selects the action and the item id carries the adapter position. The
 * wallpaper path checks write-storage permission and keeps the position in pendingPosition until
 * onRequestPermissionsResult. It then either copies the asset to the public Pictures folder and
 * offers it through an ACTION_ATTACH_DATA chooser, or streams it straight into WallpaperManager,
 * with wallpaperPending letting WallpaperReceiver confirm the change.
 */
package com.mivorio.dev230101.app313945;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery32080 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Evaluated once when the class loads; it gates setAsWallpaper, openWallpaperChooser, the
	 * wallpaper menu entry and whether holders register a context menu at all.
	 */
	private static final boolean wallpaperEnabled = !MarketLauncher.isWallpaperBlocked();
	private static final boolean shareEnabled = true;
	int themeId = -1;
	/**
	 * Static and shared by every instance of this screen; used only by isParentReachable.
	 */
	private static MivorioActivity.NavigationHelper appHelper = new MivorioActivity.NavigationHelper();
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoGridAdapter adapter;

	private int unusedIndex = -1;
	/**
	 * Set to 2 before the rationale dialog so the dialog's click handler requests with the code
	 * that onRequestPermissionsResult matches in its case 2.
	 */
	int storageRequestCode;
	/**
	 * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
	 * request so the result callback knows which photo to use.
	 */
	private int pendingPosition;
	/**
	 * True from just before WallpaperManager.setStream until WallpaperReceiver sees the change
	 * broadcast or an IOException resets it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both are computed in onCreate; thumbWidth ends up as the display width divided by
	 * columnCount.
	 */
	private int thumbWidth = 0;
	private int columnCount = 0;

	/**
	 * Private and never reassigned here, so onCreate takes the grid branch and adds the spacing
	 * decoration.
	 */
	private int layoutMode = GridLayoutManager.VERTICAL;

	private Uri exportPhotoToStorage(int index, boolean wallpaper)
	{
		String mediaPath = getPhotoAssetPath(index);

		if (mediaPath != "") {

			Uri uriPath = Uri.parse(mediaPath);
			if (uriPath!= null) {
				String targetName = uriPath.getLastPathSegment();
				String targetExt = targetName.substring(targetName.lastIndexOf("."));

				// For wallpaper the base name is replaced by "wallpaper" but the asset's extension
				// is kept; otherwise the asset's own name and extension are used.
				if (wallpaper) {
					if (targetName==null || "".equals(targetName)) {
						targetName="wallpaper";
						targetExt = ".jpg";
					} else {
						targetExt = targetName.substring(targetName.lastIndexOf("."));
						targetName="wallpaper";
					}
				} else {
					if (targetName==null || "".equals(targetName)) {
						targetName="image";
						targetExt = ".jpg";
					}
				}

				File destFolder = null;
				// API 8 and later ask the framework for the public Pictures directory; older
				// versions build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Wallpapers");
				} else {
					destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "3D Wallpapers");
				}

				Uri destPath = null;
				File destFile = null;
				// The folder must exist before nextAvailableFileUri probes it, otherwise every
				// candidate looks free and the copy has nowhere to go.
				if (!destFolder.exists()) destFolder.mkdirs();


				String uriFolderPath = destFolder.getAbsolutePath();
				if (uriFolderPath!=null) {
					uriFolderPath = nextAvailableFileUri(uriFolderPath, targetName, targetExt);
				}

				if (uriFolderPath != null) {
					destPath = Uri.parse(uriFolderPath);
					if (destPath!=null) destFile = new File(destPath.getPath());
				}

				if (destFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(mediaPath), destFile);
						// The scan broadcast lets the gallery and findOrInsertMediaUri see the new
						// file; it is sent only after the copy finished without an exception.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destPath));
					} catch (IOException e) {
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// The URI is returned even if the copy threw; the partial file is deleted then, so
				// findOrInsertMediaUri returns null and nothing is offered.
				return destPath;
			}
		}

		return null;
	}

	/**
	 * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
	 * returns its content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no row yet, since
	 * the scan may still be running, it inserts one for an existing file; a missing file gives
	 * null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		final String filePath = file.getAbsolutePath();

		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cur != null && cur.moveToFirst()) {
			int index = cur.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cur.getInt(index);
			cur.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		// The cursor is closed on both the found and not-found paths before any insert.
		if (cur != null) cur.close();
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return null;
	}

	private static String nextAvailableFileUri(String targetFolder, String targetName, String targetExt) {
		String newName = targetName+targetExt;
		File newFile = new File(targetFolder, newName);
		int seq = 0;

		while (newFile.exists()) {
			seq++;
			newName = targetName+seq+targetExt;
			newFile = new File(targetFolder, newName);
		}

		return "file://" + targetFolder + File.separator + newName;
	}


	/**
	 * Streams the asset into the file through buffered streams in 8 KB chunks; IOExceptions are
	 * logged and rethrown so exportPhotoToStorage can delete the partial file and show its toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			final byte[] buffer = new byte[8 * 1024];
			int read;
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Input is closed before output; closing the buffered output flushes the last partial
			// chunk to disk.
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position into R.array.Gallery32080_photo_files and prefixes the asset folder.
	 * The adapter draws thumbnails from R.array.Gallery32080_photo_index_files with the same
	 * positions, so both arrays must list photos in the same order.
	 */
	private String getPhotoAssetPath(int photoIdx) {
		String targetPath;

		String [] mediaNames = getResources().getStringArray(R.array.Gallery32080_photo_files);
		if (mediaNames[photoIdx] != "") {
			targetPath = "Gallery32080/gallery_0/"+mediaNames[photoIdx];
		} else {
			targetPath = "";
		}

		return targetPath;
	}

	/**
	 * Builds an image/jpeg ACTION_SEND whose stream is a content Uri under the FileAssetProvider
	 * authority with the asset path appended, wrapped in a titled chooser; returns null when the
	 * asset path is empty.
	 */
	private Intent getShareIntent(int index) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		String mediaPath = getPhotoAssetPath(index);
		if (mediaPath != "") {
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("content://com.mivorio.dev230101.app313945.provider.FileAssetProvider/".concat(mediaPath)));
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * From Gingerbread on, or when WallpaperSupport prefers a chooser, control passes to
	 * openWallpaperChooser; only the remaining case writes the wallpaper directly from the asset
	 * stream.
	 */
	private void setAsWallpaper(int index) {
		if (!wallpaperEnabled) return;

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.prefersChooser())) {

			openWallpaperChooser(index);

		} else {

			String mediaPath = getPhotoAssetPath(index);

			if (mediaPath != "") {
				try {

					// Raised before setStream because the change broadcast can arrive only after
					// the wallpaper is replaced, and the receiver ignores it unless this flag is
					// set.
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(mediaPath);
					try {
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(is);
					} finally {
						is.close();
					}
					this.getActivityTitleForAnalytics();

				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Exports a copy to shared storage, resolves its MediaStore content Uri and offers it through
	 * an ACTION_ATTACH_DATA chooser, so the user's chosen app performs the wallpaper change.
	 * Nothing is launched when the content Uri is null.
	 */
	private void openWallpaperChooser(int index) {
		if (!wallpaperEnabled) return;

		String mediaPath = getPhotoAssetPath(index);
		Uri setAsWallpaperUri;
		if (mediaPath != "") {
			Uri wallpaperUri = exportPhotoToStorage(index, wallpaperEnabled);

			File wallpaperFile = new File(wallpaperUri.getPath());
			setAsWallpaperUri = findOrInsertMediaUri(this, wallpaperFile);

			if (setAsWallpaperUri!=null) {

				Intent wpIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wpIntent.setDataAndType(setAsWallpaperUri, "image/*");
				wpIntent.putExtra("mimeType", "image/*");
				// The grant flags let the receiving app open the MediaStore Uri; NEW_TASK starts
				// the chooser in its own task.
				wpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent wpChooserIntent = Intent.createChooser(wpIntent, getString(R.string.set_as_chooser_title));
				wpChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Gallery32080.this.getActivityTitleForAnalytics();
				try {
					startActivity(wpChooserIntent);
				} catch (ActivityNotFoundException e) {
					// No app registered for handling this intent
					if (WallpaperSupport.hasFallback()) {
						WallpaperSupport.showFallback(this);
					} else {
						try {
							if (mediaPath != "") {
								try {

									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(mediaPath);
									try {
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(is);
									} finally {
										is.close();
									}
									this.getActivityTitleForAnalytics();

								} catch (IOException e1) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e1) {
						}
					}
				}

			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu and the group id picks
		// the action: 1 is wallpaper, 3 is share, 2 is consumed with no action, and other groups
		// go to the superclass. NO_POSITION items are passed on unhandled.
		int seqId = item.getItemId();
		if (seqId == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

		boolean result = true;
		switch (item.getGroupId()){

			case 1: // Wallpaper
				if (wallpaperEnabled) {
					storageRequestCode = 2;
					pendingPosition = seqId;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains it first; only its OK button
						// requests the permission, and Cancel drops the request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which== DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery32080.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
									}
								}
							};

							android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
							alertDialogBuilder.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Permission already held, so the wallpaper is set straight away without a
						// callback.
						setAsWallpaper(pendingPosition);
					}
				}
				break;
			case 2:
				break;

			case 3: // Share
				if (shareEnabled) {
					final Intent intent = shareEnabled ? getShareIntent(seqId) : null;
					if (intent != null) startActivity(intent);
				}
				break;

			default:
				result = super.onContextItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected boolean isToolbarEnabled() {return true;}

	@Override
	protected boolean getHandleCustomWindowColor() {return false;}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate, which runs on every creation, so each
		// instance unregisters exactly once.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
		return appHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Loads the ad into contentAdLayout again once the delayed ad load fires, in addition to
		// the load in onCreate.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery32080_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Request code 2 is used by both wallpaper permission requests; a denied or cancelled
			// request leaves the photo unused and nothing is shown.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingPosition);

				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set from this screen, so the confirmation
		// broadcast is never missed while the activity lives.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// The theme is looked up only while themeId still holds its -1 default.
		if (themeId==-1) themeId = AppConfig.getThemeId(this);

		setToolbarTitle(R.string.Gallery32080_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView!=null) {
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter display side and then rounds the column count up
			// so thumbnails fill the width exactly. For 1000x1600: min(333,533)=333, 1000/333=3,
			// 3<3.003 so 4 columns, thumb 250. For 1080x1920 it stays at 3 columns of 360.
			thumbWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth() / thumbWidth;
			if (columnCount<((double)display.getWidth())/thumbWidth) columnCount++;
			thumbWidth = display.getWidth()/(columnCount);

			recyclerView.setHasFixedSize(true);

			switch(layoutMode){
				case GridLayoutManager.VERTICAL:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case GridLayoutManager.HORIZONTAL:
					layoutManager=new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoGridAdapter(this, thumbWidth, this);
			// Spacing is added only for the grid layout; the linear layouts get none.
			if (layoutMode==GridLayoutManager.VERTICAL) recyclerView.addItemDecoration(new GridSpacingDecoration(this,4));
			recyclerView.setAdapter(adapter);

		}
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Shows a success toast for a wallpaper change only while wallpaperPending is set, then clears
	 * the flag so later changes stay silent.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only confirm wallpapers that were set from this screen.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public final void onPhotoClicked(final int viewIndex) {
		try {
			Class<?> contentClass = Class.forName("com.mivorio.dev230101.app313945.Gallery32080_Content");
			Intent photoContentIntent = new Intent(this, contentClass);
			photoContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			photoContentIntent.putExtra("index_position", viewIndex);
			IntentLauncher.launch(this, photoContentIntent);
		} catch (ClassNotFoundException e) {

		}
	}

	/**
	 * Binds one square thumbnail per entry of the index-files array, sharing a single ImageCache
	 * instance and passing clicks to the listener given at construction.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private int thumbSize;
		private PhotoClickListener clickListener;
		Resources resources;
		String[] photoNames;
		int photoArrayResId = R.array.Gallery32080_photo_index_files;

		public PhotoGridAdapter(Context context, int size, PhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoNames = resources.getStringArray(photoArrayResId);
			this.thumbSize = size;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder imgHolder = (PhotoViewHolder) holder;

			if (imgHolder!=null && imgHolder.thumbnail!=null) {
				String imageFileName = "Gallery32080/gallery_0/"+photoNames[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(imgHolder.thumbnail, imageFileName);
				// The tag names the file this view is waiting for; it is cleared only when the
				// cache returns a drawable at once.
				imgHolder.thumbnail.setTag(imageFileName);

				final BitmapDrawable bitmapDrawable = imageCache.getDrawable(imageFileName, imageLoadTask);
				if (bitmapDrawable != null) {
					imgHolder.thumbnail.setImageDrawable(bitmapDrawable);
					imgHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup containerView, final int viewType) {
			final View itemView = LayoutInflater.from(containerView.getContext())
					.inflate(R.layout.index_grid_entry, containerView, false);

			return new PhotoViewHolder(itemView, thumbSize, clickListener);
		}

		/**
		 * Holds one thumbnail view and routes both taps and long-press menus for its item, using
		 * the holder's current adapter position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener) {
				super(itemView);
				clickListener = listener;

				itemView.setOnClickListener(this);
				// A context menu is registered only when at least one menu action is enabled.
				if (wallpaperEnabled||shareEnabled) itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail!=null) {
					// Forces the thumbnail to a thumbSize square so every column has the width
					// computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition returns NO_POSITION while the item is being removed or
					// rebound, and that value is passed on unchanged.
					clickListener.onPhotoClicked(getAdapterPosition());
				}
			}
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id so onContextItemSelected can recover
				// it; group ids 1 and 3 select wallpaper and share.
				int seqId = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) menu.add(1, seqId, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, seqId, 0, R.string.photo_context_menu_share);
			}
		}
	}

}
