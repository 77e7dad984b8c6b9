/*
 * Binds the home list of stores. Each row shows the store image, name, paid count and distance, a
 * foldable flow of coupon and tag chips, and optionally a collection marker and a horizontal strip
 * of the store's courses. Two flags on the adapter decide whether the marker and the strip appear,
 * and each item's own fold flag decides whether its chips are clamped to one line. Tapping a row
 * opens the store's detail screen by its id.
 */
package com.velroto.sijin.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.flowlayout.FlowLayout;
import com.velroto.projectres.components.flowlayout.TagAdapter;
import com.velroto.projectres.components.flowlayout.TagFlowLayout;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.home.javabean.HomeListBean;
import com.velroto.sijin.home.javabean.ItemTagBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程店铺适配器
 */
public class HomeAdapter extends BaseLoadAdapter<HomeListBean> {


    /**
     * Read on every bind, so the rows must be rebound before a change to either flag shows.
     */
    private boolean showCollection;
    private boolean showCourse;
    /**
     * Fixed height in pixels used to clamp the chip flow to a single line when it is folded.
     */
    private int singleLineHeight;
    private int singleLineHeightUp;
    private final Context ctx;

    public HomeAdapter(Context ctx) {
        super(R.layout.item_home);
        this.ctx = ctx;
        init();
    }

    public void setShowCollection(boolean showCollection) {
        this.showCollection = showCollection;
    }

    public void setShowCourse(boolean showCourse) {
        this.showCourse = showCourse;
    }

    private void init() {
        // getDimension returns a float in pixels, and the cast truncates it to whole pixels.
        singleLineHeight = (int) ctx.getResources().getDimension(R.dimen.sw_22dp);
        singleLineHeightUp = (int) ctx.getResources().getDimension(R.dimen.sw_30dp);
        setListBeanClass(HomeListBean.class);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SchoolDetailActivity.start(getContext(), getItem(position).getStores_id());
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListBean item) {
        View flCollection = helper.getView(R.id.fl_collection);
        flCollection.setVisibility(showCollection ? View.VISIBLE : View.GONE);


        GlideUtils.loadRoundImg(helper.getView(R.id.iv_store), item.getImage(), 4);
        helper.setText(R.id.tv_store_name, item.getName());
        helper.setText(R.id.tv_store_pay_num, StringUtils.getString(R.string.store_has_pay_number, item.getPay_nums()));
        helper.setText(R.id.tv_distance, item.getDistance());
        //是否显示标签
        TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flow_layout);
        // Coupons come first as type 0 chips, then plain tags as type 1. A store with 2 coupons
        // and 3 tags yields 5 chips, with the coupons at indices 0 and 1.
        List<ItemTagBean> datas = new ArrayList<>();
        datas.clear();
        for (HomeListBean.CouponsBean coupon : item.getCoupons()) {
            datas.add(new ItemTagBean(0, coupon.getTitle()));

        }
        for (String tag : item.getTags()) {
            datas.add(new ItemTagBean(1, tag));
        }
        FrameLayout flFold = helper.getView(R.id.fl_fold);
        ImageView ivFold = helper.getView(R.id.iv_fold);
        // Hidden first so a recycled row never shows the previous store's chips or fold button
        // before the checks below run.
        tagFlowLayout.setVisibility(View.GONE);
        flFold.setVisibility(View.GONE);
        TagAdapter<ItemTagBean> itemTagAdapter = new TagAdapter<ItemTagBean>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, ItemTagBean itemTagBean) {
                View inflate = null;
                // Type 1 inflates the tag layout and type 0 the coupon layout. Any other type gets
                // an empty View, so the flow still receives a non-null child.
                if (itemTagBean.getType() == 1) {
                    inflate = View.inflate(ctx, R.layout.item_home_tag, null);
                } else if (itemTagBean.getType() == 0) {
                    inflate = View.inflate(ctx, R.layout.item_home_coupon, null);
                }
                if (inflate != null) {
                    TextView tvName = (TextView) inflate.findViewById(R.id.tv_base_item);
                    tvName.setText(itemTagBean.getTitle());
                } else {
                    inflate = new View(ctx);
                }
                return inflate;
            }
        };
        tagFlowLayout.setAdapter(itemTagAdapter);
        if (datas.isEmpty()) {
            tagFlowLayout.setVisibility(View.GONE);
            flFold.setVisibility(View.GONE);
        } else {
            tagFlowLayout.setVisibility(View.VISIBLE);
            // The line count is only known after the flow has laid out its new chips, so the fold
            // check runs in a posted Runnable. More than one line shows the fold button, and the
            // height is set from the item's stored fold state.
            tagFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (tagFlowLayout.getLineNums() <= 1) {
                        flFold.setVisibility(View.GONE);
                    } else {
                        flFold.setVisibility(View.VISIBLE);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagFlowLayout.getLayoutParams();
                    layoutParams.height = item.isFold() ? singleLineHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                    tagFlowLayout.setLayoutParams(layoutParams);
                    // Rotated 180 degrees while folded and 0 while expanded.
                    ivFold.setRotation(item.isFold() ? 180 : 0);
                }
            });
        }

        flFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fold state lives on the item, not on the view, so it survives scrolling: the
                // next bind of this item reapplies it from item.isFold().
                boolean nextFold = !item.isFold();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagFlowLayout.getLayoutParams();
                layoutParams.height = nextFold ? singleLineHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                tagFlowLayout.setLayoutParams(layoutParams);
                item.setFold(nextFold);
                ivFold.setRotation(nextFold ? 180 : 0);
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.rv_course);
        // The strip shows only when courses are enabled and the item has at least one course. When
        // courses are disabled the bind stops here.
        recyclerView.setVisibility(showCourse && item.getCourse() != null && item.getCourse().size() != 0 ? View.VISIBLE : View.GONE);
        if (!showCourse) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        // A new child adapter is attached on every bind of the row.
        HomeCourseAdapter homeCourseAdapter = new HomeCourseAdapter();
        recyclerView.setAdapter(homeCourseAdapter);
        homeCourseAdapter.setNewData(item.getCourse());
    }
}
