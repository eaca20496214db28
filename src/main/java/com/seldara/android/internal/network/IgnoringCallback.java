/*
 * Retrofit callback for fire-and-forget requests such as tracking URLs; every response, including
 * HTTP error codes, and every failure is silently discarded.
 */
package com.seldara.android.internal.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IgnoringCallback implements Callback<ResponseBody> {
    final SeldaRaClient owner;

    IgnoringCallback(SeldaRaClient client) {
        this.owner = client;
    }

    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { }

    @Override public void onFailure(Call<ResponseBody> call, Throwable t) { }
}
