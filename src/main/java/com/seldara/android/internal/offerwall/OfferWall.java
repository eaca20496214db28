/*
 * Drives an in-app offer wall shown in a WebView. A numeric state is always changed through
 * `postState` on the main thread and broadcast to registered callbacks. It moves as the wall
 * starts, as connectivity changes, as a page finishes loading and as a navigator detaches.
 * `startListening` starts a background step that builds a session URL, which `createWebView` later
 * loads. Links the page opens are routed through `handleUrl`: links with the "seldara" scheme close
 * the wall or carry a Base64 JSON payload. `OfferWallJsonAdapter` turns that payload into a
 * browser redirect, an app store redirect or a completion status for the tracker.
 */
package com.seldara.android.internal.offerwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.AnyThread;
import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.seldara.android.OfferWallCallback;
import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.SeldaRaUtils;
import com.seldara.android.internal.AppInfo;
import com.seldara.android.internal.LifecycleObserver;
import com.seldara.android.internal.data.OfferCompletion;
import com.seldara.android.internal.data.OfferCompletion.AppStore;
import com.seldara.android.internal.data.OfferCompletion.Browser;
import com.seldara.android.internal.data.OfferCompletion.CompletionStatus;
import com.seldara.android.internal.network.SeldaRaClient;
import com.seldara.android.internal.network.ConnectivityMonitor;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

import retrofit2.Call;

