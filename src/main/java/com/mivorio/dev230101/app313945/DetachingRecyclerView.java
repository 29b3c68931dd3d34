/*
 * A RecyclerView subclass that releases its adapter each time the view leaves its window.
 */
package com.mivorio.dev230101.app313945;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Swapping to a null adapter with true removes and recycles the current item views and
		// unhooks the old adapter.
		swapAdapter(null, true);
	}
}
