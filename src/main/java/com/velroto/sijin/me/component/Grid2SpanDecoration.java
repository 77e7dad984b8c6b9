/*
 * Spaces items in a two-column RecyclerView grid. Even layout positions (left column) get sw_7dp
 * on the right and odd positions get it on the left, so the gap between columns is twice sw_7dp.
 * Every item gets sw_10dp on top.
 */
package com.velroto.sijin.me.component;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;

public class Grid2SpanDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Resources resources = parent.getContext().getResources();

        // This assumes two spans with each item one span wide; for example, position 5 gives 5 % 2
        // = 1, so it is treated as the right column.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.right = (int) resources.getDimension(R.dimen.sw_7dp);
        } else {
            outRect.left = (int) resources.getDimension(R.dimen.sw_7dp);
        }
        outRect.top = (int) resources.getDimension(R.dimen.sw_10dp);
    }
}
