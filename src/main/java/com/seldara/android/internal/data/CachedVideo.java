/*
 * An offer whose files are on disk: the video, and the util video and script (an empty path
 * where the offer has none). It is saved in preferences as JSON and handed to the player as a
 * Parcelable.
 */
package com.seldara.android.internal.data;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;

import java.io.File;
import java.io.IOException;

public final class CachedVideo implements Parcelable {
    private static final JsonAdapter<Saved> adapter = Data.getMoshi().adapter(Saved.class);

    public final Offer offer;
    public final File videoFile;
    public final File utilVideoFile;
    public final File utilJsFile;

    public CachedVideo(Offer offer, File videoFile, File utilVideoFile, File utilJsFile) {
        this.offer = offer;
        this.videoFile = videoFile;
        this.utilVideoFile = utilVideoFile;
        this.utilJsFile = utilJsFile;
    }

    /** Whether the video file is still on disk, so the player can show it. */
    public boolean exists() {
        return videoFile.isFile();
    }

    public boolean isSameAs(CachedVideo other) {
        return other != null && videoFile.equals(other.videoFile);
    }

    public void discard() {
        for (File f : new File[]{videoFile, utilVideoFile, utilJsFile}) {
            if (!f.getPath().isEmpty()) f.delete();
        }
    }

    public void save(SharedPreferences prefs, String key) {
        prefs.edit().putString(key, toJson()).apply();
    }

    @Nullable
    public static CachedVideo load(SharedPreferences prefs, String key) {
        return fromJson(prefs.getString(key, null));
    }

    private String toJson() {
        Saved saved = new Saved();
        saved.offer = offer;
        saved.video = videoFile.getPath();
        saved.utilVideo = utilVideoFile.getPath();
        saved.utilJs = utilJsFile.getPath();
        return adapter.toJson(saved);
    }

    @Nullable
    private static CachedVideo fromJson(String json) {
        if (json == null) return null;
        try {
            Saved saved = adapter.fromJson(json);
            return new CachedVideo(saved.offer, new File(saved.video), new File(saved.utilVideo), new File(saved.utilJs));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    public static final Creator<CachedVideo> CREATOR = new Creator<CachedVideo>() {
        @Override
        public CachedVideo createFromParcel(Parcel source) {
            return fromJson(source.readString());
        }

        @Override
        public CachedVideo[] newArray(int size) {
            return new CachedVideo[size];
        }
    };

    static final class Saved {
        Offer offer;
        String video, utilVideo, utilJs;
    }
}
