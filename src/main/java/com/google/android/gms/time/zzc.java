/*
 * Continuation that turns a finished provider task into a TrustedTimeClient task.
 */
package com.google.android.gms.time;

import a2.a_2;

import android.content.Context;

import com.google.android.gms.internal.time.zzax;
import com.google.android.gms.internal.time.zzbm;
import com.google.android.gms.internal.time.zzbt;
import com.google.android.gms.internal.time.zzbw;
import com.google.android.gms.internal.time.zzby;
import com.google.android.gms.internal.time.zzca;
import com.google.android.gms.internal.time.zzcb;
import com.google.android.gms.internal.time.zzs;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class zzc implements Continuation {
    public final Context zza;

    public zzc(Context context) {
        this.zza = context;
    }

    @Override
    public final Object then(Task task) {
        // On success the result is cast to zzax and wrapped in zzby, zzbt and zzbm, with the
        // context's main executor and a zzbw value. Already-completed Tasks.forResult wraps the
        // client. A result of any other type throws ClassCastException.
        if (task.isSuccessful()) {
            Context context = this.zza;
            return Tasks.forResult(new zzbm(new zzbt(new zzby((zzax) task.getResult()), new zzs(a_2.getMainExecutor(context), zzcb.zza("TrustedTimeClientAdapter"))), zzbw.zza(context)));
        }
        // A failed or cancelled task is passed to zzca.zza instead.
        return zzca.zza(task);
    }
}
