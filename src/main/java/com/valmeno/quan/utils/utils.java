package com.valmeno.quan.utils;

import android.os.SystemClock;

import java.util.regex.Pattern;

/**
 * 工具类：手机号校验、防止重复点击
 */
public class utils {

    /**
     * Mainland mobile numbers: 11 digits, "1" then 3 to 9, then nine digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Clicks closer together than this are dropped.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Time of the last accepted click. It starts one full delay in the past, so the first click
     * is always accepted.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    private utils() {
    }

    /**
     * 判断是否为手机号码, e.g. "13812345678" is one, "12812345678" and "1381234567" are not.
     */
    public static boolean isMobile(String mobiles) {
        // Null gives false rather than an exception. matches() needs the whole string, so spaces
        // or "+86" fail.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * True when this click comes at least MIN_CLICK_DELAY_TIME after the last accepted one; the
     * click is then accepted and its time kept. False for a click that comes too soon, which the
     * caller ignores.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is unaffected by changes to the wall clock.
        long curClickTime = SystemClock.elapsedRealtime();
        // For example, clicks at 5000 and 5600 ms: the second is refused and lastClickTime stays
        // 5000, so a click at 6000 is accepted. The field is static, so one clock serves all
        // callers.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
