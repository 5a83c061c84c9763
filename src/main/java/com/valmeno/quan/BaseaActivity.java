package com.valmeno.quan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Base of the screens of a flow (login, register, borrow, repay, renew). Each one finishes itself
 * when the broadcast "com.andly.bro" arrives, which Register, Applying, Authenticating and RenewOk
 * send to close every screen of a finished flow at once.
 */
public class BaseaActivity extends Activity {

    /**
     * Action of the close-the-flow broadcast.
     */
    protected static final String ACTION_CLOSE = "com.andly.bro";

    /**
     * Set to null once unregistered, so onDestroy unregisters it at most once.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // finish() leads to onDestroy, which removes this receiver.
                finish();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        // The broadcast comes only from this app, so the receiver is not exported (a flag that
        // Android 13 and later require for receivers registered at run time).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Unregistered before super.onDestroy, while the activity is still whole.
        super.onDestroy();
    }
}
