/*
 * Stand-in for BGAQRCode-Android's cn.bingoogolapple.qrcode.core.BarcodeType (served 1.1.9 lacks
 * it): which barcode formats the scan view decodes.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** 所有格式 */
    ALL,
    /** 只识别 QR_CODE */
    ONLY_QR_CODE
}
