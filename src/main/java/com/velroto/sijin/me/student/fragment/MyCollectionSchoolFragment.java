/*
 * Lists the student's collected schools page by page, sends the device's coordinates with each
 * list request, and lets any row be un-collected. Refresh and load-more call getData, which asks
 * for location permission. If permission is granted, getData stores the paging arguments and
 * starts a one-shot location fix whose callback calls getListData; if it is denied, getListData
 * runs at once. longitude and latitude keep the last successful fix and stay 0.0 before any.
 * Un-collect works as on the course list, matching rows by store id, and the location client is
 * released in onDestroy.
 */
package com.velroto.sijin.me.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.adapter.HomeAdapter;
import com.velroto.sijin.home.javabean.HomeListBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionSchoolFragment extends BaseLazySearchFragment {
    private int PAGE_NUM = 20;
    private HomeAdapter schoolAdapter;
    private SmartRefreshLayout srlList;
    /**
     * Owned by this fragment. It is replaced on each location() call, then destroyed and set to
     * null in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Stays 0.0 until a fix with error code 0 arrives. A failed fix leaves the previous values, so
     * a request can carry old or zero coordinates.
     */
    private double longitude;
    private double latitude;
    /**
     * Carry getData's arguments across the asynchronous fix, because the location callback has no
     * other way to learn them. A second getData before the first fix arrives overwrites them.
     */
    private boolean locationLoadMore;
    private int locationNum;

    public static MyCollectionSchoolFragment newInstance() {
        Bundle args = new Bundle();

        MyCollectionSchoolFragment fragment = new MyCollectionSchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens after onCreateView, so srlList exists when a sticky event is
        // delivered on registering.
        BusUtils.register(this);
    }

    /**
     * Sticky update event. The message text is ignored; it only triggers a reload through the
     * refresh layout.
     */
    @BusUtils.Bus(tag = "update_my_collection_school", sticky = true)
    public void onUpdate(String msg) {
        MyAppUtils.autoRefresh(srlList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        // Setting the client to null after destroying it lets both location() and this method skip
        // a second onDestroy on the same client.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    public MyCollectionSchoolFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSearch(String searchText) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.fragment_only_recyclerview_white, container, false);
        srlList = (SmartRefreshLayout) view.findViewById(R.id.srl_list);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true, PAGE_NUM);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false, PAGE_NUM);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
        schoolAdapter = new HomeAdapter(ctx);
        schoolAdapter.setShowCollection(true);
        schoolAdapter.attachToRefreshLayout(srlList);
        schoolAdapter.addChildClickViewIds(R.id.fl_collection);
        schoolAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The store id is read through the adapter parameter at click time. The success
                // callback matches rows by this id, not by position.
                String stores_id = ((HomeListBean) adapter.getItem(position)).getStores_id();
                if (view.getId() == R.id.fl_collection) {
                    Map<String, String> map = new HashMap<>();
                    map.put("store", stores_id);
                    map.put("type", "2");// 1收藏，2取消收藏
                    OkGoUtils.post("https://api.coursehub.example//api/account/v1/collection/store", map, new OkGoStringCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // Looks the row up by id rather than by the captured position, because
                            // rows may shift during the request. Only the first match is removed,
                            // and there is no toast if the row is already gone.
                            List data1 = schoolAdapter.getData();
                            for (int i = 0; i < data1.size(); i++) {
                                HomeListBean item = (HomeListBean) data1.get(i);
                                if (TextUtils.equals(item.getStores_id(), stores_id)) {
                                    schoolAdapter.remove(i);
                                    ToastUtils.showLong(msg);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg, String data) {
                            ToastUtils.showLong(msg);
                        }
                    });
                }
            }
        });
        rvList.setAdapter(schoolAdapter);
        schoolAdapter.setEmptyView(R.layout.layout_empty_list);
        return view;
    }

    /**
     * Creates a new one-shot location client on every call; the previous client is destroyed first.
     */
    private void location() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(ctx);

        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                {
                    // A null location skips the coordinate update but still falls through to the
                    // list request below.
                    if (aMapLocation != null) {
                        // Only error code 0 updates the coordinates. Any other code is logged, and
                        // the previous values are reused for the request.
                        if (aMapLocation.getErrorCode() == 0) {
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                        } else {
                            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                            LogUtils.eTag("HomeFragment", "定位出错===ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                    //获取收藏的学校列表
                    getListData(locationLoadMore, locationNum);
                }
            }
        });
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(true);
        // The options are applied to the client before startLocation is called.
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void lazyLoad() {
        // The first load is started on the refresh layout rather than by calling getData directly.
        MyAppUtils.autoRefresh(srlList);
    }

    /**
     * Entry point for refresh and load-more. With permission granted, location() loads the list
     * with the given arguments after the fix; without permission the request goes out with the
     * given arguments.
     */
    public void getData(final boolean isLoadMore, final int num) {
        // Permission is checked on every refresh and load-more. Both the granted path and the
        // denied path end in getListData.
        PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                LogUtils.e("权限都完成了");
                locationLoadMore = isLoadMore;
                locationNum = num;
                location();
            }

            @Override
            public void onDenied() {
                LogUtils.e("权限拒绝");
                // Without permission the request still goes out with the stored coordinates, which
                // are 0.0 and 0.0 if no fix has ever succeeded.
                getListData(isLoadMore, num);
            }
        }).request();
    }

    public void getListData(boolean isLoadMore, int num) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(schoolAdapter.getNowPage(isLoadMore)));
        map.put("page_size", String.valueOf(num));
        // Coordinates are sent as Java's text form of a double, so a longitude that was never set
        // goes out as "0.0".
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        OkGoUtils.post("https://api.coursehub.example//api/account/v1/collection/store/list", map, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                schoolAdapter.loadSuccess(isLoadMore, data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                schoolAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }

}
