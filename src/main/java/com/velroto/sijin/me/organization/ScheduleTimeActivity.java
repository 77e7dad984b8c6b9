/*
 * Lets the user edit a weekly timetable held as seven lists of time ranges, one list per day, and
 * returns it to the caller as JSON. The incoming timeStr maps keys "1" to "7" to JSON array
 * strings of "HH:mm~HH:mm" entries; onCreate parses it into hourList, the week list picks which
 * day the time list shows, and the title bar's right button writes every non-empty day back under
 * the same keys with RESULT_OK. In experience mode each entry is a whole-hour range picked as a
 * start and an end hour. Otherwise the user picks a start time, the end comes from adding duration
 * minutes, and the start is checked against every existing start first. A copy action gives every
 * day the entries of the day on screen.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ScheduleTimeHourAdapter;
import com.velroto.sijin.me.organization.adapter.ScheduleTimeWeekAdapter;
import com.velroto.sijin.me.organization.dialog.DialogScheduleExperienceTime;
import com.velroto.sijin.me.organization.dialog.DialogScheduleStartTime;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonTipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScheduleTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts experience mode for a result, so duration stays 0; context must be an Activity
     * because of the cast.
     */
    public static void start(Context context, int requestCode, String timeStr, boolean isExperience) {
        Intent intent = new Intent(context, ScheduleTimeActivity.class);
        intent.putExtra("timeStr", timeStr);
        intent.putExtra("isExperience", isExperience);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts fixed-start mode for a result; duration is the lesson length in minutes added to each
     * picked start.
     */
    public static void start(Context context, int requestCode, int duration, String timeStr) {
        Intent intent = new Intent(context, ScheduleTimeActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("timeStr", timeStr);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private RecyclerView rvWeek, rvTime;
    /**
     * Always holds seven lists, index 0 to 6, matching both the week adapter positions and JSON
     * keys "1" to "7".
     */
    private ArrayList<List<String>> hourList;
    private ScheduleTimeWeekAdapter scheduleTimeWeekAdapter;
    private ScheduleTimeHourAdapter scheduleTimeHourAdapter;
    private int duration;
    private boolean isExperience;
    private TitleBarNormal titleChooseTime;
    /**
     * Holds the entry being replaced while an edit is applied, so chooseFixedTime skips it in the
     * conflict check and removes it; it is null at every other time.
     */
    private String editingHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_time);
        setFinishWithTip();
        duration = getIntent().getIntExtra("duration", 0);
        isExperience = getIntent().getBooleanExtra("isExperience", false);
        String timeStr = getIntent().getStringExtra("timeStr");
        // A null or empty timeStr yields seven empty days.
        if (TextUtils.isEmpty(timeStr)) {
            hourList = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                List<String> hour = new ArrayList<>();
                hourList.add(hour);
            }
        } else {
            hourList = new ArrayList<>();
            JSONObject jsonObject = JSONObject.parseObject(timeStr);
            for (int i = 0; i < 7; i++) {
                // Keys are 1-based, e.g. {"1":"[\"09:00~10:00\"]"} puts one entry at index 0 and
                // leaves the other six days empty.
                String lessonHour = jsonObject.getString("" + (i + 1));
                if (!TextUtils.isEmpty(lessonHour)) {
                    List<String> hour = JSONArray.parseArray(lessonHour, String.class);
                    hourList.add(hour);
                } else {
                    hourList.add(new ArrayList<String>());
                }

            }
        }

        TextView tvCopyTime = findViewById(R.id.tv_copy_time);
        tvCopyTime.setOnClickListener(this);
        titleChooseTime = findViewById(R.id.title_choose_time);
        titleChooseTime.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //toJson
                JSONObject jsonObject = new JSONObject();
                // Only non-empty days are written, each as an array string, e.g. index 2 holding
                // 09:00~10:30 becomes key "3" with value ["09:00~10:30"], the same shape onCreate
                // parses.
                for (int i = 0; i < hourList.size(); i++) {
                    List<String> lessonHours = hourList.get(i);
                    if (!lessonHours.isEmpty()) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.addAll(lessonHours);
                        jsonObject.put("" + (i + 1), jsonArray.toString());
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("timeStr", jsonObject.toString());
                setResult(RESULT_OK, intent);
                // Undoes the setFinishWithTip call made at the start of onCreate before this
                // confirmed finish.
                removeFinishWithTip();
                finish();
            }
        });
        rvWeek = findViewById(R.id.rv_week);
        rvTime = findViewById(R.id.rv_time);
        ArrayList<String> weekList = MyAppUtils.getWeekList();
        scheduleTimeWeekAdapter = new ScheduleTimeWeekAdapter();
        scheduleTimeWeekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching day points the time list at that day's list in hourList before marking
                // the day as chosen.
                scheduleTimeHourAdapter.setNewData(hourList.get(position));
                scheduleTimeWeekAdapter.singleChoose(position);
                updateFooter();
            }
        });
        rvWeek.setLayoutManager(new LinearLayoutManager(this));
        rvWeek.setAdapter(scheduleTimeWeekAdapter);
        scheduleTimeWeekAdapter.setNewData(weekList);

        scheduleTimeHourAdapter = new ScheduleTimeHourAdapter();
        scheduleTimeHourAdapter.addChildClickViewIds(R.id.ll_edit_hour, R.id.ll_delete);
        scheduleTimeHourAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read once here so the delete branch and the edit dialogs' callbacks below all
                // act on the day that was chosen when the row was tapped.
                int weekId = scheduleTimeWeekAdapter.getChooseIndex();
                switch (view.getId()) {
                    case R.id.ll_delete:
                        // Removes by row position from the chosen day's list, then reloads it into
                        // the adapter.
                        hourList.get(weekId).remove(position);
                        scheduleTimeHourAdapter.setNewData(hourList.get(weekId));
                        scheduleTimeHourAdapter.notifyDataSetChanged();
                        scheduleTimeWeekAdapter.singleChoose(weekId);
                        updateFooter();
                        break;
                    case R.id.ll_edit_hour:
                        if (isExperience) {//选择一个时间段
                            // Each entry must have the form "H:M~H:M"; e.g. "09:00~11:00" gives
                            // start hour 9 and end hour 11 to preset the dialog.
                            String selectHour = hourList.get(scheduleTimeWeekAdapter.getChooseIndex()).get(position);
                            String startHour = selectHour.split("~")[0];
                            String endHour = selectHour.split("~")[1];
                            String startHourHour = startHour.split(":")[0];
                            String endHourHour = endHour.split(":")[0];
                            DialogScheduleExperienceTime.newInstance(Integer.valueOf(startHourHour), Integer.valueOf(endHourHour))
                                    .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                        @Override
                                        public void onOptionsSelect(int pos1, int pos2, int pos3) {
                                            // The old range is removed only after the user
                                            // confirms, then chooseExperienceTime adds the new
                                            // range to the day that is chosen at that moment.
                                            hourList.get(weekId).remove(selectHour);
                                            chooseExperienceTime(pos1, pos2);
                                        }
                                    })
                                    .show(getSupportFragmentManager());
                        } else {//选择固定的开始时间
                            // E.g. "09:30~10:15" presets the dialog to hour 9, minute 30; only the
                            // start is edited because the end is derived from duration.
                            String selectHour = hourList.get(scheduleTimeWeekAdapter.getChooseIndex()).get(position);
                            String startHour = selectHour.split("~")[0];
                            String hour = startHour.split(":")[0];
                            String minute = startHour.split(":")[1];
                            DialogScheduleStartTime.newInstance(Integer.valueOf(hour), Integer.valueOf(minute))
                                    .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                        @Override
                                        public void onOptionsSelect(int pos1, int pos2, int pos3) {
                                            int hour = pos1;
                                            int minute = pos2;
                                            // Set only around the synchronous chooseFixedTime call
                                            // so the edited entry is replaced rather than reported
                                            // as a conflict with itself or duplicated; clearing it
                                            // keeps later footer additions from removing anything.
                                            editingHour = selectHour;
                                            chooseFixedTime(hour, minute);
                                            editingHour = null;
                                        }
                                    })
                                    .show(getSupportFragmentManager());
                        }
                        break;
                }
            }
        });
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        rvTime.setAdapter(scheduleTimeHourAdapter);
        addFooter();
        scheduleTimeHourAdapter.setNewData(hourList.get(0));
        scheduleTimeHourAdapter.notifyDataSetChanged();
        updateFooter();
    }

    private void addFooter() {
        // Tapping the footer adds a new entry to the chosen day using the dialog for the current
        // mode, with no preset values.
        View footerAddSchedule = View.inflate(this, R.layout.footer_add_schedule_hour, null);
        footerAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExperience) {
                    DialogScheduleExperienceTime.newInstance()
                            .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                @Override
                                public void onOptionsSelect(int pos1, int pos2, int pos3) {
                                    chooseExperienceTime(pos1, pos2);
                                }
                            })
                            .show(getSupportFragmentManager());

                } else {
                    DialogScheduleStartTime.newInstance()
                            .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                @Override
                                public void onOptionsSelect(int pos1, int pos2, int pos3) {
                                    int hour = pos1;
                                    int minute = pos2;
                                    chooseFixedTime(hour, minute);
                                }
                            })
                            .show(getSupportFragmentManager());
                }
            }
        });
        scheduleTimeHourAdapter.addFooterView(footerAddSchedule);
    }

    /**
     * 选择体验时间
     */
    private void chooseExperienceTime(int startHour, int endHour) {
        int weekId = scheduleTimeWeekAdapter.getChooseIndex();
        List<String> selectHour = hourList.get(weekId);
        String startHourStr = String.format("%02d", startHour);
        String endHourStr = String.format("%02d", endHour);
        String hourItem = startHourStr + ":00" + "~" + endHourStr + ":00";
        selectHour.add(0, hourItem);
        Collections.sort(selectHour, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                String o1HourStr = o1.split("~")[0];
                String o2HourStr = o2.split("~")[0];
                String o1Hour = o1HourStr.split(":")[0];
                String o2Hour = o2HourStr.split(":")[0];
                Integer o1Hour1 = Integer.valueOf(o1Hour);
                Integer o2Hour1 = Integer.valueOf(o2Hour);
                return o1Hour1 - o2Hour1;
            }
        });
        scheduleTimeHourAdapter.setNewData(selectHour);
        scheduleTimeHourAdapter.notifyDataSetChanged();
        updateFooter();
    }

    /**
     * 选择固定时间，与已有时间冲突时提示
     */
    private void chooseFixedTime(int hour, int minute) {
        List<String> selectHour = hourList.get(scheduleTimeWeekAdapter.getChooseIndex());
        String hourStr = String.format("%02d", hour);
        String minuteStr = String.format("%02d", minute);
        String hourItem = hourStr + ":" + minuteStr;
        boolean isConflict = false;
        int idx = -1;
        for (int i = 0; i < selectHour.size(); i++) {
            String selectTime = selectHour.get(i);
            if (selectTime.equals(editingHour)) {
                continue;
            }
            // Every stored entry must contain "~" and ":" in both halves, or the index lookups
            // here throw.
            String s_sTime = selectTime.split("~")[0];
            String s_eTime = selectTime.split("~")[1];
            String s_sTimeHour = s_sTime.split(":")[0];
            String s_sTimeMinute = s_sTime.split(":")[1];
            String s_eTimeHour = s_eTime.split(":")[0];
            String s_eTimeMinute = s_eTime.split(":")[1];
            Integer s_sTimeHour1 = Integer.valueOf(s_sTimeHour);
            Integer s_sTimeMinute1 = Integer.valueOf(s_sTimeMinute);
            Integer s_eTimeHour1 = Integer.valueOf(s_eTimeHour);
            Integer s_eTimeMinute1 = Integer.valueOf(s_eTimeMinute);
            int conflictTime = MyAppUtils.subMinute(selectHour.get(i).split("~")[0], hourItem);
            if (conflictTime <= duration) {
                isConflict = true;
                idx = i;
                break;
            }
        }
        if (isConflict) {
            CommonTipDialog.show(getSupportFragmentManager())
                    .setDescText("与" + selectHour.get(idx) + "的上课时间冲突\n" + "请重新选择时间")
                    .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN);
        } else {
            selectHour.remove(editingHour);
            selectHour.add(hourItem + "~" + MyAppUtils.addMinute(hour, minute, duration));
            // Sorts by start hour, then by start minute when the hours match, e.g. "09:05" before
            // "09:30" before "10:00".
            Collections.sort(selectHour, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    String o1HourStr = o1.split("~")[0];
                    String o2HourStr = o2.split("~")[0];
                    String o1Time[] = o1HourStr.split(":");
                    String o2Time[] = o2HourStr.split(":");
                    Integer o1Hour = Integer.valueOf(o1Time[0]);
                    Integer o2Hour = Integer.valueOf(o2Time[0]);
                    if (o1Hour.intValue() == o2Hour.intValue()) {
                        Integer o1Minute = Integer.valueOf(o1Time[1]);
                        Integer o2Minute = Integer.valueOf(o2Time[1]);
                        return o1Minute - o2Minute;
                    }
                    return o1Hour.intValue() - o2Hour.intValue();
                }
            });
            scheduleTimeHourAdapter.setNewData(selectHour);
            scheduleTimeHourAdapter.notifyDataSetChanged();
            // Scrolls to the index just past the last entry, bringing the end of the list into
            // view.
            rvTime.scrollToPosition(selectHour.size());
        }
    }

    private void updateFooter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_time:
                CommonTipDialog.show(getSupportFragmentManager())
                        .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setDescText("是否将每天都设置此时间")
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                //将每天都设置此时间
                                List<String> data = scheduleTimeHourAdapter.getData();
                                for (int i = 0; i < hourList.size(); i++) {
                                    List<String> selectTimes = new ArrayList<>();
                                    selectTimes.addAll(data);
                                    hourList.set(i, selectTimes);
                                }
                                ToastUtils.showLong(R.string.set_success);
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                break;
        }
    }
}
