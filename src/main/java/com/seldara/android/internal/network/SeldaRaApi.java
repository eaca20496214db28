/*
 * Retrofit description of the SeldaRa HTTP endpoints. Relative paths resolve against the client's
 * base URL, and UserAgentInterceptor adds the common query parameters and User-Agent to them. The
 * two @Url methods take absolute URLs, which get that treatment only if they start with the base
 * URL. JSON bodies are decoded by Moshi into the ApiResponse envelope, while Call<Void> endpoints
 * discard the body.
 */
package com.seldara.android.internal.network;

import java.util.List;

import com.seldara.android.internal.data.Offer;
import com.seldara.android.internal.data.OfferCompletion;
import com.seldara.android.internal.data.SessionData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressWarnings("unused")
public interface SeldaRaApi {
    @GET("session")
    Call<ApiResponse<SessionData>>                          getSession();

    @GET("click")
    Call<Void>                                              recordClick(@Query("cid") long campaignId);

    @GET("statuscheck")
    Call<ApiResponse<Boolean>>                              checkStatus(@Query("ids") String ids);

    @GET("cache")
    Call<ApiResponse<List<Offer>>>                          getCache(@Query("standard") boolean standard, @Query("rewarded") boolean showRewarded);

    @GET("wallopen")
    Call<Void>                                              openWall();

    @GET("videoplay")
    Call<Void>                                              recordVideoPlay(@Query("cid") long campaignId);

    @Streaming
    @GET
    Call<ResponseBody>                                      downloadStream(@Url String url);

    @GET("videocomplete")
    Call<Void>                                              recordVideoComplete(@Query("cid") long campaignId);

    @GET("checkforoffercompletion")
    Call<ApiResponse<OfferCompletion.CompletionStatus>>     getOfferCompletion(@Query("salt") String salt);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
