/*
 * Binds tag beans into a list that mixes two row layouts. The delegate reads each bean's getType,
 * the registered table maps 0 to the coupon layout and 1 to the tag layout, and convert fills the
 * text view that both layouts share with the title.
 */
package com.velroto.sijin.home.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.ItemTagBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class HomeTagAdapter extends BaseDelegateMultiAdapter<ItemTagBean, BaseViewHolder> {


    public HomeTagAdapter() {
        //设置类型回调接口
        setMultiTypeDelegate(new BaseMultiTypeDelegate<ItemTagBean>() {
            // Called for each position; the returned value must be 0 or 1, the only types
            // registered below.
            @Override
            public int getItemType(@NotNull List<? extends ItemTagBean> data, int position) {
                return data.get(position).getType();
            }
        });
        getMultiTypeDelegate()
                .addItemType(0, R.layout.item_home_coupon)
                .addItemType(1, R.layout.item_home_tag);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ItemTagBean itemTagBean) {
        // Both registered layouts must contain tv_base_item, because convert looks it up whatever
        // the type.
        TextView tvBaseItem = baseViewHolder.getView(R.id.tv_base_item);
        ViewGroup.LayoutParams layoutParams = tvBaseItem.getLayoutParams();
        // Only true when a FlexboxLayoutManager lays out the list; a shrink of 0 keeps the label
        // at full width, so a crowded line wraps instead of squeezing it.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            LogUtils.eTag("HomeTagAdapter", "convert===是啊");
            FlexboxLayoutManager.LayoutParams flexboxLayoutManagerParams = (FlexboxLayoutManager.LayoutParams) layoutParams;
            flexboxLayoutManagerParams.setFlexShrink(0);
        }
        tvBaseItem.setText(itemTagBean.getTitle());
    }
}
