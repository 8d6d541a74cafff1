package links;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Resolves the link the app was launched with. The link is the launch intent's data URI; without
 * one the task succeeds with null.
 */
public class DeepLinks {
    private static final DeepLinks INSTANCE = new DeepLinks();

    public static DeepLinks getInstance() {
        return INSTANCE;
    }

    public Task<DeepLinkData> getLink(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        return Tasks.forResult(uri != null ? new DeepLinkData(uri) : null);
    }
}
