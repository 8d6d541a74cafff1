/*
 * Holds the launch intent's data URI; DeepLinks builds one only for a non-null URI.
 */
package links;

import android.net.Uri;

/** A resolved launch link. */
public class DeepLinkData {
    private final Uri uri;

    public DeepLinkData(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
