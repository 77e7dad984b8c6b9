/*
 * Shows a dialog pinned to the bottom of the screen with two groups of year/month/day wheels.
 * Wheels 1-3 pick the start date and wheels 4-6 pick the end date, and the range is reported in
 * epoch seconds. The factories put seconds into the arguments, converting from year/month/day
 * where needed. onCreateView reads them back, fills and preselects the wheels, and attaches one
 * listener per group that rebuilds the day wheel when the year or month changes. Year indices are
 * offsets from nowYear, which onCreateView sets and onClick reuses. Confirm rejects a start after
 * the end; otherwise it calls the listener and dismisses.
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
import com.velroto.projectres.components.wheelview.listener.OnItemSelectedListener;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog.CustomChooseAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogCouponTime extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout llCancel;
    private TextView tvTitle;
    private LinearLayout llConfirm;

    public static String TAG = "coupon_time";

    /**
     * Wheels 1-3 hold the start year, month and day, and wheels 4-6 hold the end ones. Month
     * indices are zero-based like Calendar.MONTH, and a day's index is the day minus one.
     */
    private WheelView wheelView1, wheelView2, wheelView3, wheelView4, wheelView5, wheelView6;

    /**
     * Calendar year captured in onCreateView. Every year wheel index is an offset from it, both
     * when preselecting and when the listeners and onClick read the wheels back.
     */
    private int nowYear;

    /**
     * Shows the dialog under TAG and returns this, so newInstance, the listener setter and show
     * can be chained.
     */
    public DialogCouponTime show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
        return this;
    }

    /**
     * With empty arguments, startTime reads as 0 in onCreateView, so the wheels default to today
     * through the same day one year later.
     */
    public static DialogCouponTime newInstance() {
        Bundle args = new Bundle();

        DialogCouponTime fragment = new DialogCouponTime();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both times are epoch seconds, not milliseconds, because onCreateView multiplies them by
     * 1000. A startTime of 0 or less selects the default range instead.
     */
    public static DialogCouponTime newInstance(long startTime, long endTime) {
        Bundle args = new Bundle();

        args.putLong("startTime", startTime);
        args.putLong("endTime", endTime);

        DialogCouponTime fragment = new DialogCouponTime();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Months are zero-based as in Calendar.set, so 0 is the first month. Each date is taken at
     * midnight in the default time zone and also stored as seconds under startTime and endTime.
     * onCreateView reads only those two keys.
     */
    public static DialogCouponTime newInstance(int startTime_year, int startTime_month, int startTime_day, int endTime_year, int endTime_month, int endTime_day) {
        Bundle args = new Bundle();

        args.putInt("startYear", startTime_year);
        args.putInt("startMonth", startTime_month);
        args.putInt("startDay", startTime_day);

        args.putInt("endYear", endTime_year);
        args.putInt("endMonth", endTime_month);
        args.putInt("endDay", endTime_day);

        Calendar startCal = Calendar.getInstance();
        startCal.set(startTime_year, startTime_month, startTime_day, 0, 0, 0);
        args.putLong("startTime", startCal.getTimeInMillis() / 1000);

        Calendar endCal = Calendar.getInstance();
        endCal.set(endTime_year, endTime_month, endTime_day, 0, 0, 0);
        args.putLong("endTime", endCal.getTimeInMillis() / 1000);

        DialogCouponTime fragment = new DialogCouponTime();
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
        // The window exists only once the dialog has started, so its attributes are set here:
        // bottom edge, full width, height fitted to the content.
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

        View view = inflater.inflate(R.layout.dialog_coupon_time, container, false);

        llCancel = view.findViewById(R.id.ll_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        llConfirm = view.findViewById(R.id.ll_confirm);
        wheelView1 = view.findViewById(R.id.wheelView1);
        wheelView2 = view.findViewById(R.id.wheelView2);
        wheelView3 = view.findViewById(R.id.wheelView3);
        wheelView4 = view.findViewById(R.id.wheelView4);
        wheelView5 = view.findViewById(R.id.wheelView5);
        wheelView6 = view.findViewById(R.id.wheelView6);
        tvTitle.setText("选择开始日期");

        llCancel.setOnClickListener(this);
        llConfirm.setOnClickListener(this);

        // The factories always set arguments, so the bundle is non-null for instances built
        // through them. A missing key reads as 0.
        Bundle bundle = getArguments();
        long startTime = bundle.getLong("startTime");
        long endTime = bundle.getLong("endTime");

        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        // With a positive start, the stored range is preselected. Each day wheel is built for its
        // own stored year and month so its length fits that month.
        if (startTime > 0) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(startTime * 1000);

            int startYear = startCal.get(Calendar.YEAR);
            int startMonth = startCal.get(Calendar.MONTH);
            int startDay = startCal.get(Calendar.DAY_OF_MONTH);

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTime * 1000);

            int endYear = endCal.get(Calendar.YEAR);
            int endMonth = endCal.get(Calendar.MONTH);
            int endDay = endCal.get(Calendar.DAY_OF_MONTH);

            wheelView1.setAdapter(new CustomChooseAdapter(MyAppUtils.getYearList(nowYear, 10)));
            wheelView2.setAdapter(new CustomChooseAdapter(MyAppUtils.getMonthList()));
            wheelView3.setAdapter(new CustomChooseAdapter(MyAppUtils.getDayList(startYear, startMonth)));

            wheelView4.setAdapter(new CustomChooseAdapter(MyAppUtils.getYearList(nowYear, 10)));
            wheelView5.setAdapter(new CustomChooseAdapter(MyAppUtils.getMonthList()));
            wheelView6.setAdapter(new CustomChooseAdapter(MyAppUtils.getDayList(endYear, endMonth)));

            // The year index is the offset from nowYear and the day index is the day minus one.
            // For example, an end date on the 15th of next year gives year index 1 and day index
            // 14.
            wheelView1.setCurrentItem(startYear - nowYear);
            wheelView2.setCurrentItem(startMonth);
            wheelView3.setCurrentItem(startDay - 1);

            wheelView4.setCurrentItem(endYear - nowYear);
            wheelView5.setCurrentItem(endMonth);
            wheelView6.setCurrentItem(endDay - 1);
        } else {
            wheelView1.setAdapter(new CustomChooseAdapter(MyAppUtils.getYearList(nowYear, 10)));
            wheelView2.setAdapter(new CustomChooseAdapter(MyAppUtils.getMonthList()));
            wheelView3.setAdapter(new CustomChooseAdapter(MyAppUtils.getDayList(nowYear, nowMonth)));

            wheelView4.setAdapter(new CustomChooseAdapter(MyAppUtils.getYearList(nowYear, 10)));
            wheelView5.setAdapter(new CustomChooseAdapter(MyAppUtils.getMonthList()));
            wheelView6.setAdapter(new CustomChooseAdapter(MyAppUtils.getDayList(nowYear + 1, nowMonth)));

            wheelView2.setCurrentItem(nowMonth);
            wheelView3.setCurrentItem(nowDay - 1);
            wheelView4.setCurrentItem(1);
            wheelView5.setCurrentItem(nowMonth);
            wheelView6.setCurrentItem(nowDay - 1);
        }

        // Rebuilds the start day wheel from the selected year and month. It keeps the old day
        // index if that day still exists and otherwise clamps to the last day. For example, day
        // index 30 in a month whose list has 30 entries becomes index 29.
        OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int year_item = wheelView1.getCurrentItem();
                int month_item = wheelView2.getCurrentItem();
                int day_item = wheelView3.getCurrentItem();

                ArrayList<String> dayList = MyAppUtils.getDayList(nowYear + year_item, month_item);

                wheelView3.setAdapter(new CustomChooseAdapter(dayList));
                wheelView3.setCurrentItem(dayList.size() > day_item ? day_item : dayList.size() - 1);
            }
        };

        // Only the year and month wheels trigger the rebuild, because changing the day does not
        // change how many days the month has.
        wheelView1.setOnItemSelectedListener(itemSelectedListener);
        wheelView2.setOnItemSelectedListener(itemSelectedListener);

        // Same rebuild and clamping for the end group, using wheels 4-6.
        OnItemSelectedListener itemSelectedListener2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int year_item2 = wheelView4.getCurrentItem();
                int month_item2 = wheelView5.getCurrentItem();
                int day_item2 = wheelView6.getCurrentItem();

                ArrayList<String> dayList2 = MyAppUtils.getDayList(nowYear + year_item2, month_item2);

                wheelView6.setAdapter(new CustomChooseAdapter(dayList2));
                wheelView6.setCurrentItem(dayList2.size() > day_item2 ? day_item2 : dayList2.size() - 1);
            }
        };

        wheelView4.setOnItemSelectedListener(itemSelectedListener2);
        wheelView5.setOnItemSelectedListener(itemSelectedListener2);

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

                Calendar calendar = Calendar.getInstance();
                // Turns the indices back into a date: nowYear plus the year offset, the month
                // index unchanged, the day index plus one, at 00:00:00.
                calendar.set(nowYear + wheelView1.getCurrentItem(), wheelView2.getCurrentItem(), wheelView3.getCurrentItem() + 1, 0, 0, 0);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(nowYear + wheelView4.getCurrentItem(), wheelView5.getCurrentItem(), wheelView6.getCurrentItem() + 1, 0, 0, 0);

                // Equal dates pass, so a single-day range is allowed. Only a start after the end
                // shows the error toast, and the dialog stays open.
                if (calendar.getTimeInMillis() > calendar2.getTimeInMillis()) {
                    ToastUtils.showLong(R.string.choose_start_end_time_error);
                    return;
                }

                // Reports both dates in seconds, the same unit that newInstance(long, long)
                // accepts.
                listener.onTimeSelect(calendar.getTimeInMillis() / 1000, calendar2.getTimeInMillis() / 1000);
                dismiss();
                break;
        }
    }

    public DialogCouponTime setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private OnOptionsSelectChangeListener listener;

    /**
     * Callback for the confirmed range, with both values in epoch seconds.
     */
    public interface OnOptionsSelectChangeListener {
        void onTimeSelect(long startTime, long endTime);
    }
}
