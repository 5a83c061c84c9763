/*
 * Stand-in for RxPermissions of com.tbruyelle.rxpermissions (0.9.x, RxJava 1), which is not served
 * from Maven Central. The library asks the user for runtime permissions and emits the outcome; this
 * class asks nobody: request emits whether the platform has already granted every permission
 * named (checked with ContextCompat.checkSelfPermission), once, when subscribed.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

/**
 * Permission checks as an Observable&lt;Boolean&gt;.
 */
public class RxPermissions {

    private final Context mCtx;

    private RxPermissions(Context context) {
        mCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A checker bound to {@code context}'s application. No instance is kept between calls, so the
     * check always asks the application that is running now.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits true when every one of {@code permissions} is granted, otherwise false, then completes.
     * The check runs at subscription time.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(isGranted(permissions));
            }
        });
    }

    private boolean isGranted(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mCtx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
