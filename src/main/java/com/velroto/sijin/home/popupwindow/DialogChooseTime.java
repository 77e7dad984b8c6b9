/*
 * Shows a bottom-anchored dialog where the user picks a day and then an hour for an appointment,
 * and reports the choice as a single timestamp in seconds. The course JSON in the arguments is
 * parsed into two parallel lists: day values on the left, and each day's hour labels on the right.
 * Tapping a day loads that day's hours into the hour list and clears the hour choice. The confirm
 * button then combines the chosen day and hour and passes the result to the registered
 * ConfirmListener before closing.
 */
package com.velroto.sijin.home.popupwindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.ChooseHourAdapter;
import com.velroto.sijin.home.adapter.ChooseWeekAdapter;
import com.velroto.sijin.home.javabean.AppointmentCourseBean;
import com.velroto.sijin.utils.MyAppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DialogChooseTime extends BaseDialogFragment implements View.OnClickListener {

    public static String TAG = "choose_time";

    private RecyclerView rvChooseWeek;
    private ChooseWeekAdapter chooseWeekAdapter;
    private RecyclerView rvChooseHour;
    private TextView btnConfirmView;
    private ChooseHourAdapter chooseHourAdapter;
    private ConfirmListener confirmListener;
    /**
     * Day values taken from each experience-time date. Index i here always belongs with index i of
     * rightList.
     */
    private ArrayList<Long> leftList;
    /**
     * Hour labels for each day, with duplicates removed and first-seen order kept. A day is added
     * here only together with its leftList entry.
     */
    private ArrayList<List<String>> rightList;

    public static DialogChooseTime newInstance(String courseJson) {

        Bundle args = new Bundle();
        args.putString("courseJson",courseJson);
        DialogChooseTime fragment = new DialogChooseTime();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogChooseTime show(FragmentManager isp) {
        show(isp, TAG);
        return this;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the shared DialogCommon style. This must run in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.DialogCommon);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. The window is pinned to the
        // bottom at full width, with its height following the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_time, container, false);
        initView(view);

        Bundle arguments = getArguments();
        String courseString = arguments.getString("courseJson");
        AppointmentCourseBean courseBean = JSONObject.parseObject(courseString, AppointmentCourseBean.class);
        List<AppointmentCourseBean.ExperienceTimeBean> experience_time = courseBean.getExperience_time();
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        for (AppointmentCourseBean.ExperienceTimeBean experienceTimeBean : experience_time) {
            // Each day's time field is itself a JSON array of strings. Each string is expanded by
            // MyAppUtils.getHourList, and the results are merged into a LinkedHashSet, so a label
            // produced twice shows up only once.
            List<String> list = JSONArray.parseArray(experienceTimeBean.getTime(), String.class);
            LinkedHashSet<String> strings = new LinkedHashSet<>();
            for (String s : list) {
                List<String> hours = MyAppUtils.getHourList(s);
                strings.addAll(hours);
            }
            List<String> temp = new ArrayList<>(strings);
            // Days with no hours are dropped from both lists together. This keeps a tapped week
            // position a valid index into rightList.
            if(!temp.isEmpty()){
                leftList.add(Long.valueOf(experienceTimeBean.getDate()));
                rightList.add(temp);
            }
        }

        chooseWeekAdapter.setNewData(leftList);
        // The first day's hours are shown at the start. If no day has hours, the hour list stays
        // empty.
        if (!rightList.isEmpty()) {
            chooseHourAdapter.setNewData(rightList.get(0));
        }
        return view;
    }

    private void initView(View view) {
        rvChooseWeek = view.findViewById(R.id.rv_choose_week);
        rvChooseHour = view.findViewById(R.id.rv_choose_hour);

        chooseWeekAdapter = new ChooseWeekAdapter();
        chooseWeekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                chooseWeekAdapter.singleChoose(position);
                List<String> timeHears = rightList.get(position);
                chooseHourAdapter.setNewData(timeHears);
                chooseHourAdapter.notifyDataSetChanged();
                // Resets the hour choice to none after switching days, so an index picked for the
                // previous day cannot point into the new list.
                chooseHourAdapter.singleChoose(-1);
            }
        });
        rvChooseWeek.setLayoutManager(new LinearLayoutManager(ctx));
        rvChooseWeek.setAdapter(chooseWeekAdapter);

        chooseHourAdapter = new ChooseHourAdapter();
        rvChooseHour.setLayoutManager(new LinearLayoutManager(ctx));
        rvChooseHour.setAdapter(chooseHourAdapter);
        // Starts with no hour chosen, so confirm shows the toast until an hour is picked.
        chooseHourAdapter.singleChoose(-1);


        btnConfirmView = view.findViewById(R.id.btn_confirm);
        btnConfirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // With no listener set, the button does nothing and the dialog stays open.
            if (confirmListener != null) {
                int chooseIndex = chooseWeekAdapter.getChooseIndex();
                Long dayTime = chooseWeekAdapter.getItem(chooseIndex);
                int hourIndex = chooseHourAdapter.getChooseIndex();
                // An index of -1 means no hour is chosen. The toast asks the user to pick a time,
                // and the dialog stays open.
                if(hourIndex==-1){
                    ToastUtils.showLong("请选择预约时间");
                    return;
                }
                try {
                    // day start (seconds) plus the chosen hour, passed on in seconds
                    String hourStr = chooseHourAdapter.getItem(hourIndex).split(":")[0];
                    // Only the text before the first colon is read as the hour. For example, a day
                    // value of 86400 and the hour "09:00" give 86400000 + 9*3600000 = 118800000
                    // ms, which is passed on as 118800. If parsing fails, the trace is printed and
                    // the dialog is not dismissed.
                    Integer integer = Integer.valueOf(hourStr);
                    long l = dayTime*1000L;
                    long hourTimestamp = l + integer * 60 * 60 * 1000L;
                    confirmListener.confirm(hourTimestamp/1000);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the chosen day-plus-hour value in seconds.
     */
    public interface ConfirmListener {
        void confirm(long timePosition);
    }

}
