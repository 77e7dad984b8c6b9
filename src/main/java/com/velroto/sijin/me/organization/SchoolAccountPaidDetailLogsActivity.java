/*
 * Shows the details of one credited entry, taken entirely from the JSON string passed in the
 * intent, with no network request. The string is parsed with Gson into SchoolAccountPaidBean. Its
 * amounts, title and date range fill the header. Its logs list fills the RecyclerView.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.SchoolAccountPaidLogsAdapter;
import com.velroto.sijin.me.organization.javabean.SchoolAccountPaidBean;
import com.velroto.sijin.utils.MyAppUtils;

import java.util.List;

/**
 * 机构端-余额账号-已入账-列表
 */
public class SchoolAccountPaidDetailLogsActivity extends BaseActivity {
    private TextView tvBeforeAmount;
    private TextView tvAfterAmount;
    private TextView tvDetailDesc;
    private TextView tvDetailTime;
    private RecyclerView rvDetail;
    private SchoolAccountPaidLogsAdapter logsAdapter;

    /**
     * The json is the serialized list item built by SchoolAccountPaidDetailActivity.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, SchoolAccountPaidDetailLogsActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_paid_detail_logs);
        // Views and the adapter must exist before the bean's values are written into them below.
        initView();
        String stringExtra = getIntent().getStringExtra("json");
        SchoolAccountPaidBean bean = GsonUtils.fromJson(stringExtra, SchoolAccountPaidBean.class);
        tvBeforeAmount.setText(MyAppUtils.getPrice(bean.getShould_amount()));
        // Shown as real over should; for example real 80 and should 100 give getPrice(80) + "/" +
        // getPrice(100).
        tvAfterAmount.setText(MyAppUtils.getPrice(bean.getReal_amount()) + "/" + MyAppUtils.getPrice(bean.getShould_amount()));
        tvDetailDesc.setText(bean.getTitle());
        // Start and end are in seconds, so multiplying by 1000L converts them to the milliseconds
        // TimeUtils expects.
        tvDetailTime.setText(TimeUtils.millis2String(bean.getStart_time() * 1000L, "yyyy-MM-dd")
                + "至" + TimeUtils.millis2String(bean.getEnd_time() * 1000L, "yyyy-MM-dd"));

        List<SchoolAccountPaidBean.LogsBean> logs = bean.getLogs();

        // setNewData replaces whatever the adapter held with this entry's logs.
        logsAdapter.setNewData(logs);
    }

    private void initView() {
        tvBeforeAmount = findViewById(R.id.tv_before_amount);
        tvAfterAmount = findViewById(R.id.tv_after_amount);
        tvDetailDesc = findViewById(R.id.tv_detail_desc);
        tvDetailTime = findViewById(R.id.tv_detail_time);
        rvDetail = findViewById(R.id.rv_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        logsAdapter = new SchoolAccountPaidLogsAdapter();
        rvDetail.setAdapter(logsAdapter);
    }
}
