package com.valmeno.quan.view;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 * The id sent as device_id at login and registration. Android does not give ordinary apps the
 * hardware IMEI any more, so it is the device's ANDROID_ID; a device without one gets a random id
 * that is made once and kept in LocalStorage, so the same device always sends the same id.
 */
public class Imei {

	private static final String KEY_DEVICE_ID = "device_id_imei";

	private Imei() {
	}

	/**
	 * @return the device id, never null
	 */
	public static String getIMEI(Context context) {
		String androidId = null;
		if (context != null) {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (androidId != null && !"".equals(androidId)) {
			return androidId;
		}
		String saved = (String) LocalStorage.get(KEY_DEVICE_ID);
		if (saved == null || "".equals(saved)) {
			saved = UUID.randomUUID().toString().replace("-", "");
			LocalStorage.set(KEY_DEVICE_ID, saved);
		}
		return saved;
	}
}
