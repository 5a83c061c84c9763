package com.valmeno.quan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valmeno.quan.view.LocalStorage;

/**
 * 拨打客服电话
 * Opens the dialer with the customer-service number that the home config stored under
 * "tel_mobile". The dialer only shows the number; the user places the call, so no phone
 * permission is needed.
 */
public class call {

    private Context context;

    /**
     * context should be an Activity: starting from another kind of context needs
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public call(Context context) {
        this.context = context;
    }

    public void call() {
        // The cast requires the stored value to be a String.
        String tel = (String) LocalStorage.get("tel_mobile");
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
