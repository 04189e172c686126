/*
 * Registers a broadcast receiver and returns what Context.registerReceiver returns, which is the
 * first sticky intent matching the filter or null.
 */
package com.google.android.gms.internal.base;

import a2.a_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class zao extends a_2 {
    @ResultIgnorabilityUnspecified
    @Deprecated
    @Nullable
    public static Intent zaa(Context context, @Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.zaa()) {
            // zan.zaa() is evaluated again here: flag 2 is passed if it returns true, otherwise 0.
            return context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2);
        }
        // Two-argument registration, used when zan.zaa() is false.
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
