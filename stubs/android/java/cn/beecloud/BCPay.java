/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, a billing service not served by any
 * registry): no payment can be made here. reqPaymentAsync takes the request and always answers,
 * on the main thread, with a BCPayResult whose result is "FAIL"; nothing in the request or the
 * set-up changes that. initWechatPay does nothing but log.
 * Written from this app's callers only.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initWechatPay(Context context, String wechatAppId) {
        Log.i("BCPay", "initWechatPay: no payment service in this build");
    }

    public static BCPay getInstance(Context context) {
        return new BCPay();
    }

    public void reqPaymentAsync(final PayParams payParams, final BCCallback callback) {
        Log.i("BCPay", "reqPaymentAsync: " + payParams.channelType + " " + payParams.billTitle + " "
                + payParams.billTotalFee + " " + payParams.billNum + " -> FAIL (no payment service)");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult("FAIL"));
            }
        });
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
