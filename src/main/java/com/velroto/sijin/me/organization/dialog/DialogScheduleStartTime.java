/*
 * Shows a dialog pinned to the bottom of the screen with an hour wheel and a minute wheel for a
 * course start time, and reports the selected indices. The two-argument factory flags edit mode
 * and stores the hour and minute, which onCreateView applies as the starting wheel positions.
 * Confirm passes both indices to the shared listener and dismisses, with no range check.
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

import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog.CustomChooseAdapter;
import com.velroto.sijin.utils.component.CommonChooseDialog.OnOptionsSelectChangeListener;

import java.util.ArrayList;

public class DialogScheduleStartTime extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout llCancel;
    private TextView tvTitle;
    private LinearLayout llConfirm;

    public static String TAG = "schedule_start_time";

    private WheelView wheelView1, wheelView2;


    public DialogScheduleStartTime show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
        return this;
    }

    /**
     * Without isEdit, getBoolean returns false, so the wheels keep their initial items.
     */
    public static DialogScheduleStartTime newInstance() {
        Bundle args = new Bundle();

        DialogScheduleStartTime fragment = new DialogScheduleStartTime();
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogScheduleStartTime newInstance(int hour, int minute) {
        Bundle args = new Bundle();

        // This flag tells onCreateView to preselect the stored hour and minute.
        args.putBoolean("isEdit", true);

        args.putInt("hour", hour);
        args.putInt("minute", minute);

        DialogScheduleStartTime fragment = new DialogScheduleStartTime();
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

        View view = inflater.inflate(R.layout.dialog_schedule_start_time, container, false);

        llCancel = view.findViewById(R.id.ll_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        llConfirm = view.findViewById(R.id.ll_confirm);
        wheelView1 = view.findViewById(R.id.wheelView1);
        wheelView2 = view.findViewById(R.id.wheelView2);
        tvTitle.setText("课程开始时间");

        llCancel.setOnClickListener(this);
        llConfirm.setOnClickListener(this);

        ArrayList<String> list = new ArrayList<>();

        // Hour entries run from 0 to 23, so the hour wheel's index equals the hour itself, and 24
        // entries cover every hour.
        for (int i = 0; i < 24; i++) {
            list.add("" + i);
        }
        wheelView1.setAdapter(new CustomChooseAdapter(list));
        // The minute given to newInstance is used as an index into this list, and confirm reports
        // that index rather than the list entry.
        wheelView2.setAdapter(new CustomChooseAdapter(MyAppUtils.getMinuteList()));

        Bundle bundle = getArguments();

        if (bundle.getBoolean("isEdit")) {
            int hour = bundle.getInt("hour");
            int minute = bundle.getInt("minute");

            wheelView1.setCurrentItem(hour);
            wheelView2.setCurrentItem(minute);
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
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }

                // Passes the hour index and the minute index. The third slot gets -1 because there
                // is no third wheel.
                listener.onOptionsSelect(wheelView1.getCurrentItem(), wheelView2.getCurrentItem(), -1);
                dismiss();
                break;
        }
    }

    /**
     * Returns this so it can be chained between newInstance and show.
     */
    public DialogScheduleStartTime setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private OnOptionsSelectChangeListener listener;

}
