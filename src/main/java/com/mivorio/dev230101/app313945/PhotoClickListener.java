/*
 * Callback that tells a listener which photo cell, by index, was tapped.
 */
package com.mivorio.dev230101.app313945;

public interface PhotoClickListener {
	void onPhotoClicked(int viewIndex);
}
