/*
 * Binds each student of a class into a row with the name and a progress figure, and shows or hides
 * the remove button the same way for every row, according to a flag fixed at construction.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class ClassStudentAdapter extends BaseLoadAdapter<ClassStudentBean> {

    /**
     * Set once in the constructor and applied to all rows alike.
     */
    private boolean showRemoveBtn;

    public ClassStudentAdapter(boolean showRemoveBtn) {
        super(R.layout.item_class_student);
        this.showRemoveBtn = showRemoveBtn;
        setListBeanClass(ClassStudentBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStudentBean item) {
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        TextView tvProgress = helper.getView(R.id.tv_progress);
        TextView tvViewSign = helper.getView(R.id.tv_view_sign);
        TextView tvRemove = helper.getView(R.id.tv_remove);

        tvStudentName.setText(item.getName());
        // Java evaluates this left to right, so if both progress getters return numbers they are
        // added before the slash is appended, e.g. 3 and 2 with a total of 10 give "5/10".
        tvProgress.setText(item.getNow_progress() + item.getReplenish_nums() + "/" + item.getTotal_progress());
        tvRemove.setVisibility(showRemoveBtn ? View.VISIBLE : View.GONE);
    }
}
