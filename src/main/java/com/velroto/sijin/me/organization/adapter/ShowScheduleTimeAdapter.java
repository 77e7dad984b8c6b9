/*
 * Turns a JSON schedule string keyed by weekday into rows. Each row has a weekday label and a
 * nested grid of that day's time slots. timeStrToList parses the string and replaces the data.
 * convert gives each bound row its own inner RecyclerView with a BaseStringAdapter holding that
 * day's slots.
 */
package com.velroto.sijin.me.organization.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ShowScheduleTimeBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowScheduleTimeAdapter extends BaseQuickAdapter<ShowScheduleTimeBean, BaseViewHolder> {
    private final Context ctx;
    /**
     * Column count of the inner time grid. It defaults to 2 when the constructor gets no value.
     */
    private int spanCount = 2;

    /**
     * Only the first vararg is used, and any extra values are ignored.
     */
    public ShowScheduleTimeAdapter(Context ctx, int... spanCount) {
        super(R.layout.item_show_schedule_time);
        if (spanCount.length > 0) {
            this.spanCount = spanCount[0];
        }

        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShowScheduleTimeBean item) {
        RecyclerView rvTime=helper.getView(R.id.rv_time);
        // A new layout manager and adapter are built on every bind, so a recycled row never shows
        // the previous day's slots.
        rvTime.setLayoutManager(new GridLayoutManager(ctx,spanCount));

        BaseStringAdapter adapter=new BaseStringAdapter(R.layout.item_show_schedule_time_text);
        adapter.setNewData(item.getHour());
        rvTime.setAdapter(adapter);

        helper.setText(R.id.tv_week, item.getWeek());
    }

    public void timeStrToList(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            // A null or empty string clears the list instead of being parsed.
            setNewData(null);
            notifyDataSetChanged();
            return;
        }
        List<ShowScheduleTimeBean> list = new ArrayList<>();

        JSONObject jsonObject = JSONObject.parseObject(timeStr);

        // Keys "1".."7" hold the time slots of each weekday
        for (int i = 0; i < 7; i++) {
            String today = jsonObject.getString((i + 1) + "");
            // Missing or empty keys skip that day, so rows exist only for days with slots.
            if (TextUtils.isEmpty(today)) {
                continue;
            }
            JSONArray jsonArray = JSONArray.parseArray(today);
            // An empty array is skipped here as well. For example, {"1":["09:00"],"3":[]} produces
            // one row, for the first weekday only.
            if (jsonArray == null || jsonArray.size() <= 0) {
                continue;
            }
            List<String> stringList = jsonArray.toJavaList(String.class);
            // Index i picks the weekday label, so key "1" maps to the first entry of
            // getWeekList().
            list.add(new ShowScheduleTimeBean(MyAppUtils.getWeekList().get(i), stringList));
        }
        setNewData(list);
        notifyDataSetChanged();
    }
}
