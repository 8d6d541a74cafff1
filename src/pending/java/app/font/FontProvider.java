/*
 * Public entry points for requesting downloadable fonts, plus the value types that carry results.
 * fetchFontFamily and fetchTypeface pass their arguments on to helper classes. fetchTypefaceAsync
 * wraps the caller's callback so it is delivered through the given handler, then issues either a
 * blocking or a non-blocking request. FontFamilyResult pairs a status code with one or more font
 * arrays, and FontInfo describes one font by URI, collection index, weight, italic flag and result
 * code.
 */
package app.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import app.pool.Preconditions;

import java.util.Collections;
import java.util.List;

public class FontProvider {
    public static FontFamilyResult fetchFontFamily(Context context, CancellationSignal cancellationSignal, FontRequest fontRequest) throws PackageManager.NameNotFoundException {
        return AppSummary.getFontFamilyResult(context, R.FontRequestMapper.map(fontRequest), cancellationSignal);
    }

    public static Typeface fetchTypeface(Context context, CancellationSignal cancellationSignal, FontInfo[] fontInfoArr) {
        return R.TypefaceLoader.createTypeface(context, cancellationSignal, fontInfoArr, 0);
    }

    public static Typeface fetchTypefaceAsync(Context context, List<FontRequest> list, int style, boolean isBlockingFetch, int timeout, Handler handler, FontCallback fontCallback) {
        // The adapter delivers callbacks by posting them to the given handler.
        CallbackAdapter callbackAdapter = new CallbackAdapter(fontCallback, FontExecutors.createHandlerExecutor(handler));
        if (isBlockingFetch) {
            // A blocking fetch accepts exactly one request. For example, two requests throw
            // IllegalArgumentException, and an empty list fails at list.get(0).
            if (list.size() > 1) {
                throw new IllegalArgumentException("Fallbacks with blocking fetches are not supported for performance reasons");
            }
            return SubscriptionInfo.requestFontSync(context, list.get(0), callbackAdapter, style, timeout);
        }
        return SubscriptionInfo.requestFontAsync(context, list, style, null, callbackAdapter);
    }

    /**
     * Both methods throw NullPointerException through throw null unless a subclass overrides them.
     */
    public static class FontCallback {
        public void onError(int reason) {
            throw null;
        }

        public void onTypefaceLoaded(Typeface typeface) {
            throw null;
        }
    }

    public static class FontFamilyResult {
        private final int statusCode;
        private final List<FontInfo[]> fontFamilies;

        @Deprecated
        public FontFamilyResult(int statusCode, FontInfo[] fontInfoArr) {
            this.statusCode = statusCode;
            // A single array is stored as a one-element list, so getFonts and hasMultipleFamilies
            // work the same for both constructors.
            this.fontFamilies = Collections.singletonList(fontInfoArr);
        }

        FontFamilyResult(int statusCode, List<FontInfo[]> fontHolder) {
            this.statusCode = statusCode;
            this.fontFamilies = fontHolder;
        }

        static FontFamilyResult create(int statusCode, List<FontInfo[]> list) {
            return new FontFamilyResult(statusCode, list);
        }

        static FontFamilyResult createSingle(int statusCode, FontInfo[] fontInfoArr) {
            return new FontFamilyResult(statusCode, fontInfoArr);
        }

        public List<FontInfo[]> getFontFamilies() {
            return this.fontFamilies;
        }

        public FontInfo[] getFonts() {
            // Returns the first family and fails on an empty list.
            return this.fontFamilies.get(0);
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        boolean hasMultipleFamilies() {
            return this.fontFamilies.size() > 1;
        }
    }

    public static class FontInfo {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;

        @Deprecated
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            // A null URI is rejected here.
            this.uri = Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        static FontInfo create(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public Uri getUri() {
            return this.uri;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }
}
