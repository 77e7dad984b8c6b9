/*
 * Lists courses in item_school_outside_course cards with a rounded picture, name, formatted price,
 * star score and sold count, and opens the course detail page when a card is tapped. Both
 * constructors run init, which registers the bean class and the click listener. The boolean
 * constructor also decides whether every card's collection frame is shown.
 */
package com.velroto.sijin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

import org.jetbrains.annotations.NotNull;

public class SchoolHotCourseAdapter extends BaseLoadAdapter<CourseManageBean> {
    /**
     * False unless the boolean constructor set it; read on every bind to show or hide
     * fl_collection.
     */
    private boolean showCollection;

    public SchoolHotCourseAdapter(){
        super(R.layout.item_school_outside_course);
        init();
    }

    private void init() {
        setListBeanClass(CourseManageBean.class);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the bean at the tapped position and passes its id to
                // CourseDetailActivity.start with the adapter's context.
                CourseManageBean courseManageBean = getItem(position);
                CourseDetailActivity.start(getContext(),courseManageBean.getId());
            }
        });
    }

    public SchoolHotCourseAdapter(boolean showCollection) {
        super(R.layout.item_school_outside_course);

        this.showCollection = showCollection;
        init();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, CourseManageBean courseManageBean) {
        ImageView ivPic =   baseViewHolder.getView(R.id.iv_course);
        TextView tvCourseName =   baseViewHolder.getView(R.id.tv_course_name);
        TextView tvCoursePrice =   baseViewHolder.getView(R.id.tv_course_price);
        StarLayout starLayout =   baseViewHolder.getView(R.id.star_layout);
        TextView tvCourseSold =   baseViewHolder.getView(R.id.tv_course_sold);

        View collection=  baseViewHolder.getView(R.id.fl_collection);
        // Set on every bind, in both directions, because recycled holders keep whatever visibility
        // they had before.
        collection.setVisibility(showCollection?View.VISIBLE:View.GONE);

        GlideUtils.loadRoundImg(ivPic,courseManageBean.getImage_url(),5);
        tvCourseName.setText(courseManageBean.getName());
        tvCoursePrice.setText(MyAppUtils.getPrice(courseManageBean.getPrice()));
        starLayout.setStarNum(courseManageBean.getScore());
        // Prefixes the pay count with 已售, so 12 payments show as 已售 12.
        tvCourseSold.setText("已售 "+courseManageBean.getPay_nums());
    }
}
