/*
 * A FlowLayout whose children come from a TagAdapter. setAdapter stores the adapter and rebuilds
 * every child in item order, one view per item. A tag view without layout params gets wrap_content
 * size with a 5 dp right and bottom gap. Params a tag already has are kept and converted to margin
 * params if needed.
 */
package com.velroto.projectres.components.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 项目名称：projectres
 * 类描述：标签流式布局，标签 view 由 TagAdapter 生成
 */
public class TagFlowLayout extends FlowLayout {
    // 标签没有自带布局参数时使用的右、下间距(dp)
    private static final int DEFAULT_TAG_SPACE_DP = 5;
    /**
     * Raw type, so getView receives items as Object, which is why changeAdapter suppresses the
     * unchecked warning.
     */
    private TagAdapter tagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old tags are removed first. Passing null therefore clears the layout, and passing the
        // same adapter again rebuilds from its current data.
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        // Converted once per rebuild: 5 dp at density 2 gives 10 px.
        int space = SizeUtils.dp2px(DEFAULT_TAG_SPACE_DP);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            ViewGroup.LayoutParams params = tagView.getLayoutParams();
            MarginLayoutParams lp;
            if (params == null) {
                // View.inflate(ctx, layout, null) 生成的 view 没有布局参数，给默认间距
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, space, space);
            } else {
                // Params of another type are copied into MarginLayoutParams, with margins starting
                // at 0, so FlowLayout's casts hold.
                lp = params instanceof MarginLayoutParams ? (MarginLayoutParams) params : new MarginLayoutParams(params);
            }
            addView(tagView, lp);
        }
    }
}
