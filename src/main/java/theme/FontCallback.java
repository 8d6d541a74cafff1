/*
 * Abstract receiver for a font load's outcome: a failure reason or a typeface.
 */
package theme;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrievalFailed(int reason);
    public abstract void onFontRetrieved(final Typeface typeface, final boolean fontResolvedSynchronously);
}
