package com.valmeno.quan.utils;

import android.app.Activity;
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

    public call(Context context) {
        this.context = context;
    }

    public void call() {
        if (context == null) {
            return;
        }
        String tel = (String) LocalStorage.get("tel_mobile");
        // The number arrives with the home config; until then there is nothing to dial.
        if (tel == null || "".equals(tel.trim())) {
            ToastUtils.showShort(context, "暂未获取到客服电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
