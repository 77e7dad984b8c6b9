/*
 * Shows one school's location on a 2D AMap map with its name and address, and offers route
 * directions. start packs the coordinates, name and address into the Intent; onCreate reads them,
 * places a marker and centres the camera at zoom 15. The MapView must receive the activity's
 * lifecycle calls, so onCreate, onResume, onPause, onSaveInstanceState and onDestroy each forward
 * to it. The route button tries installed map apps in a fixed order before falling back to a
 * browser map.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MapUtil;

public class ViewSchoolAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarNormal titleAddress;
    private MapView mapView;
    private TextView tvSchoolName;
    private TextView tvSchoolAddress;
    private TextView tvDistance;
    private Button btnViewRoute;

    // 经纬度 纬度
    private double latitude;
    private double longitude;
    // 地址名称  名称
    private String address;
    private String name;


    /**
     * @param latitude  纬度
     * @param longitude 经度
     * @param name      名称
     * @param address   地址名称
     */
    public static void start(Context context, double latitude, double longitude, String name, String address) {
        Intent intent = new Intent(context, ViewSchoolAddressActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_school_address);
        initView();

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        // Missing coordinates default to 0.0, which puts the marker at latitude 0, longitude 0.
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        name = intent.getStringExtra("name");

        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        LatLng latLng = new LatLng(latitude, longitude);
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(latLng).title(name).snippet(address));
        // The camera is centred on the marker at zoom level 15; moveCamera jumps there without
        // animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));


        // The name fills both the title bar and the name line, while the address gets its own
        // line.
        titleAddress.setTitle(name);
        tvSchoolAddress.setText(address);
        tvSchoolName.setText(name);
    }

    private void initView() {
        titleAddress = (TitleBarNormal) findViewById(R.id.title_address);
        mapView = (MapView) findViewById(R.id.map_view);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        tvSchoolAddress = (TextView) findViewById(R.id.tv_school_address);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        btnViewRoute = (Button) findViewById(R.id.btn_view_route);
        btnViewRoute.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_view_route) {
            // Preference order is the AMap app, then Baidu, then Tencent, then the web. Each app
            // call passes 0, 0 and null as its first three arguments and the school's coordinates
            // and name as the destination. The browser fallback passes LatLng(0, 0), labelled
            // "我的位置", as the start point.
            if (MapUtil.isGdMapInstalled()) {
                // 高德地图
                MapUtil.openGaoDeNavi(this, 0, 0, null, latitude, longitude, name);
            } else if (MapUtil.isBaiduMapInstalled()) {
                // 百度地图
                MapUtil.openBaiDuNavi(this, 0, 0, null, latitude, longitude, name);
            } else if (MapUtil.isTencentMapInstalled()) {
                // 腾讯地图
                MapUtil.openTencentMap(this, 0, 0, null, latitude, longitude, name);
            } else {
                // 显示网页版地图
                MapUtil.openBrowserMap(this, new LatLng(0, 0), "我的位置", new LatLng(latitude, longitude), name);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the activity is destroyed.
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
        // Lets the map view store its state in the same bundle that onCreate later passes back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

}
