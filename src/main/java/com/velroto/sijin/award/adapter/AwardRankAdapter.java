/*
 * Binds ranking rows, each with its rank number, avatar, nickname, total amount and a bar scaled
 * against the first row's total. The first three positions get a badge background and the rank
 * colour, and every later row gets a transparent background and black text.
 */
package com.velroto.sijin.award.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.javabean.AwardRankBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class AwardRankAdapter extends BaseLoadAdapter<AwardRankBean> {

    /**
     * Assigned only when position 0 is bound; every row then divides by it, so all bars are scaled
     * relative to the row bound at position 0.
     */
    private Double total_progress;//第一名的总金额，作为进度条的满值


    public AwardRankAdapter() {
        super(R.layout.item_award_rank);
        setListBeanClass(AwardRankBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardRankBean item) {
        TextView tvRankIndex = helper.getView(R.id.tv_rank_index);
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        LinearLayout llProgressBg = helper.getView(R.id.ll_progress_bg);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTotal = helper.getView(R.id.tv_total);
        View viewProgress = helper.getView(R.id.view_progress);

        // The rank is the layout position plus one, so position 0 shows 1 and positions 0 to 2 get
        // the badge.
        tvRankIndex.setText((helper.getLayoutPosition() + 1) + "");
        if (helper.getLayoutPosition() > 2) {
            tvRankIndex.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
            tvRankIndex.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
        } else {
            tvRankIndex.setBackgroundResource(R.drawable.shape_r10_rank10);
            tvRankIndex.setTextColor(ColorUtils.getColor(R.color.mainRankColor));
        }

        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        tvName.setText(item.getNick_name());

        String total_amount = item.getTotal_amount();
        tvTotal.setText(total_amount + "元");

        ViewGroup.LayoutParams layoutParams = viewProgress.getLayoutParams();
        if (helper.getLayoutPosition() == 0) {
            // Parsed from the string total, so the first row's total_amount must be a decimal
            // string.
            total_progress = Double.valueOf(total_amount);
        }
        // The width is read inside post so that it runs after llProgressBg has been laid out;
        // before layout, getWidth returns 0.
        llProgressBg.post(new Runnable() {
            @Override
            public void run() {
                int progressMaxWidth = llProgressBg.getWidth();
                // The bar width is this row's total over total_progress times the track width; 50
                // of 200 on a 600 px track gives 150 px, and the int cast drops any fraction.
                int newWidth = (int) (progressMaxWidth * (Double.valueOf(total_amount) / AwardRankAdapter.this.total_progress));
                layoutParams.width = newWidth;
                viewProgress.setLayoutParams(layoutParams);
            }
        });

    }
}
