/*
 * Starts an order payment through Alipay or WeChat for a subclass activity. startPay records the
 * order, creates fresh callbacks and asks the server through OkGoUtils for pay data. Normal orders
 * use payOrder and refund orders use schoolRefundPay, with channel code 2 for Alipay and 1 for
 * WeChat. The Alipay reply feeds payV2 on a worker thread, whose result returns to mHandler on the
 * main thread and is broadcast as pay_result through BusUtils. The WeChat reply is turned into a
 * PayReq and sent to the WeChat app. onDestroy unregisters the bus and drops pending handler
 * messages.
 */
package com.velroto.sijin.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velroto.sijin.home.javabean.AliPayBean;
import com.velroto.sijin.home.javabean.PayResult;
import com.velroto.sijin.home.javabean.WeChatOrderBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.Map;

/**
 * @desc: 通用支付类
 */
public class BasePayActivity extends BaseActivity {
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    /**
     * These order-type values are not final. startPay compares against them, so an order_type that
     * matches neither starts no request.
     */
    public static int PAY_ORDER_TYPE_NORMAL = 0;/*商家订单*/
    public static int PAY_ORDER_TYPE_REFUND = 1;/*退款支付，可支付所有类型,alias,stores_id===填无*/
    private int payType;
    private String order_id;
    private String stores_id;
    private int order_type;

    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;
    private OkGoStringCallback alipayCallBack;
    private OkGoStringCallback wechatCallBack;

    /**
     * 功能:订单支付
     *
     * @param payType    支付类型
     * @param StoreId    商家id
     * @param orderId    商家订单id
     * @param order_type 订单类型
     */

    public void startPay(int payType, String StoreId, String orderId, int order_type) {
        this.payType = payType;
        this.order_id = orderId;
        this.stores_id = StoreId;
        this.order_type = order_type;
        // This must run before the requests below, which pass these callback fields and would
        // otherwise pass null on the first call.
        initCallBack();
        if (order_type == PAY_ORDER_TYPE_NORMAL) {
            // Any payType other than PAY_TYPE_ALIPAY, not just PAY_TYPE_WECHAT, takes the WeChat
            // branch.
            if (payType == PAY_TYPE_ALIPAY) {
                payWithAlipay();
            } else {
                payWithWechat();
            }
        }
        if (order_type == PAY_ORDER_TYPE_REFUND) {
            if (payType == PAY_TYPE_ALIPAY) {
                payRefundWithAlipay();
            } else {
                payRefundWithWechat();
            }
        }
    }

    private void payRefundWithAlipay() {
        OkGoUtils.getInstance().schoolRefundPay(order_id, 2, alipayCallBack);
    }

    private void payRefundWithWechat() {
        OkGoUtils.getInstance().schoolRefundPay(order_id, 1, wechatCallBack);
    }


    private void payWithAlipay() {
        OkGoUtils.getInstance().payOrder(stores_id, order_id, 2, alipayCallBack);
    }

    private void payWithWechat() {
        OkGoUtils.getInstance().payOrder(stores_id, order_id, 1, wechatCallBack);
    }

    private void initCallBack() {
        alipayCallBack = new OkGoStringCallback() {

            @Override
            public void onSuccess(String response, String extra) {
                // The server's pay_code is captured by the Runnable below and passed unchanged to
                // payV2.
                AliPayBean aliPayBean = GsonUtils.fromJson(response, AliPayBean.class);
                String pay_code = aliPayBean.getPay_code();/*订单支付码*/
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BasePayActivity.this);
                        LogUtils.eTag("PayActivity", "run===" + pay_code);
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread
                        // and hands the result map to mHandler instead of touching the UI.
                        Map<String, String> result = alipay.payV2(pay_code, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailed(int i, String s, String extra) {
                // A failed server request is reported as pay_result false, the same event that a
                // failed Alipay payment posts.
                BusUtils.post("pay_result", false);
                ToastUtils.showLong(s);
            }
        };
        wechatCallBack = new OkGoStringCallback() {

            @Override
            public void onSuccess(String response, String extra) {
                WeChatOrderBean weChatOrderBean = GsonUtils.fromJson(response, WeChatOrderBean.class);
                // Every PayReq field except appId and packageValue is copied from the same server
                // reply, which supplies the signed prepay data.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(BasePayActivity.this, "YOUR_WECHAT_APP_ID", true);
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = weChatOrderBean.getMch_id();
                request.prepayId = weChatOrderBean.getPrepay_id();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weChatOrderBean.getNonce_str();
                request.timeStamp = weChatOrderBean.getTimestamp();
                request.sign = weChatOrderBean.getSign();
                msgApi.sendReq(request);
            }

            @Override
            public void onFailed(int i, String s, String extra) {
                // Unlike the Alipay callback, a failed WeChat request only shows a toast and posts
                // no pay_result.
                Toast.makeText(BasePayActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is cast to a map for every message, so anything sent here must carry the
            // payV2 result map; this class only sends SDK_PAY_FLAG messages.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            LogUtils.eTag("PayActivity", "支付回调信息" + "handleMessage===" + msg.what + "===" + payResult.toString());
            switch (msg.what) {
                case SDK_PAY_FLAG: { /*异步返回支付结果， 支付宝账户支付成功返回9000*/
                    // 这里仅作为示例证明 主动获取支付结果 返回值 支付成功，但最终支付结果 还是以以下内容为准
                    // 最终交易是否成功以服务端异步通知为准
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.eTag("PayActivity", "handleMessage===同步结果回调支付宝回调成功");
                        BusUtils.post("pay_result", true);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtils.showLong("支付失败,请重新支付");
                        BusUtils.post("pay_result", false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {/*处理调起支付宝授权操作返回的状态码*/
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        if (mHandler != null) {
            // Removing all pending messages keeps a late Alipay result from reaching handleMessage
            // after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
