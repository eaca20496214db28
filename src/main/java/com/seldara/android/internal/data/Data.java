/*
 * The Moshi instance that reads and writes the SDK's JSON.
 */
package com.seldara.android.internal.data;

import com.squareup.moshi.Moshi;

public final class Data {
    private static final Moshi moshi = new Moshi.Builder().build();

    private Data() {
    }

    public static Moshi getMoshi() {
        return moshi;
    }
}
