/*
 * OkHttp interceptor that adds SeldaRaClient's common query parameters and a User-Agent header to
 * requests aimed at the client's base URL. Requests to other URLs pass through unchanged. The user
 * agent is computed once per context through a ContextCache, so the WebView lookup isn't repeated
 * on every request.
 */
package com.seldara.android.internal.network;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.seldara.android.internal.ContextCache;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UserAgentInterceptor implements Interceptor {
    final SeldaRaClient client;
    final ContextCache<String,Context> userAgentCache;

    UserAgentInterceptor(SeldaRaClient client) {
        this.client = client;
        this.userAgentCache = new ContextCache<>(UserAgentInterceptor::readUserAgent);
    }

    private static String readUserAgent(Context context) {
        // WebSettings.getDefaultUserAgent exists from API 17. Older devices, or a failure while
        // creating the value, fall back to the JVM http.agent property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception ignored) { }
        }
        return System.getProperty("http.agent");
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl httpUrl = originalRequest.url();
        // A plain string-prefix test on the full URL, so a tracking URL on another host keeps
        // exactly the parameters it already has.
        boolean isDirectApiCall = httpUrl.toString().startsWith(client.baseUrl);
        if (isDirectApiCall) {
            // addCommonParams is @WorkerThread and may touch preferences and reflection, so these
            // calls must not be executed synchronously on the main thread.
            HttpUrl.Builder urlBuilder = client.addCommonParams(httpUrl.newBuilder());
            Request.Builder requestBuilder = originalRequest
                    .newBuilder()
                    .url(urlBuilder.build())
                    .header("User-Agent", userAgentCache.get(client.context));
            return chain.proceed(requestBuilder.build());
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
