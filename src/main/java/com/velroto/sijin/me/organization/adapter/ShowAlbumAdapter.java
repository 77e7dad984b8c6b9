/*
 * Shows image URLs as a grid of rounded thumbnails. Tapping one opens ViewPicListActivity at that
 * index with the whole list. Each constructor wires itself into the given RecyclerView: a spacing
 * decoration for 2 or 3 columns, a GridLayoutManager, setAdapter and the click listener.
 * initEmptyList and getNetPicList replace the data with lists built by PicUtils.
 */
package com.velroto.sijin.me.organization.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.ViewPicListActivity;
import com.velroto.sijin.me.component.Grid2SpanDecoration;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Kept for building the layout manager and for launching the picture viewer on click.
     */
    private Context ctx;

    public ShowAlbumAdapter(Context ctx, RecyclerView recyclerView, int spanCount) {
        super(R.layout.item_show_album);
        this.ctx = ctx;
        // Only 2 and 3 columns get a spacing decoration. Other counts still get a grid, but with
        // no decoration.
        if (spanCount == 2) {
            recyclerView.addItemDecoration(new Grid2SpanDecoration());
        } else if (spanCount == 3) {
            recyclerView.addItemDecoration(new Grid3SpanDecoration());

        }
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, spanCount));
        // The adapter attaches itself, so callers only construct it and supply data.
        recyclerView.setAdapter(this);

        addClickListener();
    }


    /**
     * Same wiring as the other constructor, but with a caller-chosen item layout. That layout must
     * contain iv_pic because convert looks it up.
     */
    public ShowAlbumAdapter(Context ctx, int layoutId, RecyclerView recyclerView, int spanCount) {
        super(layoutId);
        this.ctx = ctx;

        if (spanCount == 2) {
            recyclerView.addItemDecoration(new Grid2SpanDecoration());
        } else if (spanCount == 3) {
            recyclerView.addItemDecoration(new Grid3SpanDecoration());

        }
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, spanCount));
        recyclerView.setAdapter(this);

        addClickListener();
    }

    private void addClickListener() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The cast needs the data list to be an ArrayList, and the viewer receives the
                // full list plus the tapped position.
                ViewPicListActivity.start(ctx, (ArrayList<String>) getData(), position);
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        // Each URL is loaded into the row's image view with corner rounding 4.
        GlideUtils.loadRoundImg(iv, item, 4);
    }


    /**
     * The maxSize varargs are forwarded unchanged to PicUtils. The built list is installed as the
     * data and returned to the caller.
     */
    public List<String> initEmptyList(int... maxSize) {
        List<String> picList = PicUtils.initEmptyList(maxSize);
        setNewData(picList);
        notifyDataSetChanged();
        return picList;
    }

    /**
     * Hands the network list and maxSize to PicUtils and shows its result. The whole grid is
     * redrawn.
     */
    public void getNetPicList(List<String> list,int... maxSize) {
        setNewData(PicUtils.getNetPicList(list,maxSize));
        notifyDataSetChanged();
    }
}
