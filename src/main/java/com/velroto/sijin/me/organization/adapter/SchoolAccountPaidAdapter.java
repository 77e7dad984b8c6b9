/*
 * Renders paid course records, one per row. Each row shows the amount due, the pair of real and
 * due amounts, the course title and the course's date range.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.SchoolAccountPaidBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class SchoolAccountPaidAdapter extends BaseLoadAdapter<SchoolAccountPaidBean> {


    public SchoolAccountPaidAdapter() {
        super(R.layout.item_school_account_paid_detail);
        setListBeanClass(SchoolAccountPaidBean.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolAccountPaidBean item) {
        TextView tvPrice = helper.getView(R.id.tv_before_amount);
        TextView tvRealPrice = helper.getView(R.id.tv_after_amount);
        TextView tvCourseName = helper.getView(R.id.tv_detail_desc);
        TextView tvCourseDuration = helper.getView(R.id.tv_detail_time);

        tvPrice.setText(MyAppUtils.getPrice(item.getShould_amount()));
        // The real amount is written before the amount due. For example, real 80 and due 100 give
        // getPrice(80) + "/" + getPrice(100).
        tvRealPrice.setText(MyAppUtils.getPrice(item.getReal_amount()) + "/" + MyAppUtils.getPrice(item.getShould_amount()));
        tvCourseName.setText(item.getTitle());

        // Start and end are in seconds, so each is multiplied by 1000 and formatted as yyyy-MM-dd.
        // They are joined with "至" into a single range line.
        tvCourseDuration.setText(
                TimeUtils.millis2String(item.getStart_time() * 1000L, "yyyy-MM-dd")
                        + "至"
                        + TimeUtils.millis2String(item.getEnd_time() * 1000L, "yyyy-MM-dd")
        );
    }
}
