package com.seldara.android.internal.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.seldara.android.OfferWallCallback;
import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.cache.VideoCache;
import com.seldara.android.internal.data.CachedVideo;
import com.seldara.android.internal.data.Offer;
import com.seldara.android.internal.network.SeldaRaClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import seldara.standin.SeldaRaServer;

/** The rules the offer wall and the video cache rest on: connectivity states, load errors, links, rotation. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallRulesTest {
    private static final String BASE = "http://localhost:8765/api/";
    private Application app;
    private OfferWall wall;
    private final List<Integer> states = new ArrayList<>();
    private final List<String> navigation = new ArrayList<>();

    private final OfferWall.OfferWallNavigator navigator = new OfferWall.OfferWallNavigator() {
        @Override public void openUri(Uri uri) { navigation.add("uri " + uri); }
        @Override public void openUrl(String uri) { navigation.add("url " + uri); }
        @Override public void close() { navigation.add("close"); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wall = new OfferWall(app, new SeldaRaClient(app, BASE));
        wall.addCallback(new OfferWallCallback() {
            @Override public void onOfferWallStateChanged(int state) { states.add(state); }
            @Override public void onOfferWallReward(int reward) { navigation.add("reward " + reward); }
            @Override public void onOfferWallClosed() { navigation.add("closed"); }
        });
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void settle() throws Exception {
        SeldaRaLogger.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    private static String link(String json) {
        return "seldara://" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void offlineStartWaitsForTheNetworkAndLosingItAtReadyIsAnError() throws Exception {
        network(false);
        wall.startListening();
        settle();
        assertEquals(List.of(1, -2), states);
        assertNull(wall.getError());

        network(true);
        wall.onConnected();
        settle();
        assertEquals(6, wall.getState());

        network(false);
        wall.onDisconnected();
        settle();
        assertEquals(-2, wall.getState());
        assertEquals("No internet connectivity", wall.getError().getMessage());
    }

    @Test
    public void loadErrorOfTheShownPageFailsTheWallAndClosesIt() throws Exception {
        network(true);
        wall.startListening();
        settle();
        wall.openWebView(navigator);
        wall.onPageFinished(100);
        settle();
        assertEquals(5, wall.getState());

        wall.failWithMessage("net::ERR_CONNECTION_REFUSED");
        settle();
        assertEquals(-2, wall.getState());
        assertEquals("net::ERR_CONNECTION_REFUSED", wall.getError().getMessage());
        assertEquals(List.of("close"), navigation);
    }

    @Test
    public void linksAreRoutedByTheirSchemeAndUnknownPayloadsAreDropped() throws Exception {
        assertFalse("no navigator, no page link", wall.handleUrl("https://example.com/a"));
        wall.openWebView(navigator);
        assertTrue(wall.handleUrl(link("{\"action\":\"upgrade\",\"url\":\"https://example.com/b\"}")));
        assertTrue(wall.handleUrl(link("{\"action\":\"reward\",\"offerId\":\"9\",\"reward\":\"0\"}")));
        assertTrue(wall.handleUrl("https://example.com/c"));
        assertTrue(wall.handleUrl(link("{\"action\":\"reward\",\"offerId\":\"9\",\"reward\":\"40\"}")));
        wall.handleUrl("seldara://bad*payload");
        wall.handleUrl("seldara://close");
        assertEquals(List.of("uri https://example.com/c", "reward 40", "close", "closed"), navigation);
        settle();
    }

    @Test
    public void videoCacheKeepsTwoVideosDiscardsTheOldestAndSurvivesAFailedDownload() throws Exception {
        SeldaRaServer server = SeldaRaServer.start(BASE);
        try {
            VideoCache cache = new VideoCache(app, new SeldaRaClient(app, BASE), "test");
            List<CachedVideo> cached = new ArrayList<>();
            for (String url : new String[]{"videos/21.wav?v=1", "videos/21.wav?v=2", "videos/21.wav?v=3", "videos/404.wav"}) {
                Offer offer = new Offer();
                offer.videoUrl = BASE + url;
                cached.add(SeldaRaLogger.executor.submit(() -> cache.cacheVideo(offer)).get());
            }
            assertFalse(cached.get(0).exists());
            assertTrue(cached.get(1).exists());
            assertTrue(cached.get(2).exists());
            assertNull(cached.get(3));
            assertTrue(SeldaRaLogger.executor.submit(cache::isFresh).get());

            VideoCache restored = new VideoCache(app, new SeldaRaClient(app, BASE), "test");
            assertTrue(SeldaRaLogger.executor.submit(restored::getCachedVideo).get().isSameAs(cached.get(2)));
        } finally {
            server.stop();
        }
    }
}
