/*
 * Builds the home tab: a category grid, an auto-scrolling banner, two fixed ad images and a paged,
 * filterable list of nearby entries. On creation it checks that device location is on and asks for
 * location permission. If permission is granted, a single AMap location request runs; its callback
 * stores latitude and longitude, shows the city and then loads data. If the service is off or
 * permission is refused, data loads at once with whatever coordinates are held, which are 0 until
 * a location succeeds. Pull-to-refresh and filter picks go back through the permission check, so a
 * new location precedes each reload, while load-more skips it.
 */
package com.velroto.sijin.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.base.BaseFragment;
import com.velroto.sijin.guide.BaseWebActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.BannerAdapter;
import com.velroto.sijin.home.adapter.HomeAdapter;
import com.velroto.sijin.home.adapter.HomeTypeAdapter;
import com.velroto.sijin.home.component.HomeFilter;
import com.velroto.sijin.home.javabean.HomeADBean;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.AutoScrollViewPager;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private View layoutContainer;
    private SmartRefreshLayout srlHome;
    private TextView tvCity;
    private RecyclerView rvHomeType;
    private HomeTypeAdapter homeTypeAdapter;
    /**
     * Fixed ad slots, filled from the first two placeholder entries of the ad response.
     */
    private ImageView ivHomeAD1, ivHomeAD2;
    private LinearLayout llPoints;
    private AutoScrollViewPager vpHome;
    private HomeFilter homeFilter;//筛选布局
    private RecyclerView rvHome;
    private HomeAdapter homeAdapter;
    private AppBarLayout appBarLayout;
    /**
     * Filter ids sent with every list request. Both start at "0"; the filter's first column sets
     * category and its second sets sort_type.
     */
    private String category = "0";
    private String sort_type = "0";
    public AMapLocationClient mlocationClient;
    /**
     * Stay 0 until a location succeeds, then keep the last good values. They are also handed to
     * the category and search screens.
     */
    private double latitude, longitude;//纬度经度
    public AMapLocationClientOption mLocationOption = null;
    private ViewPager.OnPageChangeListener bannerPageListener;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Permission is only requested when the system location service is on; otherwise the else
        // branch explains and loads without coordinates.
        if (MyAppUtils.checkLocationService(ctx)) {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    location();
                }

                @Override
                public void onDenied() {
                    //定位权限拒绝
                    CommonTipDialog.show(getChildFragmentManager())
                            .setDescText(R.string.lack_of_location_permission)
                            .setRightText(getString(R.string.go_setting))
                            .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                @Override
                                public void onRightClick() {
                                    AppUtils.launchAppDetailsSettings();
                                }

                                @Override
                                public void onLeftClick() {
                                    //无操作
                                }
                            });
                    // Data loads right after the dialog is shown, not after the user answers it,
                    // so the page fills even if settings are never opened.
                    getData(false);
                }
            }).request();
        } else {
            // The right button opens the system location settings; the left one only closes the
            // dialog.
            CommonTipDialog.show(getChildFragmentManager())
                    .setDescText(R.string.location_service_close_tip)
                    .setOnClickListener(new CommonTipDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ctx.startActivity(intent);
                        }

                        @Override
                        public void onLeftClick() {
                            //无操作
                        }
                    });
            // As with a refused permission, the list loads with the held coordinates, 0 on first
            // launch.
            getData(false);
        }
        return view;
    }

    /**
     * 检测定位权限
     */
    private void checkLocationPermission() {
        PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                LogUtils.e("权限都完成了");
                location();
            }

            @Override
            public void onDenied() {
                LogUtils.e("权限拒绝");
                getData(false);
            }
        }).request();
    }

    /**
     * A new client is created on each call and set to a single high-accuracy request, so each
     * refresh asks for one new position.
     */
    private void location() {
        //初始化定位
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(ctx);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 means success. On failure the previous coordinates and
                    // city text are kept.
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度
                        tvCity.setText(amapLocation.getCity());
                        LogUtils.eTag("HomeFragment", "onLocationChanged===定位的数据是" + latitude + "===" + longitude + "====" + amapLocation.getCity());
                    } else {
                        //定位失败
                        LogUtils.eTag("HomeFragment", "定位出错===ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                // Reached on success, on failure and on a null result alike, so the page always
                // loads once the location attempt ends.
                getData(false);
            }
        });

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * The list request goes out first in both modes. Load-more stops there, so banners, ads and
     * categories are only re-fetched on a fresh load or refresh.
     */
    private void getData(boolean isLoadMore) {
        //先获取列表数据
        getListData(isLoadMore);
        if (isLoadMore) {
            return;
        }
        OkGoUtils.getInstance().getHomeAD(new OkGoStringCallback() {
            @Override
            public void onSuccess(String responseStrings, String msg) {
                // The response must carry three arrays: shuffling for the banner, placeholder for
                // the fixed ads and category for the grid.
                JSONObject jsonObject = JSONObject.parseObject(responseStrings);
                List<HomeADBean> bannerList = jsonObject.getJSONArray("shuffling").toJavaList(HomeADBean.class);
                List<HomeADBean> adList = jsonObject.getJSONArray("placeholder").toJavaList(HomeADBean.class);
                List<HomeTypeBean> typeList = jsonObject.getJSONArray("category").toJavaList(HomeTypeBean.class);
                setBannerList(bannerList);
                // Only the first two placeholder entries are used. A missing entry leaves that
                // image and its click handler as they were.
                if (adList.size() > 0) {
                    HomeADBean adBean = adList.get(0);
                    GlideUtils.loadRoundImg(ivHomeAD1, adBean.getAd_image(), 4);
                    ivHomeAD1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setADClick(adBean);
                        }
                    });
                }
                if (adList.size() > 1) {
                    HomeADBean adBean = adList.get(1);
                    GlideUtils.loadRoundImg(ivHomeAD2, adList.get(1).getAd_image(), 4);
                    ivHomeAD2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setADClick(adBean);
                        }
                    });
                }
                // The grid is replaced as a whole by the latest category list.
                homeTypeAdapter.setNewData(typeList);
            }

            @Override
            public void onFailed(int code, String errorMsg, String requestMethodName) {
                ToastUtils.showLong(errorMsg);
            }
        });
    }

    private void getListData(boolean isLoadMore) {
        // The empty string and 0 are fixed arguments for the home list. The page number comes from
        // the adapter for the current load mode, and 20 items are asked per page.
        OkGoUtils.getInstance().getHomeList(category, sort_type, latitude,
                longitude, "", 0, homeAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String responseStrings, String msg) {
                        // The container becomes visible only after a list response succeeds.
                        layoutContainer.setVisibility(View.VISIBLE);
                        homeAdapter.loadSuccess(isLoadMore, responseStrings);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg, String requestMethodName) {
                        // On failure the adapter is told so, and the server's error text is shown
                        // as a toast.
                        homeAdapter.loadFailed();
                        ToastUtils.showLong(errorMsg);
                    }
                });
    }

    /**
     * An empty list leaves the current banner untouched. Entries without an image are skipped, so
     * the page count can be below the list size; for example, 3 entries with one empty image give
     * 2 pages and 2 dots.
     */
    private void setBannerList(List<HomeADBean> bannerList) {
        if (bannerList.isEmpty()) {
            return;
        }
        // Old dots are cleared so a refresh does not append a second set.
        llPoints.removeAllViews();
        List<View> pointList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            HomeADBean adBean = bannerList.get(i);
            //只显示有广告图的
            if (TextUtils.isEmpty(adBean.getAd_image())) {
                continue;
            }
            // Each banner page is a LinearLayout wrapping the image with side margins from
            // dimension resources. The list of these wrappers is what the pager adapter shows.
            LinearLayout linearLayout = new LinearLayout(ctx);
            ImageView imageView = new ImageView(ctx);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.sw_15dp);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.sw_15dp);
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setADClick(adBean);
                }
            });
            GlideUtils.loadRoundImg(imageView, adBean.getAd_image(), 8);
            pointList.add(linearLayout);
        }
        // One dot is added per page, and only when there are at least two pages; a single banner
        // gets no indicator.
        if (pointList.size() > 1) {
            for (View view : pointList) {
                View bannerView = new View(ctx);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                (int) ctx.getResources().getDimension(R.dimen.sw_6dp),
                                (int) ctx.getResources().getDimension(R.dimen.sw_6dp));
                layoutParams.rightMargin = (int) ctx.getResources().getDimension(R.dimen.sw_10dp);
                bannerView.setLayoutParams(layoutParams);
                llPoints.addView(bannerView);
            }
        }
        BannerAdapter bannerAdapter = new BannerAdapter<>(pointList);
        vpHome.setAdapter(bannerAdapter);
        if (bannerPageListener != null) {
            vpHome.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dot index equals page index because dots are added in page order. The selected
                // dot gets the green shape and the others get the white one.
                int childCount = llPoints.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    llPoints.getChildAt(i).setBackgroundResource(
                            i == position ? R.drawable.shape_r6_solid_green : R.drawable.shape_r5_solid_white
                    );
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        vpHome.addOnPageChangeListener(bannerPageListener);
        // Marks the first dot as selected before any page change has been reported. With no dots
        // the loop does nothing.
        int count = llPoints.getChildCount();
        for (int i = 0; i < count; i++) {
            llPoints.getChildAt(i).setBackgroundResource(
                    i == 0 ? R.drawable.shape_r6_solid_green : R.drawable.shape_r5_solid_white
            );
        }
        // Auto-scroll every 5000 ms starts only with two or more pages, and touching the pager
        // stops it.
        if (pointList.size() >= 2) {
            vpHome.startAutoScroll();
            vpHome.setInterval(5000);
            vpHome.setStopScrollWhenTouch(true);
        }
    }

    /**
     * type:
     * 1. 课程
     * 2.约课-机构
     * 3 跳转到外链
     * 4 跳转到指定位置
     */
    private void setADClick(HomeADBean adBean) {
        // Types 1 and 2 open course or store details from the ad content. Type 3 opens the url in
        // a web page titled with the ad name. Type 4 reacts only to the reward_center value; other
        // types and values do nothing.
        int adType = adBean.getAd_type();
        String adName = adBean.getName();
        HomeADBean.AdTypeContentBean adTypeContent = adBean.getAd_type_content();
        if (adType == 1) {
            CourseDetailActivity.start(ctx, adTypeContent.getCourse());
        } else if (adType == 2) {
            SchoolDetailActivity.start(ctx, adTypeContent.getStores());
        } else if (adType == 3) {
            String url = adTypeContent.getUrl();
            BaseWebActivity.start(ctx, adName, url);
        } else if (adType == 4) {
            if (TextUtils.equals("reward_center", adTypeContent.getFix())) {
                // A user who is not logged in is sent to login instead. A teacher gets no action
                // at all.
                if (!UserHelper.isLoginState()) {
                    LoginActivity.startNeedBack(ctx, false);
                    return;
                }
                if (UserHelper.isTeacher()) {
                    return;
                }
                AwardCenterActivity.start(ctx);
            }
        }
    }

    /**
     * Must run before any data load, since getData and setBannerList use the adapters and views
     * assigned here.
     */
    private void initView(View view) {
        view.findViewById(R.id.ll_map).setOnClickListener(this);
        view.findViewById(R.id.ll_search).setOnClickListener(this);

        tvCity = view.findViewById(R.id.tv_city);
        tvCity.setOnClickListener(this);
        srlHome = view.findViewById(R.id.srl_home);
        layoutContainer = view.findViewById(R.id.layout_container);
        appBarLayout = view.findViewById(R.id.appbar_home);
        rvHomeType = view.findViewById(R.id.rv_home_type);
        // Categories show four per row; tapping one opens the category screen with its title, id
        // and the held coordinates.
        rvHomeType.setLayoutManager(new GridLayoutManager(ctx, 4));
        homeTypeAdapter = new HomeTypeAdapter();
        rvHomeType.setAdapter(homeTypeAdapter);
        homeTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeTypeBean typeBean = homeTypeAdapter.getItem(position);
                SubSchoolTypeActivity.start(ctx, typeBean.getTitle(),
                        typeBean.getId(), latitude, longitude);
            }
        });

        rvHome = view.findViewById(R.id.rv_home);
        ivHomeAD1 = view.findViewById(R.id.iv_ad1);
        ivHomeAD2 = view.findViewById(R.id.iv_ad2);
        vpHome = view.findViewById(R.id.vp_home);
        llPoints = view.findViewById(R.id.ll_points);
        homeFilter = view.findViewById(R.id.home_filter);
        srlHome.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the held coordinates and filters and only asks for the next
                // list page.
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes through the permission check, so a new location and then a full
                // reload follow.
                checkLocationPermission();
            }
        });
        homeAdapter = new HomeAdapter(ctx);
        // Registers the three filter views inside list items as child-click targets.
        homeAdapter.addChildClickViewIds(R.id.ll_filter1, R.id.ll_filter2, R.id.ll_filter3);
        rvHome.setLayoutManager(new LinearLayoutManager(ctx));
        rvHome.setAdapter(homeAdapter);
        homeAdapter.attachToRefreshLayout(srlHome);
        homeAdapter.setEmptyView(R.layout.layout_empty_list);
        homeFilter.addFilterClickListener(new HomeFilter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position, boolean isClick) {
                if (isClick) {
                    // Collapses the app bar without animation when a filter column is opened.
                    appBarLayout.setExpanded(false, false);
                }
            }

            @Override
            public void onItemClick(int position, String id) {
                // Column 0 sets the category and column 1 sets the sort order. Any other column
                // only triggers the reload.
                if (position == 0) {
                    category = id;
                } else if (position == 1) {
                    sort_type = id;
                }
                checkLocationPermission();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_map) {

        } else if (i == R.id.ll_search) {
            // The search screen receives the current coordinates, which are 0 if no location has
            // succeeded.
            HomeSearchAllActivity.start(ctx, latitude, longitude);
        }
    }

    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }
}
