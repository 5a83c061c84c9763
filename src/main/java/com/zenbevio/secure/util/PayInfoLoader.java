package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the PayInfos that calling apps register. The app registers one, then opens BaseActivity
 * with the key under BaseActivity.EXTRA_PAY_INFO_KEY.
 */
public final class PayInfoLoader
{
    /**
     * A concurrent map, so register and getPayInfo may run on different threads. Nothing here
     * removes an entry, so entries last as long as the process.
     */
    private static final Map<String, PayInfo> PAY_INFOS = new ConcurrentHashMap<String, PayInfo>();


    private PayInfoLoader()
    {
    }


    /** Keeps the PayInfo for the library's pages and returns its key. */
    public static String register(PayInfo payInfo)
    {
        // A random UUID, so the keys of separate registrations do not collide.
        String key = UUID.randomUUID().toString();
        PAY_INFOS.put(key, payInfo);
        return key;
    }


    /** The PayInfo registered under the key, or null. */
    public static PayInfo getPayInfo(String key)
    {
        // A null key answers null here because ConcurrentHashMap.get throws on null.
        return key == null ? null : PAY_INFOS.get(key);
    }
}
