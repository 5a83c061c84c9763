package com.valmeno.quan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows text in a short toast. A null context (a fragment no longer attached) shows nothing.
     */
    public static void showShort(Context context, String text) {
        // Returning early avoids calling Toast.makeText with a null context.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
