/*
 * Answers isAllowed straight from SubscriptionManager.hasBoxSecureEdition and holds no state of
 * its own.
 */
package app.quadetix;

import app.subscription.SubscriptionManager;

import androidx.lifecycle.ViewModel;

public final class PrivacyViewModel extends ViewModel {
    public final boolean isAllowed() {
        return SubscriptionManager.hasBoxSecureEdition();
    }
}