public final class OfferWall implements LifecycleObserver.LifecycleListener,
        ConnectivityMonitor.ConnectivityListener {
    /**
     * Picks the `OfferCompletion` subclass from the "action" value ("appstore", "browser" or
     * "reward"), turns the flat string map back into JSON and parses that with a plain Moshi
     * adapter for the chosen class. A missing or unrecognized action yields null.
     */
    public static final class OfferWallJsonAdapter {
        @FromJson
        OfferCompletion fromJson(Map<String, String> jsonMap) throws IOException {
            Moshi moshi = new Moshi.Builder().build();
            String action = jsonMap.get("action");
            if (action != null) {
                Class<? extends OfferCompletion> targetClass = null;
                switch (action) {
                    case "appstore": {
                        targetClass = AppStore.class;
                        break;
                    }
                    case "browser": {
                        targetClass = Browser.class;
                        break;
                    }
                    case "reward": {
                        targetClass = CompletionStatus.class;
                        break;
                    }
                }
                if (targetClass != null) {
                    JsonAdapter<?> rewardAdapter = moshi.adapter(targetClass);
                    JsonAdapter<Map> mapAdapter = moshi.adapter(Map.class);
                    return (OfferCompletion) rewardAdapter.fromJson(mapAdapter.toJson(jsonMap));
                }
            }
            return null;
        }

        @ToJson
        String toJson(OfferCompletion offerCompletion) {
            // Serialization is always rejected; this adapter is only used for parsing.
            throw new JsonDataException("Converting OfferWall to json is not supported");
        }
    }

    public interface OfferWallNavigator {
        void openUri(Uri uri);

        void openUrl(String uri);

        void close();
    }

    /**
     * State codes as used below: 0 is the initial value, 1 is posted when starting, -1 when the
     * app lacks internet permission, -2 when offline or failed, 5 when a page finishes with a
     * navigator attached, and 6 when connected after starting.
     */
    int state = 0;

    @ColorInt private int backgroundColor;
    @Nullable private OfferWallNavigator navigator;
    private List<OfferWallCallback> callbacks = new CopyOnWriteArrayList<>();
    @Nullable private com.seldara.android.Error error;
    /**
     * Volatile because `refreshUrl` writes it on the logger executor while `createWebView` reads
     * it on the main thread.
     */
    private volatile String url;
    @Nullable Call<Void> pendingCall;

    private final SeldaRaClient adClient;
    private final Context context;
    private final OfferWallTracker tracker;
    private final ConnectivityMonitor networkMonitor;
    private final String sessionId;

    /**
     * @param context   an application context. You can also pass in an activity context because
     *                  it'll be converted to an application context fist.
     * @param apiClient a retrofit client
     */
    @SuppressLint("SetJavaScriptEnabled")
    public OfferWall(Context context, final SeldaRaClient apiClient) {
        this.context = context.getApplicationContext();
        adClient = apiClient;
        networkMonitor = ConnectivityMonitor.getInstance(context);
        // One session id per instance; it is shared by the tracker and by every URL that
        // `refreshUrl` builds.
        sessionId = generateSessionId();
        tracker = new OfferWallTracker(apiClient, sessionId, this::notifyReward);
    }

    @WorkerThread
    private static String generateSessionId() {
        final char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            char c = chars[rand.nextInt(chars.length)];
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

    @MainThread
    @NonNull
    WebView openWebView(OfferWallNavigator navigator) {
        // Only the first attach of a navigator records an open and sends the open-tracking
        // request; any earlier pending request is cancelled first so only one is in flight. Later
        // calls just swap the navigator, and every call builds a fresh WebView.
        if (this.navigator == null) {
            tracker.onOpened();
            if (pendingCall != null) {
                pendingCall.cancel();
                pendingCall = null;
            }
            pendingCall = adClient.getApi().openWall();
            pendingCall.enqueue(new OfferWallOpenCallback(this));
        }
        this.navigator = navigator;
        return createWebView();
    }

    private void notifyReward(int reward) {
        for (OfferWallCallback callback : callbacks) {
            callback.onOfferWallReward(reward);
        }
    }

    private void setState(int state) {
        this.state = state;
        notifyStateChanged(state);
    }

    private void startOffer() {
        // Runs on the logger executor. Without internet permission the state becomes -1 and no URL
        // is built.
        if (AppInfo.get(context).hasInternetPermission) {
            refreshUrl();
            updateState(true);
        } else {
            postState(-1);
        }
    }

    private void refreshUrl() {
        url = adClient.getWallUrl(sessionId);
    }

    @AnyThread
    private void updateState(boolean immediate) {
        boolean isConnected = networkMonitor.isConnected();
        switch (state) {
            case -2:
                if (isConnected) {
                    postState(6);
                }
                break;
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (immediate) {
                    if (!isConnected) {
                        postState(-2);
                    } else {
                        postState(6);
                    }
                }
                break;
            case 6:
                if (!isConnected) {
                    error = noConnectionError();
                    postState(-2);
                }
                break;
        }
    }

    private static com.seldara.android.Error noConnectionError() {
        return com.seldara.android.Error.withMessage("No internet connectivity");
    }

    @AnyThread
    final void postState(int state) {
        // Every state change is deferred to the main thread, so `setState` and the callback
        // notifications never run on the caller's thread.
        SeldaRaUtils.runOnMainThread(() -> setState(state));
    }

    private void notifyStateChanged(int state) {
        for (OfferWallCallback callback : callbacks) {
            callback.onOfferWallStateChanged(state);
        }
    }

    private void notifyClosed() {
        for (OfferWallCallback callback : callbacks) {
            callback.onOfferWallClosed();
        }
    }

    void failWithMessage(String message) {
        // An error is recorded and the state moved to -2 only while the state is 5; any attached
        // navigator is closed in every case.
        if (state == 5) {
            error = com.seldara.android.Error.withMessage(message);
            postState(-2);
        }
        if (navigator != null) {
            navigator.close();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @MainThread
    private WebView createWebView() {
        // The web clients receive this instance so page events come back here. The page loads
        // whatever `url` holds at this moment, which stays null until `refreshUrl` has run.
        WebView webView = new WebView(context);
        webView.setBackgroundColor(backgroundColor);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new OfferWallChromeClient(this));
        webView.setWebViewClient(new OfferWallWebViewClient(this));
        webView.loadUrl(url);
        return webView;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void addCallback(OfferWallCallback callback) {
        callbacks.add(callback);
    }

    public boolean removeCallback(OfferWallCallback callback) {
        return callbacks.remove(callback);
    }

    @Override
    @MainThread
    public void startListening() {
        // Only the first start from state 0 posts 1 and schedules `startOffer`; later starts just
        // re-check connectivity without forcing a transition. The instance registers for
        // connectivity events on every call.
        if (state == 0) {
            postState(1);
            SeldaRaLogger.executor.submit(this::startOffer);
        } else {
            updateState(false);
        }

        networkMonitor.addListener(this);
    }

    @Override
    public void stopListening() {
        networkMonitor.removeListener(this);
    }

    public void transferCallbacks(OfferWall previous) {
        // Moves every callback to the given instance and leaves this one with none, then cancels
        // this instance's pending open-tracking request.
        for (OfferWallCallback c : callbacks) {
            previous.addCallback(c);
        }
        callbacks.clear();
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    @MainThread
    public void reload() {
        // States 1 and -1 are skipped, so during startup or without internet permission the URL is
        // left as it is. Only the URL is rebuilt; an existing WebView is not reloaded here.
        if (state != 1 && state != -1) {
            SeldaRaLogger.executor.submit(this::refreshUrl);
        }
    }

    public void setSoundEnabled(boolean enable) {
        tracker.setSoundEnabled(enable);
    }

    @Override
    public void onConnected() {
        updateState(false);
    }

    @Override
    public void onDisconnected() {
        updateState(false);
    }

    public com.seldara.android.Error getError() {
        return error;
    }

    public int getState() {
        return state;
    }

    @MainThread
    void detachNavigator(OfferWallNavigator offerWallActivity) {
        // Ignores navigators other than the attached one. A matching detach records the close,
        // tells callbacks and re-evaluates the state with `immediate` true.
        if (navigator == offerWallActivity) {
            navigator = null;
            tracker.onClosed();
            notifyClosed();
            updateState(true);
        }
    }

    void onPageFinished(int progress) {
        // State 5 is posted only while a navigator is attached, so a page finishing after a detach
        // does not change the state.
        if (navigator != null) {
            postState(5);
        }
    }

    @MainThread
    boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        OfferWallNavigator navigator = this.navigator;
        boolean handled;
        if ("seldara".equals(uri.getScheme())) {
            handled = true;
            String uriHost = uri.getHost();
            if (uriHost != null) {
                switch (uriHost) {
                    case "close":
                        if (navigator != null) {
                            navigator.close();
                            detachNavigator(navigator);
                        }
                        break;
                    default:
                        handleRedirect(uriHost);
                }
            }
        } else {
            handled = navigator != null;
            if (handled) {
                navigator.openUri(uri);
            }
        }
        return handled;
    }

    @MainThread
    private void handleRedirect(String data) {
        // The host is URL-decoded, then Base64-decoded, read as UTF-8 and parsed with
        // `OfferWallJsonAdapter`. A decode or parse failure is logged and leaves `offerCompletion`
        // null, so nothing further happens.
        String decoded = Uri.decode(data);
        ByteString dataArray = ByteString.decodeBase64(decoded);
        OfferCompletion offerCompletion = null;
        try {
            String dataString = dataArray.utf8();
            Moshi moshi = new Moshi.Builder().add(new OfferWallJsonAdapter()).build();
            JsonAdapter<OfferCompletion> adapter = moshi.adapter(OfferCompletion.class);
            offerCompletion = adapter.fromJson(dataString);
        } catch (IOException | RuntimeException e) {
            SeldaRaLogger.log("Unable to parse " + decoded, e);
        }
        // Payloads are dropped when no navigator is attached.
        if (offerCompletion != null && navigator != null) {
            if (offerCompletion instanceof Browser) {
                Browser browser = (Browser) offerCompletion;
                tracker.onRedirect();
                navigator.openUri(Uri.parse(browser.url));

            } else if (offerCompletion instanceof AppStore) {
                AppStore appStore = (AppStore) offerCompletion;
                tracker.onRedirect();
                // App store redirects open the store URL through `openUrl` and also fire the
                // tracking URL through the API client.
                navigator.openUrl(appStore.storeUrl);
                adClient.sendTrackingUrl(appStore.trackingUrl);
            } else if (offerCompletion instanceof CompletionStatus) {
                CompletionStatus completionStatus = (CompletionStatus) offerCompletion;
                // Completion statuses go to the tracker, which was constructed with `notifyReward`
                // as its reward callback.
                tracker.onCompletion(completionStatus);
            } else {
                SeldaRaLogger.log("Unknown SeldaRa redirect");
            }
        }
    }
}
