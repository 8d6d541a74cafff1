/*
 * Hands callers the JSON browsing data held by the shared BrowsingRepository instance, keeping no
 * state of its own.
 */
package app.quadetix;

import app.data.subscription.BrowsingRepository;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public final class ConfigViewModel extends ViewModel {
    public final JSONObject getConfig() {
        return BrowsingRepository.INSTANCE.getBrowsingData();
    }
}
