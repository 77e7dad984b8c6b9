/*
 * Stand-in for BGAQRCode-Android's cn.bingoogolapple.qrcode.core.QRCodeView (the served 1.1.9
 * lacks setType, decodeQRCode(String) and Delegate.onCameraAmbientBrightnessChanged): the scan
 * view with the members ScanActivity calls. The camera preview is a device and is not here:
 * startCamera/stopCamera/startSpot only keep their state. decodeQRCode(path) decodes the picture
 * for real (see ZXingView) on a worker thread and hands the text, or null, to the delegate on the
 * main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> mHintMap;
    protected boolean mCameraOpened;
    protected boolean mSpotAble;
    protected boolean mScanBoxVisible;
    protected boolean mQRCodeStyle;
    private Thread mDecodeThread;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 设置识别的格式
     *
     * @param barcodeType 识别的格式
     * @param hintMap     额外的识别参数, 不需要时传 null
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
    }

    /** 切换成扫描二维码样式 */
    public void changeToScanQRCodeStyle() {
        mQRCodeStyle = true;
    }

    /** 打开摄像头开始预览(设备替身: 只记录状态) */
    public void startCamera() {
        mCameraOpened = true;
    }

    /** 关闭摄像头预览, 并且隐藏扫描框 */
    public void stopCamera() {
        mSpotAble = false;
        mScanBoxVisible = false;
        mCameraOpened = false;
    }

    /** 开始识别 */
    public void startSpot() {
        mSpotAble = true;
        startCamera();
    }

    /** 显示扫描框, 并开始识别 */
    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxVisible = true;
    }

    /** 解析本地图片二维码, 结果交给 Delegate.onScanQRCodeSuccess, 识别失败时为 null */
    public void decodeQRCode(final String picturePath) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processBitmapData(picturePath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null && mDecodeThread != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }, "QRCodeView-decode");
        mDecodeThread.start();
    }

    /** 识别图片文件, 返回内容或 null */
    protected abstract String processBitmapData(String picturePath);

    /** 销毁二维码扫描控件, 不再回调 Delegate */
    public void onDestroy() {
        stopCamera();
        mDecodeThread = null;
        mDelegate = null;
    }

    public interface Delegate {
        /** 处理扫描结果 */
        void onScanQRCodeSuccess(String result);

        /** 摄像头环境亮度发生变化 */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** 处理打开相机出错 */
        void onScanQRCodeOpenCameraError();
    }
}
