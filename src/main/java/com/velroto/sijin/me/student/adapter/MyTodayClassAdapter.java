/*
 * Shows today's classes as coloured cards with the time and course name, and every row of the same
 * class shares one colour. initBeanColor must run on the current data before the rows are drawn,
 * because convert only reads the colour already stored on each bean. Tapping a row opens the
 * student sign-in detail when UserHelper.isStudent is true, and the class detail otherwise.
 */
package com.velroto.sijin.me.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.ClassDetailActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.student.javabean.TodayCourseBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * description ：我的班级-我的今日课表
 */
public class MyTodayClassAdapter extends BaseLoadAdapter<TodayCourseBean> {

    /**
     * Holds 35 colour resource ids that are cycled through for distinct classes. The order sets
     * which colour each new class gets; table3 sits seventh, not third.
     */
    public static int[] COLOR_ARR = new int[]{
            R.color.course_time_table1,
            R.color.course_time_table2,
            R.color.course_time_table4,
            R.color.course_time_table5,
            R.color.course_time_table6,
            R.color.course_time_table7,
            R.color.course_time_table3,
            R.color.course_time_table8,
            R.color.course_time_table9,
            R.color.course_time_table10,
            R.color.course_time_table11,
            R.color.course_time_table12,
            R.color.course_time_table13,
            R.color.course_time_table14,
            R.color.course_time_table15,
            R.color.course_time_table16,
            R.color.course_time_table17,
            R.color.course_time_table18,
            R.color.course_time_table19,
            R.color.course_time_table20,
            R.color.course_time_table21,
            R.color.course_time_table22,
            R.color.course_time_table23,
            R.color.course_time_table24,
            R.color.course_time_table25,
            R.color.course_time_table26,
            R.color.course_time_table27,
            R.color.course_time_table28,
            R.color.course_time_table29,
            R.color.course_time_table30,
            R.color.course_time_table31,
            R.color.course_time_table32,
            R.color.course_time_table33,
            R.color.course_time_table34,
            R.color.course_time_table35
    };

    private HashMap<String, Integer> idColorMap;
    private int colorIndex;

    /**
     * Uses the default today-class row layout. Both constructors register the click listener and
     * reset the colour fields through setClick.
     */
    public MyTodayClassAdapter() {
        super(R.layout.item_my_today_class);
        setListBeanClass(TodayCourseBean.class);
        setClick();
    }

    private void setClick() {
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                TodayCourseBean bean = MyTodayClassAdapter.this.getItem(position);
                if (UserHelper.isStudent()) {
                    StudentSignDetailActivity.start(getContext(), bean.getCourses_class_id(), bean.getStudent_id());
                } else {
                    ClassDetailActivity.start(getContext(), bean.getCourses_class_id());
                }
            }
        });
        // The map and index fields are reset each time setClick runs, which happens once per
        // constructor.
        if (idColorMap != null) {
            idColorMap.clear();
        }
        idColorMap = new HashMap<>();
        colorIndex = 0;
    }

    /**
     * Lets a caller supply another row layout. That layout must still contain tv_time,
     * tv_course_name and cardview_bg, since convert looks up those ids.
     */
    public MyTodayClassAdapter(int layoutResId) {
        super(layoutResId);
        setListBeanClass(TodayCourseBean.class);
        setClick();
    }

    /**
     * Walks the data in order and gives each new courses_class_id the next colour, reusing the
     * stored colour for ids already seen. The map and counter are local, so each call starts again
     * from the first colour. Example: ids A, B, A, C get table1, table2, table1, table4.
     */
    public void initBeanColor() {
        int colorIndex = 0;
        HashMap<String, Integer> map = new HashMap<>();
        List<TodayCourseBean> list = getData();
        for (int pos = 0; pos < list.size(); pos++) {
            TodayCourseBean bean = list.get(pos);
            String coursesClassId = bean.getCourses_class_id();//班级id
            if (map.containsKey(coursesClassId)) {
                bean.setColorId(map.get(coursesClassId));
            } else {
                // The modulo wraps the index so the 36th distinct class gets COLOR_ARR[0] again
                // instead of running past the array.
                map.put(coursesClassId, COLOR_ARR[colorIndex % COLOR_ARR.length]);
                bean.setColorId(COLOR_ARR[colorIndex % COLOR_ARR.length]);
                colorIndex++;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayCourseBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);

        CardView cardViewBg = helper.getView(R.id.cardview_bg);

        // getColorId holds a colour resource id, which ColorUtils resolves to the actual colour
        // int.
        cardViewBg.setCardBackgroundColor(ColorUtils.getColor(item.getColorId()));

        tvTime.setText(item.getTime());
        tvCourseName.setText(item.getCourse_name());
    }
}
