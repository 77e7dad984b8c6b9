/*
 * Shows an organization's school accounts as a header with the total turnover and account name,
 * followed by one row per store. onCreate builds the views and then requests the data, and
 * pull-to-refresh repeats the same request. Each successful response replaces the rows and the
 * header values. Tapping a row opens SchoolAccountActivity with that row's stores id.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.SchoolAccountAdapter;
import com.velroto.sijin.me.organization.javabean.SchoolAccountBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class OrganizationAccountActivity extends BaseActivity {
    private TitleBarNormal titleAccount;
    private SmartRefreshLayout srlAccount;
    private RecyclerView rvAccount;
    private SchoolAccountAdapter schoolAccountAdapter;
    private TextView tvTurnover;
    private TextView tvAccountName;
    private View viewHeader;
    private TextView tvAllMoneyText;

    public static void start(Context context) {
        Intent intent = new Intent(context, OrganizationAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_account);
        initView();
        getData();
    }

    /**
     * Sets up pull-to-refresh, the list and its header. initHeader must run here, before any
     * response arrives, because onSuccess writes to the header's TextViews.
     */
    private void initView() {
        titleAccount = (TitleBarNormal) findViewById(R.id.title_account);

        srlAccount = (SmartRefreshLayout) findViewById(R.id.srl_account);
        srlAccount.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });

        rvAccount = (RecyclerView) findViewById(R.id.rv_account);
        schoolAccountAdapter = new SchoolAccountAdapter();
        rvAccount.setLayoutManager(new LinearLayoutManager(this));
        rvAccount.setAdapter(schoolAccountAdapter);
        initHeader();
        // The row's stores id is the only value passed to the next screen.
        schoolAccountAdapter.setOnItemClickListener((adapter, view, position) ->
                SchoolAccountActivity.start(OrganizationAccountActivity.this, schoolAccountAdapter.getItem(position).getStores_id())
        );


    }

    /**
     * Requests all school accounts of the organization. On success it parses the JSON in the
     * message argument, not strData, into SchoolAccountBean. It then shows the list, puts the
     * formatted total amount and the name in the header and replaces all rows with setNewData. On
     * failure the refresh ends in a failed state and the message appears as a long toast.
     */
    private void getData() {
        //获取机构下的所有学校账户
        OkGoUtils.getInstance().schoolAccount("", new OkGoStringCallback() {
            @Override
            public void onSuccess(String message, String strData) {
                rvAccount.setVisibility(View.VISIBLE);
                SchoolAccountBean schoolAccountBean = GsonUtils.fromJson(message, SchoolAccountBean.class);
                tvTurnover.setText(MyAppUtils.getPrice(schoolAccountBean.getMerchants_total_amount()));
                tvAccountName.setText(schoolAccountBean.getMechanism_name());
                srlAccount.finishRefresh(true);
                schoolAccountAdapter.setNewData(schoolAccountBean.getList_stores());
            }

            @Override
            public void onFailed(int code, String message, String strData) {
                srlAccount.finishRefresh(false);
                ToastUtils.showLong(message);
            }
        });
    }


    /**
     * 初始化头部
     */
    private void initHeader() {
        // The header is inflated without a parent and added to the adapter, so it scrolls together
        // with the rows.
        View schoolAccountHeader = View.inflate(this, R.layout.header_school_account, null);
        tvTurnover = (TextView) schoolAccountHeader.findViewById(R.id.tv_turnover);
        tvAccountName = (TextView) schoolAccountHeader.findViewById(R.id.tv_account_name);
        tvAllMoneyText = schoolAccountHeader.findViewById(R.id.tv_all_money_text);

        schoolAccountAdapter.addHeaderView(schoolAccountHeader);
    }
}
