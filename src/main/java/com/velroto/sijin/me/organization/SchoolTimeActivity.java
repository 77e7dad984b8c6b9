/*
 * Edits a store's opening schedule: a 4-column grid of months and a list of weekdays, both
 * multi-select, plus two hour wheels for opening and closing. The caller launches it for a result
 * through start. onCreate marks the incoming months and weekdays as chosen and sets both wheels
 * from the incoming times. The title bar's right button reads the selections back, validates them
 * and returns them under the same four extra keys. Months and weekdays travel as 1-based number
 * strings and times as "hour:00", so a result can be passed straight back into start.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseMultiChooseAdapter;
import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;
import com.velroto.sijin.utils.component.CommonChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class SchoolTimeActivity extends BaseActivity {

    private TitleBarNormal titleTime;
    private RecyclerView rvTimeMonth;
    private RecyclerView rvTimeWeek;
    private WheelView wheelviewTimeStart;
    private WheelView wheelviewTimeEnd;

    private SchoolMonthAdapter monthAdapter;
    private SchoolWeekAdapter weekAdapter;

    /**
     * Precondition: mContext must be an Activity, because it is cast to one to start for a result.
     * These extra keys must match those read in onCreate and written in the result.
     */
    public static void start(Context mContext, ArrayList<String> monthList, ArrayList<String> dayList, String openedStart, String openedEnd, int requestCode) {
        Intent intent = new Intent(mContext, SchoolTimeActivity.class);
        intent.putExtra("months", monthList);
        intent.putExtra("week_days", dayList);
        intent.putExtra("opend_start", openedStart);
        intent.putExtra("opend_end", openedEnd);
        ((Activity)mContext).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_time);

        // Must run first: it assigns the views that the following lines configure and registers
        // the confirm handler, which reads the adapters only when clicked.
        initViews();

        rvTimeMonth.setLayoutManager(new GridLayoutManager(this,4));
        rvTimeWeek.setLayoutManager(new LinearLayoutManager(this));

        rvTimeMonth.setNestedScrollingEnabled(false);
        rvTimeWeek.setNestedScrollingEnabled(false);

        monthAdapter = new SchoolMonthAdapter();
        monthAdapter.addChildClickViewIds(R.id.tv_item);
        monthAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped month's position to the adapter; convert later reads each
                // cell's state through getChoose.
                monthAdapter.choose(position);
            }
        });
        weekAdapter = new SchoolWeekAdapter();

        rvTimeMonth.setAdapter(monthAdapter);
        rvTimeWeek.setAdapter(weekAdapter);

        // Both wheels share one hour list, and the item index is what confirm writes back as the
        // hour.
        ArrayList<String> hourList = MyAppUtils.getHourList();
        wheelviewTimeStart.setAdapter(new CommonChooseDialog.CustomChooseAdapter(hourList));
        wheelviewTimeEnd.setAdapter(new CommonChooseDialog.CustomChooseAdapter(hourList));

        Intent intent = getIntent();
        ArrayList<String> monthList = intent.getStringArrayListExtra("months");
        ArrayList<String> dayList = intent.getStringArrayListExtra("week_days");
        String openedStart = intent.getStringExtra("opend_start");
        String openedEnd = intent.getStringExtra("opend_end");

        // Builds one bean per month label; a month is chosen when any incoming string parses to
        // its 1-based index, e.g. months ["3","12"] mark the items at index 2 and 11. The extra
        // must be present and hold numeric strings.
        ArrayList<BaseMultiChooseBean> monthBeanList = new ArrayList<>();
        ArrayList<String> monthsList = MyAppUtils.getMonthList();
        for (int i = 0; i < monthsList.size(); i++) {
            String baseText = monthsList.get(i);
            boolean choose = false;
            for (int j = 0; j < monthList.size(); j++) {
                // Integer.valueOf returns an Integer that is unboxed against the int, so values
                // are compared, not references.
                if (Integer.valueOf(monthList.get(j)) == i+1) {
                    choose = true;
                }
            }
            monthBeanList.add(new BaseMultiChooseBean(choose,baseText));
        }
        monthAdapter.setNewData(monthBeanList);

        // Same matching for weekdays: dayList ["1","7"] marks the first and seventh entries of the
        // week list.
        List<BaseMultiChooseBean> weekBeanList = new ArrayList<>();
        ArrayList<String> weekList = MyAppUtils.getWeekList();
        for (int i = 0; i < weekList.size(); i++) {
            String baseText = weekList.get(i);
            boolean choose = false;
            for (int j = 0; j < dayList.size(); j++) {
                if (Integer.valueOf(dayList.get(j)) == i+1) {
                    choose = true;
                }
            }
            weekBeanList.add(new BaseMultiChooseBean(choose,baseText));
        }
        weekAdapter.setNewData(weekBeanList);


        // "9:00" splits into ["9","00"], so the start wheel moves to item 9; a value with no
        // colon, such as "", splits into one element and the wheel keeps its default item.
        String[] startTimeList = openedStart.split(":");

        if (startTimeList.length > 1) {
            String time = startTimeList[0];
            int timeInt = Integer.valueOf(time);
            wheelviewTimeStart.setCurrentItem(timeInt);
        }
        String[] endTimeList = openedEnd.split(":");
        if (endTimeList.length > 1) {
            String time = endTimeList[0];
            int timeInt = Integer.valueOf(time);

            wheelviewTimeEnd.setCurrentItem(timeInt);
        }else{
            wheelviewTimeEnd.setCurrentItem(wheelviewTimeEnd.getItemsCount() - 1);
        }

    }

    private void initViews() {
        titleTime = (TitleBarNormal) findViewById(R.id.title_time);
        titleTime.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();


                // Converts chosen positions back to 1-based strings, the encoding onCreate parses;
                // e.g. the first and third months give ["1","3"].
                ArrayList<String> monthList = new ArrayList<>();
                for (int i = 0; i < monthAdapter.getData().size(); i++) {
                    BaseMultiChooseBean baseMultiChooseBean = monthAdapter.getData().get(i);
                    if(baseMultiChooseBean.isChoose()){
                        monthList.add(""+(i+1));
                    }
                }

                ArrayList<String> dayList = new ArrayList<>();
                for (int i = 0; i < weekAdapter.getData().size(); i++) {
                    BaseMultiChooseBean baseMultiChooseBean = weekAdapter.getData().get(i);
                    if(baseMultiChooseBean.isChoose()){
                        dayList.add(""+(i+1));
                    }
                }

                // Either list empty: toast and return without a result, so the screen stays open.
                if(monthList.isEmpty()||dayList.isEmpty()){
                    ToastUtils.showLong("请选择营业月份和星期");
                    return;
                }

                int startCurrentItem = wheelviewTimeStart.getCurrentItem();
                int endCurrentItem = wheelviewTimeEnd.getCurrentItem();

                // Equal start and end hours pass; only a start later than the end is rejected.
                if(startCurrentItem>endCurrentItem){
                    ToastUtils.showLong(R.string.choose_start_end_time_error);
                    return;
                }

                intent.putExtra("months",monthList);
                intent.putExtra("week_days",dayList);
                // The wheel index is written as the hour, e.g. index 8 becomes "8:00", matching
                // the split on ":" in onCreate.
                intent.putExtra("opend_start",startCurrentItem+":00");
                intent.putExtra("opend_end",endCurrentItem+":00");

                setResult(RESULT_OK,intent);
                finish();
            }
        });
        rvTimeMonth = (RecyclerView) findViewById(R.id.rv_time_month);
        rvTimeWeek = (RecyclerView) findViewById(R.id.rv_time_week);
        wheelviewTimeStart = (WheelView) findViewById(R.id.wheelview_time_start);
        wheelviewTimeEnd = (WheelView) findViewById(R.id.wheelview_time_end);
    }


    /**
     * Month cell: a chosen month gets the green rounded background and white text, an unchosen one
     * a transparent background and dark text; both branches set color and background, so a
     * recycled cell never keeps another row's look.
     */
    private class SchoolMonthAdapter extends BaseMultiChooseAdapter<BaseMultiChooseBean>{

        public SchoolMonthAdapter() {
            super(R.layout.item_school_time_month);
        }

        @Override
        protected void convert(BaseViewHolder helper,BaseMultiChooseBean item) {
            int layoutPosition = helper.getLayoutPosition();
            TextView tvItem = helper.getView(R.id.tv_item);
            if(getChoose(layoutPosition)){
                tvItem.setBackgroundResource(R.drawable.shape_r20_solid_green);
                tvItem.setTextColor(getResources().getColor(R.color.white));
            }else{
                tvItem.setTextColor(getResources().getColor(R.color.mainBlackTextColor));
                tvItem.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
            tvItem.setText(item.getBaseText());
        }
    }


    /**
     * Weekday row: shows the label and a checked or unchecked icon from the chosen state at its
     * layout position.
     */
    private class SchoolWeekAdapter extends BaseMultiChooseAdapter<BaseMultiChooseBean>{

        public SchoolWeekAdapter() {
            super(R.layout.item_school_time_week);
        }

        @Override
        protected void convert(BaseViewHolder helper,BaseMultiChooseBean item) {
            int layoutPosition = helper.getLayoutPosition();
            TextView tvWeek = helper.getView(R.id.tv_week);
            tvWeek.setText(item.getBaseText());

            ImageView ivWeek = helper.getView(R.id.iv_week);
            if(getChoose(layoutPosition)){
                ivWeek.setImageResource(R.drawable.icon_check);
            }else{
                ivWeek.setImageResource(R.drawable.icon_uncheck);
            }
        }
    }
}
