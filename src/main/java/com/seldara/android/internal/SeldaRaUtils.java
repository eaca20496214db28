/*
 * Small helpers of the SDK: the main thread, files and closing.
 */
package com.seldara.android.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class SeldaRaUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SeldaRaUtils() {
    }

    /** Always posts, so the runnable never runs on the caller's stack. */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Writes through a temporary file, so a failed write never leaves a partial dest. */
    public static void writeToFile(BufferedSource source, File dest) throws IOException {
        File temp = new File(dest.getPath() + ".part");
        try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
            sink.writeAll(source);
        }
        if (!temp.renameTo(dest)) throw new IOException("Could not write " + dest);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void assertWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This must not run on the main thread");
        }
    }

    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
