/*
 * Stand-in for PayTask of the Alipay client SDK (com.alipay.sdk.app), which hands an order string
 * to the Alipay payment service and blocks until the payer is done. The SDK is not served from a
 * public Maven repository and no payment service can be reached here, so this class answers every
 * payment as not paid (resultStatus "6001", cancelled). Only a test may make it answer paid
 * ("9000"), by calling setPaid(true) itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an Alipay order string. Call payV2 off the main thread, as with the real SDK.
 */
public class PayTask {

    /** resultStatus of a completed payment. */
    private static final String STATUS_PAID = "9000";
    /** resultStatus of a payment the payer did not complete. */
    private static final String STATUS_CANCELLED = "6001";

    /**
     * Whether payV2 answers paid. False unless a test sets it; it stays as set until changed.
     */
    private static volatile boolean paid = false;

    /**
     * The activity is ignored here; the SDK's PayTask uses it to show its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: makes the following payV2 calls answer paid (true) or not paid (false).
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Pays {@code orderInfo}. The answer has the keys resultStatus, result and memo, as the SDK's.
     *
     * @param showLoading whether the SDK would show its loading screen; nothing is shown here
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_CANCELLED);
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
