package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.VideoView;

import com.seldara.android.SeldaRa;
import com.seldara.android.SeldaRaCallback;
import com.seldara.android.internal.EndCardActivity;
import com.seldara.android.internal.VideoPlayerActivity;
import com.seldara.android.internal.offerwall.OfferWallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import seldara.standin.SeldaRaServer;

/** The offer wall screen and the SDK's wall (job 17), and its rewarded video (job 18). */
public class OfferWallTest extends AppTestBase {
    private SeldaRaServer server;
    private final List<Intent> started = new ArrayList<>();
    private final List<Integer> wallStates = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = SeldaRaServer.start(app.getPackageManager().getApplicationInfo(app.getPackageName(), 128)
                .metaData.getString("com.seldara.android.BASE_URL"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the SDK's background work, collecting the screens it starts. */
    private void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next);
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private Intent startedScreen(Class<?> type) throws InterruptedException {
        await(type.getSimpleName() + " started", () -> started.stream().anyMatch(i -> type.getName().equals(i.getComponent().getClassName())));
        return started.stream().filter(i -> type.getName().equals(i.getComponent().getClassName())).findFirst().get();
    }

    private OfferWall openOfferWall() {
        signedInUser("+15550006060");
        click(mainScreen().findViewById(R.id.offerwall_seldara));
        OfferWall screen = follow(OfferWall.class);
        SeldaRa.get().registerCallback(new SeldaRaCallback() {
            @Override public void onOfferWallStateChanged(int state) { wallStates.add(state); }
            @Override public void onRewardUser(int coins) { }
            @Override public void onRewardedVideoAdStateChanged(int state) { }
            @Override public void onStandardVideoAdStateChanged(int state) { }
            @Override public void onStandardVideoComplete() { }
            @Override public void onRewardedVideoComplete() { }
        });
        return screen;
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void wallOpensWithTheCommonParametersAndItsLinksDoWhatTheyAsk() throws Exception {
        OfferWall screen = openOfferWall();
        assertTrue(text(screen, R.id.instructions).startsWith("1. Pick an offer on the wall." + System.lineSeparator() + "2."));
        assertEquals("2000", text(screen, R.id.coins));

        OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, startedScreen(OfferWallActivity.class)).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        String wallUrl = shadowOf(web).getLastLoadedUrl();
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(wallUrl, wallUrl.startsWith("http://localhost:8765/api/wall?salt="));
        for (String param : new String[]{"location=sdk", "appid=1", "platform=Android", "seldara_uid=", "player_id=" + uid}) {
            assertTrue(param, wallUrl.contains(param));
        }
        await("wall opening tracked", () -> server.requests().stream().anyMatch(r -> r.startsWith("/api/wallopen?")));

        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        await("page shown state", () -> wallStates.contains(5));

        String page;
        try (InputStream in = new URL(wallUrl).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"(seldara://[^\"]+)\"").matcher(page);
        while (m.find()) links.add(m.group(1));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(links.get(0))));
        idle();
        AlertDialog reward = (AlertDialog) shownDialog(0, "Task Completed! ");
        assertEquals("150 Credits Added!", shadowOf(reward).getMessage().toString());

        started.clear();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(links.get(2)));
        assertEquals("https://example.com/recipe-box", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(links.get(3)));
        assertEquals("market://details?id=com.example.towerbuilder", shadowOf(app).getNextStartedActivity().getDataString());
        await("app store tracking sent", () -> server.requests().stream().anyMatch(r -> r.startsWith("/api/track?salt=")));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("seldara://close"));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void cachedRewardedVideoPlaysIsTrackedAndEndsOnTheEndCard() throws Exception {
        openOfferWall();
        Intent playerIntent = startedScreen(VideoPlayerActivity.class);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/cache?standard=false&rewarded=true")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/videos/21.wav?")));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        VideoView video = player.findViewById(com.seldara.android.R.id.video);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("_21.wav"));
        await("play tracked", () -> server.requests().stream().anyMatch(r -> r.startsWith("/api/videoplay?cid=21")));
        await("skip button", () -> ((android.view.ViewGroup) player.findViewById(com.seldara.android.R.id.content)).getChildCount() == 5);

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals("Reward video complete", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        await("completion tracked", () -> server.requests().stream().anyMatch(r -> r.startsWith("/api/videocomplete?cid=21")));
        Activity endCard = Robolectric.buildActivity(EndCardActivity.class, startedScreen(EndCardActivity.class)).setup().get();
        assertNotNull(endCard);
    }
}
