/*
 * Builds the "me" screen for a school account: a header with the logged-in user's avatar, nickname
 * and MID, a horizontal school selector, and a pager holding one SchoolFragment per school.
 * initData fetches the school list and fills both the selector adapter and the pager adapter from
 * the same parsed list, so selector position i and pager page i refer to the same school. Tapping
 * the selector moves the pager, and swiping the pager updates the selector highlight. Bus events
 * tagged "update_user_info" and "update_school_info" refresh the header or the whole screen while
 * the fragment is registered, from onStart until onDestroy.
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.me.ChangeIdentityActivity;
import com.velroto.sijin.me.javabean.SchoolListBean;
import com.velroto.sijin.me.organization.OrganizationAccountActivity;
import com.velroto.sijin.me.organization.adapter.ChangeStoreAdapter;
import com.velroto.sijin.me.organization.adapter.SchoolViewPagerAdapter;
import com.velroto.sijin.me.organization.component.ChangeStoreListDecoration;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.utils.QRCodeUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.ListenerScrollView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;

public class SchoolMeFragment extends BaseLazyFragment implements View.OnClickListener {
    private View view;
    /**
     * Pager adapter whose fragment list is replaced entirely on every successful school-list load.
     */
    private SchoolViewPagerAdapter storeMeAdapter;
    private ImageView ivTopHeader;
    private TextView tvTopName;
    private ViewPager vpStoreView;
    private RecyclerView rvChangeStore;
    /**
     * Horizontal selector adapter; its items stay index-aligned with the pages of storeMeAdapter.
     */
    private ChangeStoreAdapter changeStoreAdapter;
    private ImageView ivStore;
    private TextView tvStoreName;
    private ImageView btnSetting;
    private SmartRefreshLayout srlMe;
    private View llChangeId;
    private LinearLayout llAward;
    private TextView tvMid;
    private TextView tvTotalAccount;

    @Override
    public void onStart() {
        super.onStart();
        // This registration pairs with the unregister in onDestroy, so bus events keep arriving
        // while the fragment is stopped.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_user_info")
    public void onUpdateUserInfo(String message) {
        initUserData();

    }

    @BusUtils.Bus(tag = "update_school_info")
    public void onUpdateSchool(String message) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {
        initData();
    }


    /**
     * Requests the school list and rebuilds the selector and pager on success. The header refresh
     * at the end runs right away and does not wait for the request.
     */
    private void initData() {
        OkGoUtils.getInstance().getSchoolList(new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String code) {
                // Ends the pull-to-refresh animation whether the load came from a pull, the lazy
                // load or a bus event.
                srlMe.finishRefresh(true);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // The response is expected to hold a JSON array under "list"; fastjson extracts it
                // as a string and Gson maps it to beans.
                ArrayList<SchoolListBean> list = GsonUtils.fromJson(jsonObject.getString("list"), new TypeToken<ArrayList<SchoolListBean>>() {
                }.getType());
                ArrayList<SchoolFragment> fragments = new ArrayList<>();
                for (SchoolListBean schoolListBean : list) {
                    fragments.add(SchoolFragment.newInstance(schoolListBean.getId(), schoolListBean.getName()));
                }
                changeStoreAdapter.setNewData(list);

                // Read before the adapter swap so the same page index stays selected after a
                // reload.
                int currentItem = vpStoreView.getCurrentItem();
                storeMeAdapter.setList(fragments);
                storeMeAdapter.notifyDataSetChanged();

                // Falls back to the first page when the list shrank. For example, with page 3
                // selected and 2 schools returned, 3 > 1, so page 0 is shown. An empty list gives
                // 0 > -1, which also resets to 0.
                if (currentItem > fragments.size() - 1) {
                    currentItem = 0;
                }


                // Switches without animation, so a reload does not visibly slide across pages.
                vpStoreView.setCurrentItem(currentItem, false);

            }

            @Override
            public void onFailed(int code, String msg, String extra) {
                srlMe.finishRefresh(false);
                ToastUtils.showLong(msg);
            }
        });

        initUserData();

    }

    /**
     * Reads only UserHelper's stored login info and fills both the main header and the compact top
     * bar with the same avatar and nickname.
     */
    private void initUserData() {
        String image = UserHelper.getLoginInfo().getImage();
        String nick_name = UserHelper.getLoginInfo().getNick_name();
        tvMid.setText("MID: " + UserHelper.getLoginInfo().getCode_id());

        GlideUtils.loadHeaderImage(ivStore, image);
        tvStoreName.setText(nick_name);
        tvTopName.setText(nick_name);
        GlideUtils.loadHeaderImage(ivTopHeader, image);
    }

    public static SchoolMeFragment newInstance() {
        return new SchoolMeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        canRepeatLoad(false);
        view = inflater.inflate(R.layout.fragment_school_me, container, false);
        initView();

        // The total-account entry is visible only to organization users; tapping it opens
        // OrganizationAccountActivity.
        if (UserHelper.isOrganization()) {
            tvTotalAccount.setVisibility(View.VISIBLE);
        }else {
            tvTotalAccount.setVisibility(View.GONE);
        }

        return view;
    }


    private void initView() {
        ListenerScrollView svContainer = view.findViewById(R.id.sv_container);
        LinearLayout llTop = view.findViewById(R.id.ll_top);
        ivTopHeader = view.findViewById(R.id.iv_top_header);
        tvTopName = view.findViewById(R.id.tv_top_name);
        svContainer.setOnScrollListener(new ListenerScrollView.OnScrollListener() {
            @Override
            public void onMyScrollView(int scrollX, int scrollY, boolean isDown) {
                // The compact top bar appears once the listener's first reported offset passes the
                // sw_120dp dimension, and hides again below it.
                if (scrollX > getResources().getDimensionPixelSize(R.dimen.sw_120dp)) {
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    llTop.setVisibility(View.GONE);
                }
            }
        });

        srlMe = view.findViewById(R.id.srl_me);
        srlMe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the full load; initData ends the refresh in both of its
                // callbacks.
                initData();
            }
        });

        tvTotalAccount = view.findViewById(R.id.btn_total_account);
        tvTotalAccount.setOnClickListener(this);

        llChangeId = view.findViewById(R.id.ll_change_id);
        llChangeId.setOnClickListener(this);
        tvMid = view.findViewById(R.id.tv_mid);

        llAward = view.findViewById(R.id.ll_award);
        llAward.setOnClickListener(this);

        rvChangeStore = view.findViewById(R.id.rv_change_store);
        rvChangeStore.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        rvChangeStore.addItemDecoration(new ChangeStoreListDecoration());
        changeStoreAdapter = new ChangeStoreAdapter();
        changeStoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the tapped school and jumps the pager straight to the matching page,
                // which depends on the index alignment set up in initData.
                changeStoreAdapter.singleChoose(position);
                vpStoreView.setCurrentItem(position, false);
                rvChangeStore.scrollToPosition(position);
            }
        });

        rvChangeStore.setAdapter(changeStoreAdapter);

        vpStoreView = view.findViewById(R.id.vp_store);
        vpStoreView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selector in step when the page changes by swipe. This also runs after
                // a selector tap whenever the page actually changes.
                changeStoreAdapter.singleChoose(position);
                rvChangeStore.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts empty; pages appear after initData's first successful load. The child fragment
        // manager ties the school pages to this fragment.
        storeMeAdapter = new SchoolViewPagerAdapter(new ArrayList<SchoolFragment>(), getChildFragmentManager());
        vpStoreView.setAdapter(storeMeAdapter);

        ivStore = view.findViewById(R.id.iv_store);
        ivStore.setOnClickListener(this);
        tvStoreName = view.findViewById(R.id.tv_store_name);
        btnSetting = view.findViewById(R.id.btn_setting);

        ImageView btnScan = view.findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(this);
        btnSetting.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_scan:
                QRCodeUtils.startScan(ctx);
                break;
            case R.id.btn_setting:
                SettingActivity.start(ctx);
                break;
            case R.id.iv_store:
                UserInfoSettingActivity.start(ctx);
                break;
            case R.id.ll_change_id:
                ChangeIdentityActivity.start(ctx);
                break;
            case R.id.ll_award:
                AwardCenterActivity.start(ctx);
                break;
            case R.id.btn_total_account:
                //组织端才有
                OrganizationAccountActivity.start(ctx);
                break;

        }
    }
}
