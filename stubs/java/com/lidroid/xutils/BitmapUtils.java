// Stand-in for the xUtils 2 class BitmapUtils, written for this project.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image (http(s) URL, assets/ or assets:// path, file:// or plain file path) on a worker
 * thread and shows it in a view on the main thread: an ImageView gets the bitmap, another view
 * gets it as background. Bitmaps are kept in a memory cache only; there is no disk cache.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-bitmap");
        t.setDaemon(true);
        return t;
    });

    private static final int TIMEOUT = 15 * 1000;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    /** The image each view was last asked to show, so a reused view shows only its latest one. */
    private final Map<View, String> requested = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;

    /**
     * diskCachePath and diskCacheSize are ignored here, whereas xUtils uses them to set up its
     * disk cache; only memoryCacheSize, counted in bitmap bytes, takes effect.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /** Accepted for the callers; there is no disk cache. */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public void clearCache() {
        // Only the memory cache is emptied, since this stub keeps no disk cache; in xUtils
        // clearCache also clears the disk cache.
        memoryCache.evictAll();
    }

    /** Holds back loads that have not started yet (PauseOnScrollListener). */
    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /** Call on the main thread. */
    public void display(final View container, final String uri, BitmapDisplayConfig displayConfig) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        final BitmapSize max = config.getBitmapMaxSize();
        final String key = max == null ? uri : uri + "#" + max.getWidth() + "x" + max.getHeight();
        requested.put(container, key);
        if (uri == null || uri.isEmpty()) {
            show(container, config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            show(container, cached);
            return;
        }
        show(container, config.getLoadingDrawable());
        EXECUTOR.execute(() -> {
            waitIfPaused();
            Bitmap bitmap = null;
            try {
                bitmap = decode(load(uri), max);
            } catch (Exception e) {
                Log.w("BitmapUtils", "cannot load " + uri + ": " + e);
            }
            final Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    memoryCache.put(key, result);
                }
                if (!key.equals(requested.get(container))) {
                    return;
                }
                if (result != null) {
                    show(container, result);
                } else {
                    show(container, config.getLoadFailedDrawable());
                }
            });
        });
    }

    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private byte[] load(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                try (InputStream in = conn.getInputStream()) {
                    return in.readAllBytes();
                }
            } finally {
                conn.disconnect();
            }
        }
        InputStream in;
        if (uri.startsWith("assets://")) {
            in = context.getAssets().open(uri.substring("assets://".length()));
        } else if (uri.startsWith("assets/")) {
            in = context.getAssets().open(uri.substring("assets/".length()));
        } else if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else {
            in = new FileInputStream(uri);
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Decodes the image, sampled down by powers of two while it stays at least max in size. */
    private static Bitmap decode(byte[] data, BitmapSize max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (max != null && (max.getWidth() > 0 || max.getHeight() > 0)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((max.getWidth() <= 0 || options.outWidth / (sample * 2) >= max.getWidth())
                    && (max.getHeight() <= 0 || options.outHeight / (sample * 2) >= max.getHeight())) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private void show(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }
}
