/*
 * Downloads an offer's main video and its optional util video and util script into a shared
 * "video-cache" directory, then records the result in a SharedPreferences file named after the
 * cache. Only `cacheVideo` rotates entries: the new video becomes current, the old current becomes
 * previous, and anything older is discarded. The in-memory `previous`/`current` pair is rebuilt
 * lazily from preferences by `getCachedVideo`. The time of the last successful caching drives
 * `isFresh`.
 */
package com.seldara.android.internal.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.SeldaRaUtils;
import com.seldara.android.internal.data.CachedVideo;
import com.seldara.android.internal.data.Offer;
import com.seldara.android.internal.network.SeldaRaClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Response;

/**
 * Stores videos and their util files on disk. It keeps track of the last 2 cached videos and
 * remembers when the latest one was cached, so callers can tell whether it is still fresh.
 */
@WorkerThread
public final class VideoCache {
    /**
     * Freshness window used by `isFresh`: a video counts as fresh while its stored timestamp plus
     * 30 minutes is still after the current time.
     */
    private final static long maxAgeMillis = TimeUnit.MINUTES.toMillis(30);
    private final Context context;
    private final SeldaRaClient client;
    /**
     * The preference keys all derive from `cacheName`; for example "ads" gives "ads_video",
     * "ads_video_old" and "ads_timestamp", all stored inside a preferences file also named "ads".
     */
    private final String cacheName, videoKey, timestampKey, oldVideoKey;
    /**
     * In-memory copies of the two saved entries; they stay null until `cacheVideo` sets them or
     * `getCachedVideo` loads them.
     */
    private CachedVideo previous, current;

    public VideoCache(Context context, SeldaRaClient client, String cacheName) {
        this.context = context.getApplicationContext();
        this.client = client;
        this.cacheName = cacheName;
        videoKey = cacheName + "_video";
        oldVideoKey = cacheName + "_video_old";
        timestampKey = cacheName + "_timestamp";
    }

    /**
     * Gives the same URL the same file name every time: the URL-safe, unwrapped, unpadded Base64
     * of the URL bytes, then '_', then the guessed file name. Because the name is stable,
     * `downloadIfMissing` can skip URLs already on disk.
     */
    private static String toCacheFileName(String url) {
        String guessFileName = URLUtil.guessFileName(url, null, null);

        return Base64.encodeToString(url.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                + '_' + guessFileName;
    }

    /**
     * Treats an existing file as already cached and returns true without any network call. An
     * IOException from `execute` is swallowed, leaving the response null, so it is reported like
     * an unsuccessful response.
     */
    private boolean downloadIfMissing(String url, File dest) {
        if (dest.exists()) {
            return true;
        }
        Response<ResponseBody> response = null;
        try {
            response = client.getApi().downloadStream(url).execute();
        } catch (IOException ignored) {
        }
        if (response == null || !response.isSuccessful()) {
            SeldaRaLogger.log("Could not fetch " + url);
            return false;
        }
        BufferedSource source = response.body().source();
        try {
            SeldaRaUtils.writeToFile(source, dest);
        } catch (IOException e) {
            SeldaRaLogger.log("Could not cache videoAd", e);
            return false;
        } finally {
            // The body source is closed on both success and write failure.
            SeldaRaUtils.closeQuietly(source);
        }
        return true;
    }

    private SharedPreferences getPreferences() {
        SeldaRaUtils.assertWorkerThread();
        return context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }

    /**
     * Every file the offer needs must be present or downloaded before a `CachedVideo` is built; if
     * any download fails, this returns null and leaves the preferences and the in-memory pair
     * unchanged. Files that were fetched before the failure stay on disk for the next attempt.
     */
    public CachedVideo cacheVideo(Offer offer) {
        CachedVideo newVideo;
        File videoFile = new File(SeldaRaUtils.getCacheDir(context, "video-cache"),
                toCacheFileName(offer.videoUrl)
        );
        if (downloadIfMissing(offer.videoUrl, videoFile)) {
            boolean downloadUtilV = true;
            // Placeholder used when the offer has no util video, so the `CachedVideo` constructor
            // always gets a non-null File.
            File utilVideoFile = new File("");
            if (offer.hasUtilVideo()) {
                utilVideoFile = new File(SeldaRaUtils.getCacheDir(context, "video-cache"),
                        toCacheFileName(offer.utilVideoUrl));
                downloadUtilV = downloadIfMissing(offer.utilVideoUrl, utilVideoFile);
            }
            boolean downloadUtilJs = true;
            File utilJsFile = new File("");
            if (offer.hasUtilJs()) {
                utilJsFile = new File(SeldaRaUtils.getCacheDir(context, "video-cache"),
                        toCacheFileName(offer.utilJsUrl));
                downloadUtilJs = downloadIfMissing(offer.utilJsUrl, utilJsFile);
            }
            newVideo = downloadUtilV && downloadUtilJs
                    ? new CachedVideo(offer, videoFile, utilVideoFile, utilJsFile) : null;
        } else {
            newVideo = null;
        }

        if (newVideo != null) {
            // After a restart the two slots are loaded first, so the stored ones are rotated too.
            getCachedVideo();
            SharedPreferences prefs = getPreferences();
            newVideo.save(prefs, videoKey);
            // The entry about to drop out of the two-slot history is discarded, unless it matches
            // the new video, and its key is cleared before `current` moves into the old slot.
            if (previous != null) {
                if (!previous.isSameAs(newVideo)) {
                    previous.discard();
                }
                getPreferences().edit().remove(oldVideoKey).apply();
            }
            previous = current;
            if (previous != null) {
                previous.save(getPreferences(), oldVideoKey);
            }
            current = newVideo;
            prefs.edit().putLong(timestampKey, System.currentTimeMillis()).apply();
        }
        return newVideo;
    }

    public boolean isFresh() {
        // With no stored timestamp the default 0 plus 30 minutes lies far in the past, so a cache
        // that has never stored a video is never fresh.
        return getPreferences().getLong(timestampKey, 0) + maxAgeMillis > System.currentTimeMillis();
    }

    @Nullable
    public CachedVideo getCachedVideo() {
        // Each slot is loaded from preferences only while it is null, so after a restart the first
        // call restores both entries.
        if (current == null) {
            current = CachedVideo.load(getPreferences(), videoKey);
        }
        if (previous == null) {
            previous = CachedVideo.load(getPreferences(), oldVideoKey);
        }
        return current;
    }
}
