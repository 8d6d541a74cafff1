package app.uri;

import android.net.Uri;

/**
 * Provides utility functions for parsing URLs
 */
public final class UriParser {

    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final UriParser INSTANCE = new UriParser();

    private UriParser() {
    }

    /**
     * Parse a string URL into Uri
     */
    public final Uri parse(String url) {
        return Uri.parse(url);
    }
}
