/*
 * Builds the list of products offered for install once, when the view model is created, and
 * publishes it through LiveData. Protection always comes first; VPN, password manager and parental
 * entries follow in that order when the profile and subscription checks allow them. The list is
 * never rebuilt, so profile or subscription changes only show up in a new instance.
 */
package app.install.choose;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.devices.list.ProfileManager;
import app.profile.UserProfile2;
import app.subscription.SubscriptionManager;

import install.InstallRepository;
import install.Product;
import install.ProductItem;

import java.util.List;

public final class FeatureListViewModel extends ViewModel {

    private final MutableLiveData<List<ProductItem>> features;

    public FeatureListViewModel() {
        super();
        this.features = new MutableLiveData<>();
        loadFeatures();
    }

    private final void loadFeatures() {
        List<ProductItem> items = CollectionsKt.mutableListOf(
                new ProductItem(Product.PROTECTION)
        );
        UserProfile2 userProfile = ProfileManager.getProfileStore();
        Intrinsics.checkNotNullExpressionValue(userProfile, "getUserProfile(...)");
        // VPN is offered to a user with no linked provider, to an organization admin, or when the
        // subscription includes VPN; a linked non-admin without VPN gets no VPN entry.
        if (!userProfile.isProviderLinked() || userProfile.isOrganizationAdmin() || SubscriptionManager.hasVpn()) {
            items.add(new ProductItem(Product.VPN));
        }
        if (SubscriptionManager.hasSecurePass()) {
            items.add(new ProductItem(Product.PASSWORD_MANAGER));
        }
        if (SubscriptionManager.hasParentalAdvisor()) {
            items.add(new ProductItem(Product.PARENTAL));
        }
        // LiveData.setValue must run on the main thread, so this view model has to be constructed
        // there.
        this.features.setValue(items);
    }

    public final LiveData<List<ProductItem>> getFeatures() {
        return this.features;
    }

    public final boolean isAvailable() {
        return InstallRepository.INSTANCE.isPmInstallEnabled();
    }
}
