/*
 * Lists courses that can be assigned to a teacher, each with a choose icon, short name, customer
 * price and a salary input. oldCourseMap holds earlier choices keyed by course id, with the salary
 * as the value. A course found there is marked chosen with that salary when first bound, and its
 * key is then removed. Typed salaries go into the bean at the row's position through a TextWatcher
 * that is replaced on every bind.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseMultiChooseAdapter;

import java.util.HashMap;

public class ChooseTeacherCourseAdapter extends BaseMultiChooseAdapter<CourseManageBean> {

    /**
     * The caller's own map object is modified as rows bind; entries for courses that are never
     * bound stay in it.
     */
    private HashMap<String, String> oldCourseMap;   // 旧选择课程

    public ChooseTeacherCourseAdapter(HashMap<String, String> oldCourseMap) {
        super(R.layout.item_choose_teacher_course);
        this.oldCourseMap = oldCourseMap;
        setListBeanClass(CourseManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseManageBean item) {
        String tempCourseId = item.getId(); // 课程id
        int position = helper.getLayoutPosition();
        ImageView ivChoose = helper.getView(R.id.iv_choose);

        // Logs the map lookup for each bound row; null means there was no earlier choice or it was
        // already used.
        LogUtils.eTag("ChooseTeacherCourseAdapter", position + "服务其获取的是:" + oldCourseMap.get(tempCourseId));

        // 设置初始数据，有并且被选
        if (oldCourseMap.containsKey(tempCourseId)) {
            item.setChoose(true);
            item.setInputPrice(oldCourseMap.get(tempCourseId));
            oldCourseMap.remove(tempCourseId);
        }
        // 是否选择
        ivChoose.setSelected(item.isChoose());
        // 课程名
        helper.setText(R.id.tv_course_name, item.getShort_name());
        // 顾客价
        helper.setText(R.id.tv_course_price, MyAppUtils.getPrice(item.getPrice()));
        // 老师薪资输入框
        EditText etPrice = helper.getView(R.id.et_course_teacher_price);
        // Removes the watcher of the row this view showed before; without this, typing would also
        // overwrite that row's salary.
        if (etPrice.getTag() != null && etPrice.getTag() instanceof TextWatcher) {
            etPrice.removeTextChangedListener((TextWatcher) etPrice.getTag());
        }
        TextWatcher tempWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString().trim();
                // Input is trimmed; whitespace-only input is stored as an empty price.
                if (TextUtils.isEmpty(inputStr)) {  // 输入为空，清空价格
                    getData().get(position).setInputPrice("");
                    return;
                }
                // 直接设置
                getData().get(position).setInputPrice(inputStr);
            }
        };
        etPrice.addTextChangedListener(tempWatcher);
        etPrice.setTag(tempWatcher);
        // Restores a seeded or typed salary; because the new watcher is already attached, setText
        // also writes the trimmed value back into the bean.
        String remainNumberStr = item.getInputPrice();
        if (!TextUtils.isEmpty(remainNumberStr)) {
            etPrice.setText(remainNumberStr);
        } else {    // 清空复用的输入框
            // Clears a salary left in a recycled input from another course.
            etPrice.setText("");
        }
    }

}
