/*
 * Adds horizontal spacing to list items: sw_30dp on the outer side of the first and last items,
 * and sw_12dp on every inner side. Two neighbouring items therefore sit two sw_12dp apart.
 */
package com.velroto.sijin.me.organization.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;

public class ChangeStoreListDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // A one-item list takes this branch, so its only item gets sw_30dp on the left but sw_12dp
        // on the right. getDimension returns a float, and the int cast drops any fraction.
        if (position == 0) {
            outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.sw_30dp);
            outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.sw_12dp);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.sw_30dp);
            outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.sw_12dp);
        } else {
            outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.sw_12dp);
            outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.sw_12dp);
        }
    }
}
