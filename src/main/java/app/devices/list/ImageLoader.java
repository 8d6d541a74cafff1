/*
 * Loads images from urls into drawables for views in the background, and keeps decoded drawables
 * in a two-generation memory cache. loadImage answers from the cache on the caller's thread when
 * it can. Otherwise scheduleLoad records in viewUrls the url each view wants and submits a
 * LoadTask. The task locks the url so loads of it run one at a time, reads or fills the cache, and
 * checks viewUrls again to see whether the view has since asked for another url or been cancelled.
 * It then posts the result to the callback through the main-thread Handler. Cache reads and writes
 * share the ImageLoader class monitor, and the byte count in cacheSize decides when the young
 * generation is rotated out.
 */
package app.devices.list;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import app.common2.BitmapUtils;
import app.common2.Logger;
import app.common2.NetUtils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.lantavia.centralmgmt.main.MainActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader {
    private static final String logTag = ImageLoader.class.getSimpleName();
    /**
     * Byte budget per generation: 30% of the heap limit, halved because two generations can be
     * alive at once. With a 256 MiB limit, 268435456 × .3 is truncated to 80530636, then / 2 gives
     * 40265318 bytes.
     */
    private static final int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() * .3) / 2;
    /**
     * Created on the UI thread by loadImage. Until it exists, deliver has no handler to post to
     * and drops the result.
     */
    private static Handler mainHandler;
    /**
     * Young generation, mapping a url to every size cached for it. New urls go here, and their
     * bytes count toward cacheSize.
     */
    private static Map<String, DrawableCache> cache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Previous generation, still readable. Its drawables are detached and dropped on the next
     * rotation in swapCaches.
     */
    private static Map<String, DrawableCache> oldCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Estimated bytes added since the last rotation, taken from getDrawableSize and compared with
     * maxCacheSize.
     */
    private static int cacheSize = 0;
    /**
     * One lock per url, so only one task at a time fetches or reads a given url. The later task
     * can then find the drawable already cached.
     */
    private static final Map<String, ReentrantLock> urlLocks = new WeakHashMap<>();

    /**
     * Synchronized so that two threads asking for the same url at the same moment get the same
     * lock instance.
     */
    private static synchronized ReentrantLock obtainUrlLock(String url) {
        ReentrantLock urlLock = urlLocks.get(url);
        if (urlLock == null) {
            urlLock = new ReentrantLock();
            urlLocks.put(url, urlLock);
        }
        return urlLock;
    }

    /**
     * Identity key used in viewUrls. A null view maps to 0.
     */
    private static int computeViewId(View view) {
        return view != null ? view.hashCode() : 0;
    }

    /**
     * Background job for one ImageRequest. Whatever happens, the finally block clears the view's
     * viewUrls entry if it still names this url, then calls deliver once.
     */
    private static final class LoadTask implements Runnable {
        final ImageRequest task;
        /**
         * False skips both the cache lookup and the cache insert.
         */
        boolean useCache;

        LoadTask(ImageRequest t, boolean useCache) {
            task = t;
            this.useCache = useCache;
        }

        /**
         * Compares the url this task was made for with what viewUrls now holds for the view. No
         * entry (after cancelLoad, a cache hit or another finished task) sets state 2, and a
         * different url sets state 1. In both cases the result is thrown away.
         */
        private void checkNotStale() throws StaleTaskException {
            String currentUrl = viewUrls.get(getViewId(task));
            if (currentUrl == null || getUrl(task).compareTo(currentUrl) != 0) {
                setStaleState(task, currentUrl == null ? 2 : 1);
                throw new StaleTaskException("Task is old (" + ((currentUrl == null) ? "current url is null" : "current url is different") + ")");
            }
        }

        @Override
        public void run() {
            Drawable d = null;

            ReentrantLock urlLock = obtainUrlLock(getUrl(task));
            long timeWaitStart = 0;
            // isLocked only decides whether the wait time gets logged; lock() below does the
            // blocking.
            if (urlLock.isLocked()) {
                timeWaitStart = System.currentTimeMillis();
            }
            urlLock.lock();
            if (timeWaitStart > 0) {
                Logger.logWarning(logTag, NetUtils.getThreadId() + "waited: " + (System.currentTimeMillis() - timeWaitStart) + " for url=" + getUrl(task));
            }
            try {
                // Checked before any work, so a view that has moved on does not trigger a
                // download.
                checkNotStale();

                if (!useCache) {
                    Logger.logInfo(logTag, "not using cache, downloading directly...");
                    d = fetchDrawable(task);
                    checkNotStale();
                } else {

                    // The lookup may itself add a rescaled copy when only other sizes of this url
                    // are cached.
                    d = getCachedDrawable(getUrl(task), getWantedSize(task), getView(task).getResources());
                    if (d == null) {
                        d = fetchDrawable(task);
                        // Cached before the staleness check, so a discarded result still serves
                        // later requests for this url. putCache ignores a null drawable apart from
                        // its size check.
                        addToCache(getUrl(task), d);
                        checkNotStale();
                    } else {
                        // Only a RoundedBitmapDrawable of the wrong size is rebuilt here; other
                        // drawables pass through unchanged.
                        d = rescaleDrawable(getView(task).getResources(), d, getWantedSize(task));
                        checkNotStale();
                    }
                }
            } catch (StaleTaskException e) {
                // a stale task delivers no drawable
                d = null;
            } catch (Exception | OutOfMemoryError e) {
                // d keeps the last value assigned before the failure, and the finally block still
                // delivers it.
                Logger.logInfo(logTag, "Failed to load image from url: " + getUrl(task) + " reason: " + e.getMessage());
            } finally {
                String currentUrl = viewUrls.get(getViewId(task));

                // The entry is removed only if it still names this url. A newer request for the
                // same view therefore stays registered, and its own task is not seen as stale.
                if (currentUrl == null || currentUrl.compareTo(getUrl(task)) == 0) {
                    viewUrls.remove(getViewId(task));
                }
                // Released before delivery, so the next task for this url can start while the
                // callback is being posted.
                urlLock.unlock();
                task.deliver(d);
            }
        }

        class StaleTaskException extends Exception {
            private StaleTaskException(String message) {
                super(message);
            }
        }
    }

    /**
     * Background results arrive on the main thread. Empty urls and cache hits are answered
     * directly on the loadImage caller's thread. baseBd is null on failure or staleness, and
     * isStale is true only when the view's request was cancelled (state 2).
     */
    public static interface ImageCallback {
        void onImageLoaded(View imageView, String url, Drawable baseBd, boolean isStale);
    }

    /**
     * One load request plus its mutable staleState. The callback is held weakly, so once it is
     * collected nothing is delivered. The view is held strongly for as long as the task lives.
     */
    private static class ImageRequest {
        private final String url;
        private final WeakReference<ImageCallback> callbackRef;
        private final int viewId;
        private final int wantedSize;
        private final View view;
        private final boolean circular;
        private int staleState = 0;

        void deliver(final Drawable result) {
            final ImageCallback callback = callbackRef.get();
            if (callback == null) {
                return;
            }

            if (getHandler() != null) {
                // A stale request never hands out a drawable, even if one was loaded.
                final Drawable finalResult = staleState != 0 ? null : result;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(getView(ImageRequest.this), getUrl(ImageRequest.this), finalResult, getStaleState(ImageRequest.this) == 2);
                    }
                });
            }
        }

        ImageRequest(View imageView, String url, int wantedSize, ImageCallback callback, boolean isCircular) {
            // A null url becomes empty, so the compareTo calls in LoadTask never receive null.
            this.url = url == null ? "" : url;
            this.callbackRef = new WeakReference<>(callback);
            this.view = imageView;
            this.viewId = computeViewId(view);
            this.wantedSize = wantedSize;
            this.circular = isCircular;
        }
    }


    /**
     * 1 means that the view now requests a different url
     * 2 means that there is no more bitmap request for this view
     *
     * @param r      the request
     * @param status the status
     */
    static void setStaleState(ImageRequest r, int status) {
        r.staleState = status;
    }

    static int getStaleState(ImageRequest r) {
        return r.staleState;
    }

    static boolean isCircular(ImageRequest r) {
        return r.circular;
    }

    static int getViewId(ImageRequest r) {
        return r.viewId;
    }

    static int getWantedSize(ImageRequest r) {
        return r.wantedSize;
    }

    static String getUrl(ImageRequest r) {
        return r.url;
    }

    static View getView(ImageRequest r) {
        return r.view;
    }

    static String getLogTag() {
        return logTag;
    }

    static Map getViewUrls() {
        return viewUrls;
    }

    static Handler getHandler() {
        return mainHandler;
    }

    static Drawable fetchDrawable(ImageRequest r) {
        return downloadDrawable(r);
    }

    static Drawable rescaleDrawable(Resources r, Drawable d, int size) {
        return ensureDrawableSize(r, d, size);
    }

    static Drawable getCachedDrawable(String s, int wantedSize, Resources r) {
        return findCachedDrawable(s, wantedSize, r);
    }

    static int viewIdOf(View v) {
        return computeViewId(v);
    }

    static ReentrantLock getUrlLock(String s) {
        return obtainUrlLock(s);
    }

    static void addToCache(String s, Drawable d) {
        putCache(s, d);
    }


    /**
     * Every size cached for one url, keyed by intrinsic height. A second drawable with the same
     * height replaces the first.
     */
    private static class DrawableCache {
        private final SparseArray<Drawable> drawables = new SparseArray<>();

        static void add(DrawableCache cache, Drawable d) {
            cache.put(d);
        }

        static void clearCache(DrawableCache cache) {
            cache.clear();
        }

        private DrawableCache(Drawable d) {
            put(d);
        }

        private void put(Drawable d) {
            if (d != null) {
                drawables.put(d.getIntrinsicHeight(), d);
            }
        }

        private void clear() {

            for (int i = 0; i < drawables.size(); i++) {
                // Detaches each drawable from any view still set as its callback before the array
                // is emptied.
                drawables.valueAt(i).setCallback(null);
            }
            drawables.clear();
        }

        public Pair<Drawable, Boolean> getDrawable(int wantedSize, Resources r) {
            boolean added = false;
            // An exact match needs a drawable whose intrinsic height equals wantedSize.
            Drawable d = drawables.get(wantedSize);
            if (d == null) {
                // SparseArray keeps its keys ascending, so index 0 is the smallest cached height.
                // Example: with heights 48 and 96 cached and 64 wanted, the 48 copy is rescaled to
                // 64 and stored under its new height.
                d = drawables.size() > 0 ? drawables.valueAt(0) : null;
                Logger.logWarning(getLogTag(), "exact size not found in cache, rescale existing (if any)");

                if (d != null) {
                    // Tells findCachedDrawable that a new copy now takes memory and must be
                    // counted.
                    added = true;
                    d = rescaleDrawable(r, d, wantedSize);
                    put(d);
                }
            }
            return new Pair<>(d, added);
        }
    }

    /**
     * Records r's url as the one its view wants and gets the previous value back. The same
     * non-empty url twice for one view means a task for it is still registered, so no second task
     * is submitted and this request gets null, not stale. A different previous url is overwritten,
     * which makes the older task stale (state 1) at its next check.
     */
    private static void scheduleLoad(ImageRequest r, boolean useCache) {
        String currentUrl = viewUrls.put(getViewId(r), getUrl(r));
        if (currentUrl != null) {
            if (currentUrl.compareTo(getUrl(r)) == 0 && currentUrl.length() > 0 && getUrl(r).length() > 0) {
                Logger.logInfo(logTag, "Hungry view ignored. Url=" + currentUrl + " id=" + getViewId(r));
                r.deliver(null);
                return;
            } else {
                Logger.logInfo(logTag, "override task for id=" + ImageLoader.getViewId(r) + " with " + ImageLoader.getUrl(r));
            }
        }
        NetUtils.submitExternalTask(new LoadTask(r, useCache));
    }

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, String> viewUrls = Collections.synchronizedMap(new HashMap<>());

    public static void clearCaches() {
        synchronized (ImageLoader.class) {
            // Forcing cacheSize to the limit makes each swapCaches call rotate. The first drops
            // the old generation and demotes the young one, the second drops that one too, leaving
            // both empty and cacheSize at 0.
            cacheSize = maxCacheSize;
            swapCaches();
            cacheSize = maxCacheSize;
            swapCaches();
        }
    }

    public static void cancelLoad(View view) {
        if (view != null) {
            int viewId = computeViewId(view);
            // With the entry gone, a running task for this view sees state 2 at its next check and
            // delivers null with isStale true.
            viewUrls.remove(viewId);
        }
    }

    public static void load(View imageView, String url, boolean useCache, int desiredSize, ImageCallback callback) {
        loadImage(imageView, url, useCache, desiredSize, callback, true);
    }

    public static void loadImage(View imv, String url, boolean useCache, int desiredSize, ImageCallback callback, boolean circularBitmap) {
        if (MainActivity.getActivity() != null)
        MainActivity.getActivity().runOnUiThread(() -> {
            if (mainHandler == null) mainHandler = new Handler();
        });

        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onImageLoaded(imv, url, null, false);
            return;
        }
        Drawable d;
        if (!useCache) {
            scheduleLoad(new ImageRequest(imv, url, desiredSize, callback, circularBitmap), false);
        } else {
            // On a cache hit the callback runs synchronously on this thread.
            d = findCachedDrawable(url, desiredSize, imv.getResources());
            if (d != null) {
                if (callback != null) {
                    callback.onImageLoaded(imv, url, ensureDrawableSize(imv.getResources(), d, desiredSize), false);
                }
                // Drops any pending entry for the view, so an older task still running for it
                // delivers nothing usable.
                cancelLoad(imv);
            } else {
                scheduleLoad(new ImageRequest(imv, url, desiredSize, callback, circularBitmap), true);
            }
        }
    }

    /**
     * Returns null when r is null, when decoding yields no bitmap, or on any exception or
     * OutOfMemoryError.
     */
    private static Drawable downloadDrawable(ImageRequest r) {
        if (r == null) return null;
        try {
            Resources res = getView(r).getContext().getResources();

            Bitmap bmp;
            try (InputStream inputStream = new URL(getUrl(r)).openStream()) {
                bmp = BitmapUtils.decodeSampledBitmap(inputStream, getWantedSize(r), getWantedSize(r));
            }

            if (bmp != null) {
                // Only the height is compared. Any mismatch goes through a centre crop to a
                // wantedSize square, which also fixes the width.
                if (bmp.getHeight() != getWantedSize(r)) {
                    Logger.logWarning(logTag, "rescaling because fresh bitmap doesn't match exactly=" + bmp.getHeight() + " wantedHeight=" + getWantedSize(r));
                    bmp = cropToSquare(bmp, getWantedSize(r));
                }

                if (isCircular(r)) {
                    Logger.logWarning(logTag, "creating circular drawable");
                    RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(res, bmp);
                    d.setCircular(isCircular(r));
                    d.setGravity(Gravity.FILL);
                    return d;
                }
                return new BitmapDrawable(res, bmp);
            }
            return null;

        } catch (Exception | OutOfMemoryError e) {
            if (e instanceof OutOfMemoryError) {
                Logger.logInfo(logTag, "Not enough memory for images. Will clear cache and cancel current request this time");
                // Rotates the cache generations through swapCaches before giving up on this
                // request.
                swapCaches();
            }
        }
        return null;
    }

    /**
     * Adds d to whichever generation already has the url, checking the young one first; otherwise
     * it starts a new entry in the young one. The bytes always count toward cacheSize, even when
     * the entry lives in oldCache. Reaching maxCacheSize triggers a rotation at once.
     */
    private static void putCache(String url, Drawable d) {
        synchronized (ImageLoader.class) {
            if (d != null) {
                DrawableCache drawableCache = cache.get(url);

                if (drawableCache == null) {
                    drawableCache = oldCache.get(url);
                }
                if (drawableCache == null) {
                    drawableCache = new DrawableCache(d);
                    cache.put(url, drawableCache);
                } else {
                    DrawableCache.add(drawableCache, d);
                }
                int sizeInBytes = getDrawableSize(d);
                cacheSize += sizeInBytes;
                Logger.logInfo(logTag, "tryAddToCache succeeded, newCacheSize=" + ImageLoader.cacheSize + " byAdding=" + sizeInBytes);
            }
            if (cacheSize >= maxCacheSize) {
                Logger.logInfo(logTag, "cache too big, clearing it: cacheSize=" + ImageLoader.cacheSize);
                swapCaches();
            }
        }
    }

    /**
     * Rotates only once the budget is reached: old drawables are detached and dropped, the young
     * map becomes the old one, and counting restarts at zero. Example with a 40265318-byte budget:
     * a 200x200 ARGB_8888 image adds 160000 bytes, and if that lifts the total to 40300000 the
     * caches rotate.
     */
    private static synchronized void swapCaches() {
        if (cacheSize >= maxCacheSize) {
            for (Map.Entry<String, ImageLoader.DrawableCache> entry : oldCache.entrySet()) {
                DrawableCache.clearCache(entry.getValue());
            }
            oldCache.clear();

            oldCache = cache;
            cache = new HashMap<>();
            cacheSize = 0;
            Logger.logInfo(logTag, "swapped caches");
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable with a positive intrinsic size,
     * such as a RoundedBitmapDrawable, is drawn into a new ARGB_8888 bitmap, so its masking is
     * included. Otherwise the result is null.
     */
    public static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return bm;
        }
        return null;
    }

    /**
     * Centre-crops from into a newSize square: the shorter side is scaled to newSize, and the
     * longer side is centred and trimmed. A null source gives a blank square.
     */
    private static Bitmap cropToSquare(Bitmap from, int newSize) {
        Bitmap bitmap = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        if (from == null) {
            return bitmap;
        }
        float width = from.getWidth();
        float height = from.getHeight();
        if (bitmap == null) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Matrix transform = new Matrix();
        float ratio;
        // If either dimension is zero, the matrix stays identity and the source is drawn unscaled
        // at the top-left.
        if (height != 0f && width != 0f) {
            if (width > height) {
                // Example: 200x100 into 50 gives ratio 0.5 and a scaled width of 100. The shift is
                // (50 - 100) / 2 = -25, so the middle 50 columns remain.
                ratio = newSize / height;
                transform.postTranslate((newSize - (ratio * width)) / 2, 0);
            } else {
                ratio = newSize / width;
                transform.postTranslate(0, (newSize - (ratio * height)) / 2);
            }
            // preScale applies the scaling before the translation already in the matrix, so the
            // shift above is measured in output pixels.
            transform.preScale(ratio, ratio);
        }
        Paint p = new Paint();
        p.setFilterBitmap(true);
        canvas.drawBitmap(from, transform, p);
        return bitmap;
    }

    public static Bitmap decodeBase64Bitmap(String bitmapAsBase64) {
        // decodeByteArray returns null when the bytes are not an image.
        byte[] decodedByte = Base64.decode(bitmapAsBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String imgBase64 = "";
        // An empty string comes back when compression yields nothing. Base64.DEFAULT wraps the
        // output with line breaks.
        byte[] bytes = BitmapUtils.compressToJpegBytes(bitmap);
        if (bytes != null) {
            imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return imgBase64;
    }

    private static Drawable ensureDrawableSize(Resources r, Drawable d, int size) {
        // Only RoundedBitmapDrawable drawables are rebuilt. Other drawables are returned at their current size.
        if (!(d instanceof RoundedBitmapDrawable)) {
            Logger.logWarning(logTag, "cannot scale unknown drawable type, check the code.");
            return d;
        }
        // Rebuilds when either dimension differs, centre-cropping the backing bitmap into a
        // size-by-size square.
        if (d.getIntrinsicWidth() != size || d.getIntrinsicHeight() != size) {
            Logger.logWarning(logTag, "cached image needs rescale from=" + d.getIntrinsicHeight() + " to=" + size);
            RoundedBitmapDrawable cir = (RoundedBitmapDrawable) d;
            if (cir.getBitmap() != null) {
                try {
                    Bitmap bmp = cropToSquare(cir.getBitmap(), size);
                    RoundedBitmapDrawable scaled = RoundedBitmapDrawableFactory.create(r, bmp);
                    // The rebuilt drawable takes setCircular from the source's isCircular and FILL gravity, as
                    // set in downloadDrawable.
                    scaled.setCircular(cir.isCircular());
                    scaled.setGravity(Gravity.FILL);
                    return scaled;
                } catch (NullPointerException e) {
                    Logger.logError(logTag, "NPE in ensureSize. See stack trace:");
                    e.printStackTrace();
                }
            }
        }
        // With a matching size, a missing bitmap or an NPE, the drawable comes back unchanged.
        return d;
    }

    /**
     * Estimates bytes as pixel count times bytes per pixel taken from the bitmap config, so
     * 100x100 ARGB_8888 gives 4 × 100 × 100 = 40000. Drawables that are not a BitmapDrawable,
     * including RoundedBitmapDrawable, count 4 bytes per intrinsic pixel, or 0 when a dimension is
     * unknown (-1).
     */
    private static int getDrawableSize(Drawable d) {
        int size = 0;

        if (d instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) d;
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null) {
                return 0;
            }
            Bitmap.Config config = bitmap.getConfig();
            if (config == Bitmap.Config.ARGB_8888) {
                size = 4;
            } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
                size = 2;
            } else {
                // Any other config, or none at all, counts as one byte per pixel.
                size = 1;
            }

            size = size * bitmap.getWidth() * bitmap.getHeight();

        } else {
            if (d == null || d.getIntrinsicHeight() == -1 || d.getIntrinsicWidth() == -1) {
                size = 0;
            } else {
                size = 4 * d.getIntrinsicWidth() * d.getIntrinsicHeight();
            }
        }
        return size;
    }

    /**
     * Searches the young generation, then the old one, under the class monitor shared with
     * putCache and swapCaches. A rescaled copy made in a young entry adds its bytes to cacheSize.
     * One made in an old entry is stored there but not counted.
     */
    private static synchronized Drawable findCachedDrawable(String url, int wantedSize, Resources r) {
        if (TextUtils.isEmpty(url)) return null;
        Drawable d = null;
        if (cache.containsKey(url)) {
            DrawableCache drawableCache = cache.get(url);
            if (drawableCache != null) {
                Pair<Drawable, Boolean> drawablePair = drawableCache.getDrawable(wantedSize, r);
                d = drawablePair.first;
                if (d != null && drawablePair.second) {
                    cacheSize += getDrawableSize(d);
                }
            }
        }
        if (d == null && oldCache.containsKey(url)) {
            DrawableCache drawableCache = oldCache.get(url);
            if (drawableCache != null) {
                d = drawableCache.getDrawable(wantedSize, r).first;
            }
        }
        return d;
    }
}
