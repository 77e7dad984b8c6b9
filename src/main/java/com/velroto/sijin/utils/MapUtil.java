package com.velroto.sijin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * desc: 调起第三方地图(高德、百度、腾讯、网页版高德)进行路线规划。
 * 坐标都是高德地图使用的 GCJ-02 坐标；起点经纬度为 0,0 时不传起点，由地图使用当前位置
 */
public class MapUtil {
    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_TENCENT = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return AppUtils.isAppInstalled(PACKAGE_GAODE);
    }

    public static boolean isBaiduMapInstalled() {
        return AppUtils.isAppInstalled(PACKAGE_BAIDU);
    }

    public static boolean isTencentMapInstalled() {
        return AppUtils.isAppInstalled(PACKAGE_TENCENT);
    }

    /**
     * 高德地图路线规划
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(AppUtils.getAppName()));
        if (hasLocation(slat, slon)) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(encode(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(encode(dname))
                .append("&dev=0&t=0");
        start(context, uri.toString(), PACKAGE_GAODE);
    }

    /**
     * 百度地图路线规划(coord_type=gcj02，百度地图自行转换坐标)
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (hasLocation(slat, slon)) {
            uri.append("origin=").append(encode("name:" + nonNull(sname) + "|latlng:" + slat + "," + slon)).append("&");
        }
        uri.append("destination=").append(encode("name:" + nonNull(dname) + "|latlng:" + dlat + "," + dlon))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(AppUtils.getAppPackageName()));
        start(context, uri.toString(), PACKAGE_BAIDU);
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (hasLocation(slat, slon)) {
            uri.append("&from=").append(encode(sname)).append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(Uri.encode(AppUtils.getAppName()));
        start(context, uri.toString(), PACKAGE_TENCENT);
    }

    /**
     * 没有安装地图应用时，用浏览器打开网页版高德地图导航
     */
    public static void openBrowserMap(Context context, LatLng start, String startName, LatLng end, String endName) {
        StringBuilder uri = new StringBuilder("https://uri.amap.com/navigation?");
        if (start != null && hasLocation(start.latitude, start.longitude)) {
            // 网页版参数为 经度,纬度,名称
            uri.append("from=").append(start.longitude).append(",").append(start.latitude)
                    .append(",").append(encode(startName)).append("&");
        }
        uri.append("to=").append(end.longitude).append(",").append(end.latitude).append(",").append(encode(endName))
                .append("&mode=car&coordinate=gaode&callnative=0&src=").append(Uri.encode(AppUtils.getAppName()));
        start(context, uri.toString(), null);
    }

    private static boolean hasLocation(double lat, double lon) {
        return lat != 0 || lon != 0;
    }

    private static String nonNull(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private static String encode(String text) {
        return Uri.encode(nonNull(text));
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("没有可以打开地图的应用");
        }
    }
}
