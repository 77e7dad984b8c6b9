/*
 * Shows the user's reward center: avatar, nickname and invite code from the stored login info,
 * plus accumulated, withdrawable and withdrawn amounts and a reward note fetched from the server.
 * A pull-to-refresh layout drives loading: onCreate binds the views, attaches a refresh listener
 * that calls getData, then hands the layout to MyAppUtils.autoRefresh. A bus event tagged
 * "update_award" also calls getData. A successful response is kept in bean, and the entry rows
 * open their screens only once bean is set, passing fields from it to the invite and withdrawal
 * screens.
 */
package com.velroto.sijin.award;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.javabean.AwardCenterBean;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

//奖励中心
public class AwardCenterActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout srlAward;
    private CircleImageView ivHeader;
    private TextView tvName;
    private TextView tvCodeId;
    private LinearLayout llInvite;
    private TextView tvAwardAmount;
    private TextView tvOutedAmount;
    private LinearLayout llOut;
    private TextView tvCanOutAmount;
    private LinearLayout llOutRecord;
    private LinearLayout llAwardDetail;
    private LinearLayout llMyTeam;
    private LinearLayout llAwardRank;
    private LinearLayout llAwardIntro;
    private TextView tvAnnotations;
    /**
     * Last successfully parsed reward info. It stays null until the first load succeeds and is
     * left unchanged when a later load fails, so onClick then works from the older data.
     */
    private AwardCenterBean bean;
    /**
     * Set visible in onSuccess; nothing else in this class changes its visibility.
     */
    private ScrollView svContainer;


    public static void start(Context context) {
        context.startActivity(new Intent(context, AwardCenterActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets posts tagged "update_award" reach onUpdate; it is undone in onDestroy.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_award")
    public void onUpdate(String event) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_center);
        initView();
        // Called after initView, so the refresh listener that calls getData is already attached to
        // srlAward.
        MyAppUtils.autoRefresh(srlAward);
    }

    private void getData() {
        // The request carries no business fields: an empty map goes to OkGoUtils.getSignMap with
        // 2, and the resulting map is sent as form params alongside the user-token headers.
        HashMap<String, String> signMap = OkGoUtils.getSignMap(2, new HashMap<String, String>());
        OkGo.<String>post("http://api.app.example//api/account/v1/reward/center/info")
                .params(signMap)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String body, String msg) {
                        // Ends the refresh animation as successful before any parsing, so the
                        // spinner stops even if a later line throws.
                        srlAward.finishRefresh(true);
                        svContainer.setVisibility(View.VISIBLE);
                        bean = GsonUtils.fromJson(body, AwardCenterBean.class);
                        // Avatar, nickname and invite code come from the locally stored login
                        // info, not from this response; for example, a code_id of "AB12" shows as
                        // "邀请码:AB12".
                        LoginSuccessBean loginInfo = UserHelper.getLoginInfo();
                        GlideUtils.loadHeaderImage(ivHeader, loginInfo.getImage());
                        tvName.setText(loginInfo.getNick_name());
                        tvCodeId.setText("邀请码:" + loginInfo.getCode_id());
                        //累计
                        tvAwardAmount.setText(bean.getTotal_amount());
                        //可提现
                        tvCanOutAmount.setText(bean.getCash_out_amount());
                        //已提现
                        tvOutedAmount.setText(bean.getCash_out());
                        //奖励说明
                        tvAnnotations.setText(bean.getAnnotations());
                    }

                    @Override
                    public void onFailed(int code, String message, String detail) {
                        // Marks the refresh as failed; bean and the displayed values keep whatever
                        // the last success set.
                        srlAward.finishRefresh(false);
                        ToastUtils.showLong(message);
                    }
                });
    }


    private void initView() {
        srlAward = (SmartRefreshLayout) findViewById(R.id.srl_award);
        srlAward.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        ivHeader = (CircleImageView) findViewById(R.id.iv_header);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCodeId = (TextView) findViewById(R.id.tv_code_id);
        llInvite = (LinearLayout) findViewById(R.id.ll_invite);
        // Each entry row routes its clicks to onClick, which dispatches on the view id.
        llInvite.setOnClickListener(this);
        tvAwardAmount = (TextView) findViewById(R.id.tv_award_amount);
        tvOutedAmount = (TextView) findViewById(R.id.tv_outed_amount);
        llOut = (LinearLayout) findViewById(R.id.ll_out);
        llOut.setOnClickListener(this);
        tvCanOutAmount = (TextView) findViewById(R.id.tv_can_out_amount);
        llOutRecord = (LinearLayout) findViewById(R.id.ll_out_record);
        llOutRecord.setOnClickListener(this);
        llAwardDetail = (LinearLayout) findViewById(R.id.ll_award_detail);
        llAwardDetail.setOnClickListener(this);
        llMyTeam = (LinearLayout) findViewById(R.id.ll_my_team);
        llMyTeam.setOnClickListener(this);
        llAwardRank = (LinearLayout) findViewById(R.id.ll_award_rank);
        llAwardRank.setOnClickListener(this);
        llAwardIntro = (LinearLayout) findViewById(R.id.ll_award_intro);
        llAwardIntro.setOnClickListener(this);
        tvAnnotations = (TextView) findViewById(R.id.tv_award_annotations);
        svContainer = (ScrollView) findViewById(R.id.sv_container);
    }

    @Override
    public void onClick(View v) {
        // Until a load has succeeded there is no data to pass to the child screens, so every click
        // is ignored.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_invite:
                // The invite screen receives the invite link and the QR code image address from
                // the latest response.
                InviteFriendActivity.start(this, bean.getInviter_url(), bean.getQrcode());
                break;
            case R.id.ll_out:
                // The withdrawal screen gets the account, the real name and the withdrawable
                // amount from bean, in that order.
                OutAwardActivity.start(this,bean.getAlipay(),bean.getReal_name(),bean.getCash_out_amount());
                break;
            case R.id.ll_out_record:
                OutRecordActivity.start(this);
                break;
            case R.id.ll_award_detail:
                AwardDetailActivity.start(this);
                break;
            case R.id.ll_my_team:
                AwardTeamActivity.start(this);
                break;
            case R.id.ll_award_rank:
                AwardRankActivity.start(this);
                break;
        }
    }
}
