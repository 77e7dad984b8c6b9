/*
 * Shows a dialog pinned to the bottom of the screen with two wheels built from one hour list, for
 * the start and end of a time slot, and reports the two selected indices. The two-argument factory
 * marks edit mode and stores the indices, which onCreateView preselects. Confirm accepts only an
 * end index strictly after the start and passes both to the shared OnOptionsSelectChangeListener.
 */
package com.velroto.sijin.me.organization.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog.CustomChooseAdapter;
import com.velroto.sijin.utils.component.CommonChooseDialog.OnOptionsSelectChangeListener;

import java.util.ArrayList;

public class DialogScheduleExperienceTime extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout llCancel;
    private TextView tvTitle;
    private LinearLayout llConfirm;

    public static String TAG = "schedule_experience_time";

    private WheelView wheelView1, wheelView2;


    public DialogScheduleExperienceTime show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
        return this;
    }

    /**
     * Without isEdit, getBoolean returns false, so both wheels keep their initial items.
     */
    public static DialogScheduleExperienceTime newInstance() {
        Bundle args = new Bundle();

        DialogScheduleExperienceTime fragment = new DialogScheduleExperienceTime();
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogScheduleExperienceTime newInstance(int start, int end) {
        Bundle args = new Bundle();

        // onCreateView checks this flag to decide whether to apply the stored indices.
        args.putBoolean("isEdit", true);

        // The keys startSchool and end must match the reads in onCreateView.
        args.putInt("startSchool", start);
        args.putInt("end", end);

        DialogScheduleExperienceTime fragment = new DialogScheduleExperienceTime();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;//底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_schedule_experience_time, container, false);

        llCancel = view.findViewById(R.id.ll_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        llConfirm = view.findViewById(R.id.ll_confirm);
        wheelView1 = view.findViewById(R.id.wheelView1);
        wheelView2 = view.findViewById(R.id.wheelView2);
        tvTitle.setText("选择时间段");

        llCancel.setOnClickListener(this);
        llConfirm.setOnClickListener(this);

        // Both wheels share one list, so index n means the same entry on each wheel and onClick
        // can compare the two indices directly.
        ArrayList<String> hourList = MyAppUtils.getHourList();
        wheelView1.setAdapter(new CustomChooseAdapter(hourList));
        wheelView2.setAdapter(new CustomChooseAdapter(hourList));

        Bundle bundle = getArguments();

        if (bundle.getBoolean("isEdit")) {
            int end = bundle.getInt("end");
            int startSchool = bundle.getInt("startSchool");

            // The stored values are used directly as indices into the hour list.
            wheelView1.setCurrentItem(startSchool);
            wheelView2.setCurrentItem(end);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_confirm:
                if (listener == null) {
                    return;
                }

                int stat = wheelView1.getCurrentItem();

                int end = wheelView2.getCurrentItem();

                // An end equal to or before the start is rejected. For example, start 9 and end 9
                // shows the error toast and the dialog stays open.
                if (end <= stat) {
                    ToastUtils.showLong(R.string.choose_start_end_time_error);
                    return;
                }

                // There are only two wheels, so the third option slot gets -1.
                listener.onOptionsSelect(stat, end, -1);
                dismiss();
                break;
        }
    }

    /**
     * Returns this so it can be chained between newInstance and show.
     */
    public DialogScheduleExperienceTime setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private OnOptionsSelectChangeListener listener;

}
