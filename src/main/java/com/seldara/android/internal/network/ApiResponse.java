/*
 * Generic response envelope that Moshi fills from the JSON keys status and data.
 */
package com.seldara.android.internal.network;

import com.squareup.moshi.Json;

@SuppressWarnings("unused")
public final class ApiResponse<T> {
    @Json(name = "status") public final String status = null;
    @Json(name = "data") public final T data = null;
}
