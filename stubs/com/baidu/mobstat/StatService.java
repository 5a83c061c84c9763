/*
 * Stand-in for StatService of the Baidu Mobile Statistics SDK (com.baidu.mobstat), the analytics
 * library the app reports its pages to. That SDK is not served from a public Maven repository, so
 * this plain class takes its place: it has the four calls the app makes and sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Analytics calls of the screens. Every call is accepted and ignored: no statistics leave the app.
 */
public class StatService {

    private StatService() {
    }

    /** Marks the screen of {@code context} as resumed (used for the app's time-in-use figures). */
    public static void onResume(Context context) {
    }

    /** Marks the screen of {@code context} as paused. */
    public static void onPause(Context context) {
    }

    /** Starts the custom page named {@code pageName}. */
    public static void onPageStart(Context context, String pageName) {
    }

    /** Ends the custom page named {@code pageName}. */
    public static void onPageEnd(Context context, String pageName) {
    }
}
