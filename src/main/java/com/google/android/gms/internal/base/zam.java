/*
 * Constructs the k_2 base with the argument 10.
 */
package com.google.android.gms.internal.base;

import z.k_2;

public final class zam extends k_2 {
    public zam() {
        super(10);
    }
}
