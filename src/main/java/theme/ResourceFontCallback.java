/*
 * Passes font-load results to a TypefaceApplier. It forwards the loaded typeface, or on failure
 * the typeface given at construction. After cancel is called, both outcomes are dropped, so the
 * applier receives nothing further.
 */
package theme;

import android.graphics.Typeface;

public final class ResourceFontCallback extends FontCallback {
    private final TypefaceApplier callback;
    private boolean cancelled;
    private final Typeface typeface;

    public ResourceFontCallback(final TypefaceApplier applier, final Typeface typeface) {
        this.typeface = typeface;
        this.callback = applier;
    }

    private void applyIfNotCancelled(final Typeface typeface) {
        if (!this.cancelled) {
            this.callback.apply(typeface);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void onFontRetrievalFailed(final int reason) {
        // The failure reason is ignored; the constructor's typeface is applied instead.
        this.applyIfNotCancelled(this.typeface);
    }

    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean fontResolvedSynchronously) {
        this.applyIfNotCancelled(typeface);
    }

    public interface TypefaceApplier {
        void apply(Typeface typeface);
    }
}
