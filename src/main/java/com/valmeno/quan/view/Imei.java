package com.valmeno.quan.view;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 * The id sent as device_id at login and registration. Android does not give ordinary apps the
 * hardware IMEI any more, so it is the device's ANDROID_ID.
 */
public class Imei {

	private Imei() {
	}

	public static String getIMEI(Context context) {
		// Since Android 8 this value differs per signing key and user, so other apps see a
		// different id.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
