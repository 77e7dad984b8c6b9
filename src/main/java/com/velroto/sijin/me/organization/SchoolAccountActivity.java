/*
 * Shows the balance-account summary for the store whose id arrives in the launching intent. The
 * summary is fetched once in onCreate and again on each pull-to-refresh, and one bean parsed from
 * the response fills every amount and text view. Tapping a summary row opens a detail screen,
 * passing the same store id. The turnover, last-wait and now-wait rows open
 * SchoolAccountDetailActivity with type 0, 1 and 2. The paid row opens
 * SchoolAccountPaidDetailActivity.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.javabean.SchoolAccountBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 机构端-余额账户
 */
public class SchoolAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate and passed unchanged to every request and every detail
     * screen; it is null if the launcher omitted the extra.
     */
    private String stores_id;

    /**
     * The extra key "stores_id" must match the key read in onCreate.
     */
    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, SchoolAccountActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }


    private ImageView ivBack;
    private LinearLayout llLeft;
    private TextView tvTitle;
    private TextView tvTurnover;
    private TextView tvPaidMoney;
    private TextView tvWaitMoney;
    private TextView tvNowWaitMoney;
    private TextView tvCourseDeposit;
    private TextView tvRemainMoney;
    private TextView tvAccountInfo;
    private TextView tvFinishType;
    private TextView tvNeedKnow;
    private ScrollView svContainer;
    private SmartRefreshLayout srlAccount;
    private LinearLayout llNeedKnow;
    private LinearLayout llPaid;
    private LinearLayout llLastWait;
    private LinearLayout llNowWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account);
        ImmersionBar.with(this)
                .statusBarColor(R.color.mainGreenColor)
                .init();
        // Must be set before getData runs, because the request is built from this field.
        stores_id = getIntent().getStringExtra("stores_id");
        // Views must be bound before getData, since its callbacks write to srlAccount, svContainer
        // and the text views.
        initView();

        getData();

    }

    private void getData() {
        OkGoUtils.getInstance().schoolAccount(stores_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String data) {
                // Ends the refresh animation; on the first load from onCreate no refresh is
                // running, so this only matters for pull-to-refresh.
                srlAccount.finishRefresh(true);
                // The container is shown only after a successful load, so a failed first request
                // leaves it in its layout state.
                svContainer.setVisibility(View.VISIBLE);
                // The bean is built from the full json string, not from the data argument.
                SchoolAccountBean schoolAccountBean = GsonUtils.fromJson(json,
                        SchoolAccountBean.class);
                tvTurnover.setText(MyAppUtils.getPrice(schoolAccountBean.getStore_total_amount()));
                tvPaidMoney.setText(MyAppUtils.getPrice(schoolAccountBean.getReceived_amount()));
                tvWaitMoney.setText(MyAppUtils.getPrice(schoolAccountBean.getPre_receive_amount()));
                tvNowWaitMoney.setText(MyAppUtils.getPrice(schoolAccountBean.getNow_receive_amount()));
                tvCourseDeposit.setText(MyAppUtils.getPrice(schoolAccountBean.getSurplus_course_deposit()));
                tvRemainMoney.setText(MyAppUtils.getPrice(schoolAccountBean.getSurplus_payment_amount()));
                tvAccountInfo.setText(schoolAccountBean.getMechanism_name());
                tvFinishType.setText(schoolAccountBean.getSettlement_method());
                // Notice and annotations are joined directly with no separator into the single
                // need-to-know text.
                tvNeedKnow.setText(schoolAccountBean.getNotice() + schoolAccountBean.getAnnotations());
            }

            @Override
            public void onFailed(int errcode, String errmsg, String errparams) {
                // A failure ends the refresh as unsuccessful and keeps whatever values were shown
                // before.
                srlAccount.finishRefresh(false);
                ToastUtils.showLong(errmsg);
            }
        });
    }

    private void initView() {
        srlAccount = findViewById(R.id.srl_account);
        // Pull-to-refresh simply repeats the same summary request.
        srlAccount.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        svContainer = findViewById(R.id.sv_container);
        ivBack = findViewById(R.id.iv_back);
        llLeft = findViewById(R.id.ll_left);
        llLeft.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        // The turnover row is only given a click listener and is not kept in a field, unlike the
        // other clickable rows.
        findViewById(R.id.ll_turnover).setOnClickListener(this);
        tvTurnover = findViewById(R.id.tv_turnover);
        tvPaidMoney = findViewById(R.id.tv_paid_money);
        llPaid = findViewById(R.id.ll_paid);
        llPaid.setOnClickListener(this);
        tvWaitMoney = findViewById(R.id.tv_wait_money);
        llLastWait = findViewById(R.id.ll_last_wait);
        llLastWait.setOnClickListener(this);
        llNowWait = findViewById(R.id.ll_now_wait);
        llNowWait.setOnClickListener(this);
        tvNowWaitMoney = findViewById(R.id.tv_now_wait_money);
        tvCourseDeposit = findViewById(R.id.tv_course_deposit);
        tvRemainMoney = findViewById(R.id.tv_remain_money);
        tvAccountInfo = findViewById(R.id.tv_account_info);
        tvFinishType = findViewById(R.id.tv_finish_type);
        tvNeedKnow = findViewById(R.id.tv_need_know);
        llNeedKnow = findViewById(R.id.ll_need_know);
    }

    @Override
    public void onClick(View v) {
        // The type passed to SchoolAccountDetailActivity selects the list: 0 for turnover, 1 for
        // the last-wait row, 2 for the now-wait row. ll_left closes this screen.
        switch (v.getId()) {
            case R.id.ll_last_wait:
                SchoolAccountDetailActivity.start(this, stores_id, 1);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_now_wait:
                SchoolAccountDetailActivity.start(this, stores_id, 2);
                break;
            case R.id.ll_paid:
                SchoolAccountPaidDetailActivity.start(this, stores_id);
                break;
            case R.id.ll_turnover:
                SchoolAccountDetailActivity.start(this, stores_id, 0);
                break;
        }
    }
}
