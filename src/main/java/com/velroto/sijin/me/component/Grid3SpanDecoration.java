/*
 * Spaces items in a three-column RecyclerView grid. The left column gets sw_3dp on its right, the
 * right column on its left and the middle column on both sides, so each gap between neighbours is
 * twice sw_3dp. Every item gets sw_6dp below it.
 */
package com.velroto.sijin.me.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;

public class Grid3SpanDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is the column index when every item takes one of three spans; for example, position
        // 7 gives 7 % 3 = 1, the middle column.
        int position = parent.getChildLayoutPosition(view) % 3;
        if (position == 0) {
            //设置右边的分割线大小
            outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.sw_3dp);
        } else if (position == 2) {
            outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.sw_3dp);
        } else if (position == 1) {
            outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.sw_3dp);
            outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.sw_3dp);
        }
        //下边的间隔
        outRect.bottom = (int) parent.getContext().getResources().getDimension(R.dimen.sw_6dp);
    }
}
