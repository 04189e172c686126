/*
 * Builds a TrustedTimeClient task from an Activity or a Context. Both entry points create a zzan
 * provider, ask it for a task, and continue that task with zzc on the executor from zzhl.zza().
 */
package com.google.android.gms.time;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.time.zzan;
import com.google.android.gms.internal.time.zzay;
import com.google.android.gms.internal.time.zzhl;
import com.google.android.gms.tasks.Task;

public final class TrustedTime {
    @NonNull
    public static Task<TrustedTimeClient> createClient(@NonNull Activity activity) {
        return zza(activity, new zzan(activity));
    }

    private static Task zza(Context context, zzay provider) {
        // The application context is passed on, so the continuation does not hold the caller's
        // Activity.
        Context applicationContext = context.getApplicationContext();
        return provider.zzc().continueWithTask(zzhl.zza(), new zzc(applicationContext));
    }

    @NonNull
    public static Task<TrustedTimeClient> createClient(@NonNull Context context) {
        return zza(context, new zzan(context));
    }

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private TrustedTime() {
    }
}
