/*
 * Lets the user pick a place from AMap POI search results and returns it to the caller. The map's
 * location-change callback stores the coordinates and fills the nearby list with a keyword-less
 * search. Typing in the search box runs keyword searches into a second list. Both lists share
 * searchAddress, which pages through results 20 at a time and gets more pages from each
 * SmartRefreshLayout's load-more callback. Tapping a row in either list packs that item's
 * coordinates, names and codes into the result Intent and finishes the screen. Showing and hiding
 * llNormal and llShowSearch switches between browse and search mode.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.MapAddressAdapter;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    AMap aMap;
    /**
     * Last coordinates reported by the map. They stay 0.0 until the first location callback, so
     * any search made earlier is bounded around (0, 0).
     */
    private double latitude;
    private double longitude;
    private LinearLayout llNormal;
    private TextView tvSearchText;
    private LinearLayout llToSearch;
    private LinearLayout llShowSearch;
    private TextView tvCancel;
    private RecyclerView rvAddress;
    private RecyclerView rvAddressSearch;
    /**
     * Adapter for the nearby list in browse mode. Its searchPage holds the page number of the last
     * request made for it.
     */
    private MapAddressAdapter mapAddressAdapter;
    /**
     * Adapter for keyword results in search mode. It is kept apart from the nearby list so that
     * its page counter and rows do not disturb that list.
     */
    private MapAddressAdapter mapSearchAddressAdapter;
    private SmartRefreshLayout srlList;
    private SmartRefreshLayout srlSearch;
    private EditText etSearch;
    private String cityCode;
    /**
     * Holds only the most recently built query, because each search overwrites it.
     */
    private PoiSearch.Query query;
    /**
     * 选择学校地址请求码
     */
    public static final int SCHOOL_ADDRESS_REQUEST_CODE = 1001;

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException. The caller
     * receives the chosen place in onActivityResult under requestCode.
     */
    public static void startSchool(Context context, int requestCode) {
        Intent intent = new Intent(context, MapActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        // initView must run first because it assigns mapView. The MapView then takes the Bundle to
        // restore its own state.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The LOCATE style, together with the enabled my-location layer and button, makes the map
        // report fixes to the listener below.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17);
        aMap.moveCamera(cameraUpdate);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Each new fix restarts the nearby list at page 1 with an empty keyword, which
                // replaces its previous rows.
                searchAddress(mapAddressAdapter, "", false);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a new page-1 search. Responses for older text are dropped
                // inside searchAddress.
                searchAddress(mapSearchAddressAdapter, s.toString().trim(), false);
            }
        });
    }

    /**
     * Starts one asynchronous POI search and writes its result into the given adapter. With
     * loadMore it appends the next page; otherwise it resets the adapter's page to 1 and replaces
     * its data. The page counter moves before the request and is rolled back on failure. For
     * example, a failed load of page 3 returns the counter to 2, so the next load-more asks for
     * page 3 again.
     */
    private void searchAddress(MapAddressAdapter mapAddressAdapter, String keyword, boolean loadMore) {
        if (loadMore) {
            mapAddressAdapter.searchPage++;
        } else {
            mapAddressAdapter.searchPage = 1;
        }
        query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(20);
        query.setPageNum(mapAddressAdapter.searchPage);
        // 设置查询参数
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Drops results for the search list once the text has changed, so a slow response
                // for an old keyword cannot overwrite the current one. The nearby list has no such
                // check.
                if (mapAddressAdapter == mapSearchAddressAdapter && !keyword.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                // 1000 is treated as success, and any other code counts as failure.
                if (i == 1000) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    LogUtils.eTag("MapActivity", "onPoiSearched===" + pois.size());
                    if (loadMore) {
                        mapAddressAdapter.getData().addAll(pois);
                    } else {
                        mapAddressAdapter.setNewData(pois);
                    }
                    mapAddressAdapter.notifyDataSetChanged();
                    // Both refresh layouts are finished whichever list made the request, so the
                    // layout not in use is finished too.
                    srlList.finishLoadMore(true);
                    srlSearch.finishLoadMore(true);
                } else {
                    srlList.finishLoadMore(false);
                    srlSearch.finishLoadMore(false);
                    if (loadMore) {
                        mapAddressAdapter.searchPage--;
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Limits results to a circle with radius 5000000 around the stored coordinates. The query
        // itself sets no type or city.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 5000000));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Binds the views, wires the two load-more callbacks and builds both adapters with their empty
     * views and row click handlers. It runs before the map is set up.
     */
    private void initView() {
        llNormal = findViewById(R.id.ll_normal);
        tvSearchText = findViewById(R.id.tv_search_text);
        tvSearchText.setText(R.string.plz_input_address);
        llToSearch = findViewById(R.id.ll_to_search);
        llToSearch.setOnClickListener(this);
        mapView = findViewById(R.id.map_view);
        srlList = findViewById(R.id.srl_list);
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchAddress(mapAddressAdapter, "", true);
            }
        });
        rvAddress = findViewById(R.id.rv_address);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        mapAddressAdapter = new MapAddressAdapter();
        rvAddress.setAdapter(mapAddressAdapter);
        mapAddressAdapter.setEmptyView(R.layout.layout_empty_list);
        llShowSearch = findViewById(R.id.ll_show_search);
        etSearch = findViewById(R.id.et_search);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        srlSearch = findViewById(R.id.srl_search);
        srlSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchAddress(mapSearchAddressAdapter, etSearch.getText().toString().trim(), true);
            }
        });
        rvAddressSearch = findViewById(R.id.rv_address_search);
        rvAddressSearch.setLayoutManager(new LinearLayoutManager(this));
        mapSearchAddressAdapter = new MapAddressAdapter();
        rvAddressSearch.setAdapter(mapSearchAddressAdapter);
        // The search list's empty view is a full-size dim overlay. Tapping it leaves search mode
        // like the cancel button does, but it does not hide the keyboard.
        View emptyView = new View(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setBackgroundColor(getResources().getColor(R.color.black70));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShowSearch.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
            }
        });
        mapSearchAddressAdapter.setEmptyView(emptyView);

        mapAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setResult(mapAddressAdapter.getItem(position));
            }
        });
        mapSearchAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setResult(mapSearchAddressAdapter.getItem(position));
            }
        });
    }

    /**
     * Returns the chosen place as string extras, with the coordinates converted through + "".
     * brief_address joins the province, city, ad name and title with no separator, and the codes
     * come from the province, city and ad code getters. Calling finish right after
     * setResult(RESULT_OK, ...) hands the Intent to the screen that started this one for a result.
     */
    private void setResult(PoiItem poiItem) {
        Intent intent = new Intent();
        intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude() + "");
        intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude() + "");
        intent.putExtra("brief_address", poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getTitle());
        intent.putExtra("address", poiItem.getSnippet());
        intent.putExtra("province", poiItem.getProvinceCode());
        intent.putExtra("city", poiItem.getCityCode());
        intent.putExtra("county", poiItem.getAdCode());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * MapView needs the activity's lifecycle callbacks forwarded to it. This override and the
     * three after it each pass their callback on after the superclass call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Switches between browse and search mode. Entering search focuses the field and opens the
     * keyboard, and cancelling reverses both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_to_search:
                llNormal.setVisibility(View.GONE);
                llShowSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                KeyboardUtils.showSoftInput(this);
                break;
            case R.id.tv_cancel:
                llShowSearch.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }
}
