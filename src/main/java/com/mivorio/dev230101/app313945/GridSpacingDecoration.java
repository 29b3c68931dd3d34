/*
 * Gives every RecyclerView cell the same margin on all four sides, converted once from dp to
 * pixels.
 */
package com.mivorio.dev230101.app313945;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	/**
	 * Leaves spacingDp density-independent pixels around each cell.
	 */
	public GridSpacingDecoration(Context context, int spacingDp) {
		// For example, 4 dp at density 2.5 gives 10 px, and two neighbouring cells end up 20 px
		// apart.
		spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
