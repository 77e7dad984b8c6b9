/*
 * Lists a class's students, each with an editable remaining-count field, and stores the typed text
 * back into the student bean so input survives scrolling and view reuse. Each bind removes the
 * watcher left on the recycled EditText and attaches a new one tied to this row's position. It
 * then refills the field from the bean's saved edit value.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class ChangeStudentProgressAdapter extends BaseLoadAdapter<ClassStudentBean> {

    public ChangeStudentProgressAdapter() {
        super(R.layout.item_change_student_progress);
        setListBeanClass(ClassStudentBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStudentBean item) {
        // Captured for the watcher below, which writes into getData() at this position rather than
        // into item.
        int position = helper.getLayoutPosition();
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        EditText etRemainNumber = helper.getView(R.id.et_remain_number);

        // 加载头像
        GlideUtils.loadHeaderImage(ivHeader, item.getStudent_image());

        // 设置名字
        tvStudentName.setText(item.getName());

        // 设置余额输入框
        if (etRemainNumber.getTag() != null && etRemainNumber.getTag() instanceof TextWatcher) {
            // The previous binding's watcher is kept in the view tag; if it were not removed,
            // typing would also update the student this view showed before it was recycled.
            etRemainNumber.removeTextChangedListener((TextWatcher) etRemainNumber.getTag());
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
                // Input is trimmed before it is saved, so " 12 " is stored as "12" and
                // whitespace-only input is stored as "".
                if (TextUtils.isEmpty(inputStr)) {  // 输入为空，清空已保存的值
                    getData().get(position).setEditRemainNumber("");
                    return;
                }
                // 直接设置
                getData().get(position).setEditRemainNumber(inputStr);
            }
        };
        etRemainNumber.addTextChangedListener(tempWatcher);
        // Kept in the tag so the next bind of this view can find and remove this watcher.
        etRemainNumber.setTag(tempWatcher);
        String remainNumberStr = item.getEditRemainNumber();
        if (!TextUtils.isEmpty(remainNumberStr)) {
            // setText runs after the new watcher is attached, so restoring a value passes it
            // through afterTextChanged again and stores it trimmed.
            etRemainNumber.setText(remainNumberStr);
        } else {    // 清空复用的输入框
            // Clears text left over from whichever row used this view before.
            etRemainNumber.setText("");
        }
    }

}
