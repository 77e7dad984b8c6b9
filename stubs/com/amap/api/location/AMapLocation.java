/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation (see AMapLocationClient): a location
 * answer, here always one without a fix, so it carries an error code and text and no place.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No position could be had: no cell or wifi data (and no GPS). */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return 0;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
