/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, and reports the
 * confirmed date as epoch seconds at local midnight. The starting date comes from the fragment
 * arguments: a year-month-day string, or a seconds timestamp that overrides it. When neither is
 * given, today is used. Changing the year or month wheel rebuilds the day wheel from
 * MyAppUtils.getDayList, so its length follows the chosen month. Title and listener are set
 * through chained setters before the view is built, and the result goes to
 * OnOptionsSelectChangeListener when confirm is tapped.
 */
package com.velroto.sijin.utils.component;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.TimeUtils;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.projectres.components.wheelview.listener.OnItemSelectedListener;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.MyAppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CommonDateDialog extends BaseDialogFragment implements View.OnClickListener {

    public static String TAG = "choose_date";

    /**
     * First entry of the year wheel. A year's wheel index is its value minus this, so a starting
     * year earlier than this would give a negative index.
     */
    public static final int START_YEAR = 1940;
    /**
     * Span passed to MyAppUtils.getYearList together with START_YEAR.
     */
    public static final int YEAR_DURATION = 90;

    private LinearLayout llCancel;
    private LinearLayout llConfirm;
    private TextView tvTitle;

    // 自定义控件
    private WheelView wheelView1, wheelView2, wheelView3;

    /**
     * Read only when confirm is tapped. Without it, confirm neither reports nor dismisses.
     */
    private CommonDateDialog.OnOptionsSelectChangeListener listener;
    /**
     * Read in onCreateView, so setTitle must run before the view is created. Null or empty falls
     * back to the default title.
     */
    private String titleText;


    /**
     * Shows the dialog under TAG and returns this, so it can end a setter chain.
     */
    public CommonDateDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        return this;
    }

    public static CommonDateDialog newInstance() {
        Bundle bundle = new Bundle();
        final CommonDateDialog bottomPlaceDialog = new CommonDateDialog();
        bottomPlaceDialog.setArguments(bundle);
        return bottomPlaceDialog;
    }

    /**
     * time is in seconds since the epoch, because onCreateView multiplies it by 1000. Zero or a
     * negative value is ignored there.
     */
    public static CommonDateDialog newInstance(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        final CommonDateDialog bottomPlaceDialog = new CommonDateDialog();
        bottomPlaceDialog.setArguments(bundle);
        return bottomPlaceDialog;
    }

    /**
     * date is expected as three dash-separated numbers, year-month-day, with a one-based month.
     */
    public static CommonDateDialog newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        final CommonDateDialog bottomPlaceDialog = new CommonDateDialog();
        bottomPlaceDialog.setArguments(bundle);
        return bottomPlaceDialog;
    }

    // 滚轮选择监听
    public CommonDateDialog setOptionsSelectChangeListener(
            CommonDateDialog.OnOptionsSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDateDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window to the bottom at full width with content height. This is done in
        // onStart because the dialog window exists by then.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_date, container, false);
        llCancel = view.findViewById(R.id.ll_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        llConfirm = view.findViewById(R.id.ll_confirm);
        wheelView1 = view.findViewById(R.id.wheelView1);
        wheelView2 = view.findViewById(R.id.wheelView2);
        wheelView3 = view.findViewById(R.id.wheelView3);
        if(!TextUtils.isEmpty(titleText)){
            tvTitle.setText(titleText);
        }else{
            tvTitle.setText("选择日期");
        }

        llCancel.setOnClickListener(this);
        llConfirm.setOnClickListener(this);

        // Defaults to today. nowMonth is made one-based so it matches the parsed strings.
        int nowYear, nowMonth, nowDay;
        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH) + 1;
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A date string with exactly three parts replaces today, and any other part count leaves
        // today in place. Each part must be numeric, or Integer.valueOf throws.
        String date = getArguments().getString("date");
        if (!TextUtils.isEmpty(date)) {
            String[] split = date.split("-");
            if (split.length == 3) {
                nowYear = Integer.valueOf(split[0]);
                nowMonth = Integer.valueOf(split[1]);
                nowDay = Integer.valueOf(split[2]);
            }
        }
        // Applied after the date string, so a positive time wins when both are present. getLong
        // yields 0 for a missing key, which skips this branch.
        long time = getArguments().getLong("time");
        if (time > 0) {
            // Seconds become milliseconds and are formatted as yyyy-MM-dd, so the same split logic
            // applies.
            String date2 = TimeUtils.millis2String(time * 1000, "yyyy-MM-dd");
            String[] split2 = date2.split("-");
            if (split2.length == 3) {
                nowYear = Integer.valueOf(split2[0]);
                nowMonth = Integer.valueOf(split2[1]);
                nowDay = Integer.valueOf(split2[2]);
            }
        }

        wheelView1.setAdapter(new CommonChooseDialog.CustomChooseAdapter(MyAppUtils.getYearList(START_YEAR, YEAR_DURATION)));
        wheelView2.setAdapter(new CommonChooseDialog.CustomChooseAdapter(MyAppUtils.getMonthList()));
        // getDayList gets a zero-based month, the same convention the wheel listener and Calendar
        // use.
        wheelView3.setAdapter(new CommonChooseDialog.CustomChooseAdapter(MyAppUtils.getDayList(nowYear, nowMonth - 1)));

        // Wheel indexes are offsets: year minus START_YEAR, month minus one, day minus one. For
        // example, year START_YEAR + 5, month 3, day 9 puts the wheels at 5, 2 and 8.
        wheelView1.setCurrentItem(nowYear - START_YEAR);
        wheelView2.setCurrentItem(nowMonth - 1);
        wheelView3.setCurrentItem(nowDay - 1);

        // Attached only to the year and month wheels. A change on the day wheel needs no rebuild.
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int index1 = wheelView1.getCurrentItem();
                int index2 = wheelView2.getCurrentItem();
                int index3 = wheelView3.getCurrentItem();

                // Rebuilds the day list for the chosen year and zero-based month, then clamps the
                // old day index into range. For example, index 30 (day 31) moving to a 28-entry
                // list lands on index 27.
                ArrayList<String> dayList = MyAppUtils.getDayList(START_YEAR + index1, index2);
                wheelView3.setAdapter(new CommonChooseDialog.CustomChooseAdapter(dayList));

                wheelView3.setCurrentItem(Math.min(index3, dayList.size() - 1));
            }
        };

        wheelView1.setOnItemSelectedListener(listener);
        wheelView2.setOnItemSelectedListener(listener);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;

            case R.id.ll_confirm:
                if (listener == null) {
                    return;
                }
                // Calendar months are zero-based, so the month index is used directly while the
                // day index gets one added. Only hour, minute and second are reset; the current
                // milliseconds remain and are dropped by the division by 1000.
                Calendar calendar = Calendar.getInstance();
                calendar.set(
                        START_YEAR + wheelView1.getCurrentItem(),
                        wheelView2.getCurrentItem(),
                        wheelView3.getCurrentItem() + 1,
                        0, 0, 0
                );
                // Reports epoch seconds in the default time zone. This is the same unit
                // newInstance(long) accepts, so the value can reopen the dialog on that day.
                listener.onTimeSelect(calendar.getTimeInMillis() / 1000);
                dismiss();
                break;
        }
    }

    // 滚轮选择监听
    public interface OnOptionsSelectChangeListener {
        void onTimeSelect(long time);
    }
}
