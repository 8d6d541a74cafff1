/*
 * Reads share-link fields from a JSON response, either the link alone or the link together with
 * its validity as an InstallShareLink.
 */
package install;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ShareLinkParser {

    public static final ShareLinkParser INSTANCE = new ShareLinkParser();

    private ShareLinkParser() {
    }

    public static final String getLink(JSONObject response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // optString returns an empty string for a missing key, so an absent link yields an empty
        // result.
        String link = response.optString("link");
        return link == null ? "" : link;
    }

    public static final InstallShareLink parseShareLink(JSONObject response) {
        Intrinsics.checkNotNullParameter(response, "response");

        String link = response.optString("link");
        Intrinsics.checkNotNullExpressionValue(link, "optString(...)");

        // A missing or non-numeric validity becomes 0.
        long validity = response.optLong("validity");
        return new InstallShareLink(link, validity);
    }
}
