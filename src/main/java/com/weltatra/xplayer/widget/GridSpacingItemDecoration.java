/*
 * Item decoration that gives grid items per-column offsets so that every column gets the same
 * total horizontal inset, with optional outer spacing.
 */
package com.weltatra.xplayer.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount; // 列数
    private int spacing; // 间隔
    private boolean includeEdge; // 是否包含边缘间隔

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3, spacing 30 and includeEdge: column 0 gets left 30 and
            // right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30. Each item thus gets
            // 40, and every inner gap is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only rows after the first get a top gap, so nothing sits above the
            // first row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
