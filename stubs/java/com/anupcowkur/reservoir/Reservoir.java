/* Stand-in for the Reservoir library (not served by a registry): a disk key/value cache on
 * DiskLruCache, each value kept as its Gson JSON. Only the members the app calls. */
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Reservoir {
    private static final Gson GSON = new Gson();
    private static final Executor WRITER = Executors.newSingleThreadExecutor();
    /**
     * Until init runs, this field is null, so every other call here throws NullPointerException;
     * Reservoir itself checks for this first and throws IllegalStateException instead.
     */
    private static DiskLruCache cache;

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSize) throws IOException {
        cache = DiskLruCache.open(new File(context.getCacheDir(), "reservoir"), 1, 1, maxSize);
    }

    public static boolean contains(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(diskKey(key));
        if (snapshot == null) return false;
        snapshot.close();
        return true;
    }

    public static <T> T get(String key, Class<T> classOfT) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(diskKey(key));
        if (snapshot == null) throw new IOException("no value for key " + key);
        try {
            return GSON.fromJson(snapshot.getString(0), classOfT);
        } finally {
            snapshot.close();
        }
    }

    public static void put(String key, Object object) throws IOException {
        DiskLruCache.Editor editor = cache.edit(diskKey(key));
        if (editor == null) throw new IOException("key " + key + " is being written");
        editor.set(0, GSON.toJson(object));
        editor.commit();
        cache.flush();
    }

    /**
     * Writes off the main thread; the callback runs on the main thread.
     */
    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        WRITER.execute(() -> {
            Exception failure = null;
            try {
                put(key, object);
            } catch (Exception e) {
                failure = e;
            }
            final Exception result = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) callback.onSuccess();
                else callback.onFailure(result);
            });
        });
    }

    public static void delete(String key) throws IOException {
        cache.remove(diskKey(key));
    }

    /** DiskLruCache takes keys of [a-z0-9_-] only. */
    private static String diskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
