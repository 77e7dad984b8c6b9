/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (com.amap.api:location; a GPS fix is
 * a device). The served SDK answers one request per process here and never calls back again, so this
 * plain stand-in takes its place: each startLocation reports "no fix" (error code 13, as the SDK does
 * on a machine without GPS, cell or wifi data) to the listener on the main thread, as the SDK does.
 * Members: those HomeFragment and MyCollectionSchoolFragment call, and those map2d's my-location calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Asks for a position: no fix comes, and the listener is told so. */
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no fix: no GPS, cell or wifi data on this device"));
        }
    }
}
