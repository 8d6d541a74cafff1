/*
 * Backs a screen that lists a profile's licenses and removes a profile. Two load states,
 * subscriptionStatus and, for owner profiles only, the subscription manager's state, feed a
 * MediatorLiveData that reports one merged LoadState. ProfileListener callbacks on the given
 * Profile and on the profile store write those states and the remove progress. Construction wires
 * the sources, registers the store listener and calls updateSession(true), which either reloads
 * the profile store or loads the given profile and refreshes subscriptions; onCleared unregisters
 * both listeners. getLicenses turns the subscription list into display items, filtering apps and
 * hiding some bundles.
 */
package app.quadetix;

import kotlin.jvm.internal.Intrinsics;
import app.subscription.AppSummary;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionItemFactory;
import app.subscription.SubscriptionListItem;
import app.subscription.SubscriptionManager;
import app.subscription.ApplicationCategory;
import app.subscription.SharedAccount;

import app.common2.ContactImporter;
import app.common2.LoadState;
import app.common2.NetUtils;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.connect.DataError;
import app.device2.DeviceManagerV2;
import app.device2.DevicesRepository;
import app.device3.DeviceItem;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;
import install.InstallRepository;
import app.profile.UserProfile2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class ProfileRemoveViewModel extends AndroidViewModel {
    private final Application application;
    /**
     * Profile passed to the constructor; it may be null, every use checks for that, and
     * startSubscription then passes a null id.
     */
    private final Profile licenseRepo;
    /**
     * Merged state; like any MediatorLiveData it only observes its sources while it has an active
     * observer.
     */
    private final MediatorLiveData<LoadState> stateLive = new MediatorLiveData<>();
    /**
     * Starts as Loading and is then set by licenseCallback and updateLicenseState, so the merged
     * state reads Loading until the first result arrives.
     */
    private final MutableLiveData<LoadState> subscriptionStatus;
    private final LiveData<LoadState> licenseStatus;
    /**
     * Inputs to the merged state; subscriptionStatus is always added, so the list is never empty
     * once the constructor finishes.
     */
    private final List<LiveData<LoadState>> sources;
    private final Observer<LoadState> sourceObserver;
    private final MutableLiveData<ProfileRemoveState> removeStateLive;
    /**
     * Registered on licenseRepo and handed to confirmRemove; it writes subscriptionStatus and
     * removeStateLive.
     */
    private final ProfileManager.ProfileListener licenseCallback;
    /**
     * Registered on the profile store; it reacts only to image updates for the store's own profile
     * id.
     */
    private final ProfileManager.ProfileListener profileCallback;
    /**
     * Profile store read once at construction; null means no store listener, no store reload and
     * an empty getLastUpdatedText.
     */
    private UserProfile2 profile;

    /**
     * Snapshot of remove progress posted to removeStateLive: onRemovingChanged posts started true,
     * didStart from the listener and ended false, while onRemoveResult posts only ended true with
     * the reported error, if any.
     */
    public static final class ProfileRemoveState {
        private boolean started;
        private boolean didStart;
        private boolean ended;
        private DataError error;

        public ProfileRemoveState(boolean started, boolean didStart, boolean ended, DataError error) {
            this.started = started;
            this.didStart = didStart;
            this.ended = ended;
            this.error = error;
        }

        public final boolean getDidStart() {
            return this.didStart;
        }

        public final boolean getEnded() {
            return this.ended;
        }

        public final DataError getError() {
            return this.error;
        }

        public final boolean getStarted() {
            return this.started;
        }

        public final void setEnded(boolean ended) {
            this.ended = ended;
        }

        /**
         * Equal only when all four fields match, the error compared with areEqual so two null
         * errors match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ProfileRemoveState)) {
                return false;
            }
            ProfileRemoveState profileRemoveState = (ProfileRemoveState) obj;
            if (this.started != profileRemoveState.started) {
                return false;
            }
            if (this.didStart != profileRemoveState.didStart) {
                return false;
            }
            if (this.ended != profileRemoveState.ended) {
                return false;
            }
            if (!Intrinsics.areEqual(this.error, profileRemoveState.error)) {
                return false;
            }
            return true;
        }

        public final void setStarted(boolean started) {
            this.started = started;
        }

        /**
         * Combines all four fields with the usual 31 multiplier; for example all false with a null
         * error gives ((1237*31+1237)*31+1237)*31 = 38078571, since Boolean.hashCode(false) is
         * 1237.
         */
        @Override
        public int hashCode() {
            int iHashCode = ((((Boolean.hashCode(this.started) * 31) + Boolean.hashCode(this.didStart)) * 31) + Boolean.hashCode(this.ended)) * 31;
            DataError dataError = this.error;
            return iHashCode + (dataError == null ? 0 : dataError.hashCode());
        }

        @Override
        public String toString() {
            return "ProfileRemoveState(started=" + this.started + ", didStart=" + this.didStart + ", ended=" + this.ended + ", error=" + this.error + ")";
        }
    }

    /**
     * The application must be non-null, the profile may be null. Order matters: sources are filled
     * before the addSource loop, and the store listener is registered before updateSession so
     * callbacks from the first load reach this model.
     */
    public ProfileRemoveViewModel(Application application, Profile profile) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.application = application;
        this.licenseRepo = profile;
        // Initial Loading keeps the merged state at Loading until a callback or load result
        // replaces it.
        this.subscriptionStatus = new MutableLiveData<>(LoadState.Loading.INSTANCE);
        this.licenseStatus = SubscriptionManager.getStateLiveData();
        this.sources = new ArrayList<>();
        this.removeStateLive = new MutableLiveData<>();
        // Combined state priority: Idle, then Loading, then Error, else Done.
        this.sourceObserver = (LoadState state) -> {
            Intrinsics.checkNotNullParameter(state, "it");
            // Each pass rereads every source's current value instead of using the value passed in;
            // for example license Done and subscription Loading gives Loading, while any Idle
            // source wins over both.
            List<LiveData<LoadState>> sourcesLocal = this.sources;
            if (!sourcesLocal.isEmpty()) {
                Iterator<LiveData<LoadState>> it = sourcesLocal.iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() instanceof LoadState.Idle) {
                        stateLive.setValue(LoadState.Idle.INSTANCE);
                        return;
                    }
                }
            }

            List<LiveData<LoadState>> sourcesLocal2 = this.sources;
            if (!sourcesLocal2.isEmpty()) {
                Iterator<LiveData<LoadState>> it = sourcesLocal2.iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() instanceof LoadState.Loading) {
                        stateLive.setValue(LoadState.Loading.INSTANCE);
                        return;
                    }
                }
            }

            List<LiveData<LoadState>> sourcesLocal3 = this.sources;
            if (!sourcesLocal3.isEmpty()) {
                Iterator<LiveData<LoadState>> it = sourcesLocal3.iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() instanceof LoadState.Error) {
                        // Second scan finds the first erroring source and republishes its own
                        // Error, keeping its details.
                        Iterator<LiveData<LoadState>> sourceIterator = this.sources.iterator();
                        while (true) {
                            if (!sourceIterator.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            LiveData<LoadState> source = sourceIterator.next();
                            if (source.getValue() instanceof LoadState.Error) {
                                LoadState loadState = source.getValue();
                                if (loadState instanceof LoadState.Error) {
                                    stateLive.setValue(loadState);
                                    return;
                                }
                                stateLive.setValue(new LoadState.Error(DataError.ErrorCode.defaultError()));
                                return;
                            }
                        }
                    }
                }
            }
            // Reached when no source is Idle, Loading or Error, which includes sources whose value
            // is still null.
            stateLive.setValue(LoadState.Done.INSTANCE);
        };
        this.licenseCallback = new ProfileManager.ProfileListener() {
            @Override
            public void onImageUpdated(NetUtils.ResponseError responseError, String profileId) {
                MutableLiveData<LoadState> status = ProfileRemoveViewModel.this.subscriptionStatus;
                // A response error becomes an Error built from its errorId and extraData; no error
                // means Done.
                LoadState error = responseError != null ? new LoadState.Error(new DataError(responseError.errorId, responseError.extraData)) : LoadState.Done.INSTANCE;
                status.setValue(error);
            }

            @Override
            public void onRemoveResult(DataError dataError) {
                // Remove finished: started and didStart false, ended true, carrying the reported
                // error.
                ProfileRemoveViewModel.this.getRemoveState().setValue(new ProfileRemoveState(false, false, true, dataError));
            }

            @Override
            public void onProfilesUpdated(DataError dataError) {
                MutableLiveData<LoadState> status = ProfileRemoveViewModel.this.subscriptionStatus;
                // Same mapping as onImageUpdated, copying the id and extra data into a new
                // DataError.
                LoadState error = dataError != null ? new LoadState.Error(new DataError(dataError.getId(), dataError.getExtraData())) : LoadState.Done.INSTANCE;
                status.setValue(error);
            }

            @Override
            public void onRemovingChanged(String profileId, boolean started) {
                // Progress update: started is always true here, and the listener's own flag goes
                // into didStart.
                ProfileRemoveViewModel.this.getRemoveState().setValue(new ProfileRemoveState(true, started, false, null));
            }
        };
        // Only onImageUpdated acts. An update for a different profile id is ignored; a matching
        // one forces a license refresh.
        this.profileCallback = new ProfileManager.ProfileListener() {
            @Override
            public void onImageUpdated(NetUtils.ResponseError responseError, String profileId) {
                Profile profileOf = ProfileRemoveViewModel.this.profile;
                if (Intrinsics.areEqual(profileId, profileOf != null ? profileOf.profileId : null)) {
                    // A forced update may also call refreshSubscriptions when the given profile is
                    // an owner.
                    ProfileRemoveViewModel.this.updateLicenseState(true);
                }
            }

            @Override
            public void onRemoveResult(DataError dataError) {
            }

            @Override
            public void onProfilesUpdated(DataError dataError) {
            }

            @Override
            public void onRemovingChanged(String profileId, boolean started) {
            }
        };
        // Only owner profiles also wait on the subscription manager's state; for others the merged
        // state follows subscriptionStatus alone.
        if (profile != null && profile.isOwner) {
            this.sources.add(this.licenseStatus);
        }

        this.sources.add(this.subscriptionStatus);
        // Every source gets the same observer, which rereads all sources, so a change in any one
        // recomputes the whole merge.
        for (int i = 0, size = this.sources.size(); i < size; i++) {
            this.stateLive.addSource(this.sources.get(i), this.sourceObserver);
        }

        // The store is read before updateSession so setProfileEnabled has something to load.
        UserProfile2 userProfile2 = ProfileManager.getProfileStore();
        this.profile = userProfile2;
        if (userProfile2 != null) {
            userProfile2.addListener(this.profileCallback);
        }

        // The first load is forced.
        updateSession(true);
    }

    /**
     * Asks the profile store to load, passing force through; does nothing without a store.
     */
    private final void setProfileEnabled(boolean force) {
        UserProfile2 userProfile2 = this.profile;
        if (userProfile2 != null) {
            userProfile2.loadProfile(force);
        }
    }

    /**
     * For a profile with a non-empty id, registers licenseCallback and starts its load;
     * separately, owner profiles get a subscription refresh when forced or while the subscription
     * manager is still Loading. addListener runs on each call.
     */
    private final void updateLicenseState(boolean force) {
        Profile profile;
        Profile profile2 = this.licenseRepo;
        String str = profile2 != null ? profile2.profileId : null;
        if (str != null && str.length() != 0 && (profile = this.licenseRepo) != null) {
            profile.addListener(this.licenseCallback);
            // A true return sets Idle, which outranks every other state in the merge, so the
            // screen shows Idle until a callback sets Error or Done.
            if (profile.load()) {
                this.subscriptionStatus.setValue(LoadState.Idle.INSTANCE);
            }
        }
        // When not forced and the manager's state is Done or Error, no refresh is requested.
        if (force || (SubscriptionManager.getState() instanceof LoadState.Loading)) {
            Profile profile3 = this.licenseRepo;
            if (profile3 != null && profile3.isOwner) {
                SubscriptionManager.refreshSubscriptions();
            }
        }
    }

    /**
     * Hands the profile id, possibly null, and licenseCallback to confirmRemove; any progress or
     * result reported through that listener lands in removeStateLive.
     */
    public final void startSubscription(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Profile profile = this.licenseRepo;
        ContactImporter.confirmRemove(activity, profile != null ? profile.profileId : null, this.licenseCallback);
    }

    /**
     * When the given profile has the owner profile's id, only the profile store is reloaded; any
     * other profile goes through updateLicenseState.
     */
    public final void updateSession(boolean force) {
        Profile profile = this.licenseRepo;
        if (Intrinsics.areEqual(profile != null ? profile.profileId : null, ProfileManager.getOwnerProfile().profileId)) {
            setProfileEnabled(force);
        } else {
            updateLicenseState(force);
        }
    }

    /**
     * Unregisters the store listener and then the license listener so neither object keeps calling
     * back into this model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        UserProfile2 userProfile2 = this.profile;
        if (userProfile2 != null) {
            userProfile2.removeListener(this.profileCallback);
        }

        Profile profile = this.licenseRepo;
        if (profile != null) {
            profile.removeListener(this.licenseCallback);
        }
    }

    /**
     * Returns empty when there is no profile or the timestamp is Long.MIN_VALUE. A date in the
     * current year gives the full month name in the default locale, and an earlier year gives just
     * the year number.
     */
    public final String getLastUpdatedText() {
        UserProfile2 profile = this.profile;
        if (profile == null) {
            return "";
        }

        // Long.MIN_VALUE marks an unset creation timestamp.
        long createdTs = profile.getCreatedTs();
        if (createdTs == Long.MIN_VALUE) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdTs);
        Calendar currentCalendar = Calendar.getInstance();
        // Both calendars use the default time zone, so the year is judged in local time; a
        // timestamp from March of the current year gives "March" in an English locale.
        if (currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            String displayNameLong = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            return displayNameLong != null ? displayNameLong : "";
        }

        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Same flow as getSubscriptionProducts; each call wraps it in a new LiveData.
     */
    public final LiveData<List<DeviceItem>> getAvailableProducts() {
        return FlowLiveDataConversions.asLiveData(DeviceManagerV2.INSTANCE.getAllDevicesFlow());
    }

    /**
     * Returns the matching bundle's product code, or "" when no bundle has that id or its code is
     * null.
     */
    public final String getAppName(String bundleId) {
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        SubscriptionBundle bundle = SubscriptionManager.findSubscriptionByBundleId(bundleId);
        if (bundle != null) {
            String productCode = bundle.getProductCode();
            if (productCode != null) {
                return productCode;
            }
        }

        return "";
    }

    public final LiveData<List<DeviceItem>> getSubscriptionProducts() {
        return FlowLiveDataConversions.asLiveData(DeviceManagerV2.INSTANCE.getAllDevicesFlow());
    }

    /**
     * Merged state produced by sourceObserver.
     */
    public final MediatorLiveData<LoadState> getLicenseState() {
        return this.stateLive;
    }

    /**
     * Holds no value until the first remove callback arrives.
     */
    public final MutableLiveData<ProfileRemoveState> getRemoveState() {
        return this.removeStateLive;
    }

    /**
     * Maps the subscription list through a function rerun on each change; each call returns a new
     * LiveData.
     */
    public final LiveData<List<SubscriptionListItem>> getLicenses() {
        LiveData<List<SubscriptionListItem>> licenses = Transformations.map(SubscriptionManager.getSubscriptionsLiveData(), list -> {
            Intrinsics.checkNotNullParameter(list, "subs");
            ArrayList<SubscriptionListItem> arrayList = new ArrayList<>();
            // Sorted once; the loops below share this order, so output items keep it.
            List<SubscriptionBundle> subscriptionBundles = SubscriptionItemFactory.instance.sortSubscriptions(list);
            // Both flags are searched over the full list first, because hiding the iOS security
            // bundle depends on the other bundle being present anywhere in the list, not only
            // earlier.
            boolean hasIosProtection = false;
            for (SubscriptionBundle bundle : subscriptionBundles) {
                if (Intrinsics.areEqual(bundle.getBundleId(), "com.lantavia.iosprotection")) {
                    hasIosProtection = true;
                    break;
                }
            }

            boolean hasIosSecurity = false;
            for (SubscriptionBundle bundle : subscriptionBundles) {
                if (Intrinsics.areEqual(bundle.getBundleId(), "com.lantavia.iossecurity")) {
                    hasIosSecurity = true;
                    break;
                }
            }

            for (SubscriptionBundle sortedLicense : subscriptionBundles) {
                List<AppSummary> applications = sortedLicense.getApplications();
                ArrayList<AppSummary> filteredApps = new ArrayList<>();

                // Drops the password manager app, matched by exact app id, from each bundle's
                // application list; the remaining apps keep their order.
                for (AppSummary appSummary : applications) {
                    if (!Intrinsics.areEqual(appSummary.getAppId(), "com.lantavia.passwordmanager")) {
                        filteredApps.add(appSummary);
                    }
                }

                // Builds a copy carrying filteredApps; everything below reads this copy rather
                // than the sorted bundle, except the bundle id in the skip check.
                SubscriptionBundle subscriptionBundleCopyWithDefaults = SubscriptionBundle.copy$default(sortedLicense, 0L, null, null, null, null, null, null, 0, 0, 0L, 0L, 0L, 0L, null, null, false, filteredApps, false, false, null, 0, 2031615, null);
                // Bundles with an empty serviceId or friendlyName produce no item.
                if (subscriptionBundleCopyWithDefaults.getServiceId().length() > 0 && subscriptionBundleCopyWithDefaults.getFriendlyName().length() > 0) {
                    // The iOS security bundle is hidden when both iOS bundles are present.
                    boolean skipBundle = Intrinsics.areEqual(sortedLicense.getBundleId(), "com.lantavia.iossecurity") && hasIosProtection && hasIosSecurity;
                    // Items and the name resource are computed before the skip check, so they are
                    // built even for a hidden bundle.
                    List<ApplicationCategory> subscriptionProduct = SubscriptionItemFactory.instance.getItems(subscriptionBundleCopyWithDefaults, this.application.getBaseContext());
                    int productNameRes = SubscriptionItemFactory.getProductNameRes(subscriptionBundleCopyWithDefaults);
                    if (!skipBundle) {
                        // Field mapping: serviceId goes to productGroupId, bundleId to id,
                        // friendlyName to subscriptionId, and the name resource is resolved to
                        // text through the application.
                        String productGroupId = subscriptionBundleCopyWithDefaults.getServiceId();
                        String id = subscriptionBundleCopyWithDefaults.getBundleId();
                        String subscriptionId = subscriptionBundleCopyWithDefaults.getFriendlyName();
                        String typeName = this.application.getString(productNameRes);
                        Intrinsics.checkNotNullExpressionValue(typeName, "getString(...)");
                        int productPriority = subscriptionBundleCopyWithDefaults.getProductPriority();
                        int slotsUsed = subscriptionBundleCopyWithDefaults.getSlotsUsed();
                        int totalSlots = subscriptionBundleCopyWithDefaults.getTotalSlots();
                        long activationTime = subscriptionBundleCopyWithDefaults.getActivationTime();
                        long expireTime = subscriptionBundleCopyWithDefaults.getExpireTime();
                        int daysRemaining = subscriptionBundleCopyWithDefaults.getDaysRemaining();
                        SubscriptionListItem.SubscriptionType licenseType = resolveLicenseType(subscriptionBundleCopyWithDefaults);
                        boolean free = subscriptionBundleCopyWithDefaults.isFree();
                        boolean recurrent = subscriptionBundleCopyWithDefaults.isRecurrent();
                        long billingDate = subscriptionBundleCopyWithDefaults.getBillingDate();
                        boolean trial = subscriptionBundleCopyWithDefaults.isTrial();
                        String planName = subscriptionBundleCopyWithDefaults.getPlanName();
                        boolean mspBundle = subscriptionBundleCopyWithDefaults.isMspBundle();
                        String lifecycle = subscriptionBundleCopyWithDefaults.getLifecycle();
                        boolean autoRenew = subscriptionBundleCopyWithDefaults.isAutoRenew();
                        List<SharedAccount> accounts = subscriptionBundleCopyWithDefaults.getAccounts();
                        int maxShares = subscriptionBundleCopyWithDefaults.getMaxShares();
                        SubscriptionListItem item = new SubscriptionListItem(productGroupId, id, typeName, subscriptionId, productPriority, slotsUsed, totalSlots, activationTime, expireTime, daysRemaining, licenseType, free, recurrent, billingDate, trial, planName, mspBundle, lifecycle, autoRenew, accounts, maxShares, subscriptionProduct);
                        arrayList.add(item);
                    }
                }
            }

            return arrayList;
        });
        return licenses;
    }

    /**
     * LICENSE only when isLicense is true; every other bundle, including one that is neither, is
     * reported as SUBSCRIPTION.
     */
    private final SubscriptionListItem.SubscriptionType resolveLicenseType(SubscriptionBundle subscriptionBundle) {
        if (subscriptionBundle.isLicense()) {
            return SubscriptionListItem.SubscriptionType.LICENSE;
        }

        if (subscriptionBundle.isSubscription()) {
            return SubscriptionListItem.SubscriptionType.SUBSCRIPTION;
        }

        return SubscriptionListItem.SubscriptionType.SUBSCRIPTION;
    }

    /**
     * Reads the install repository's flag on each call.
     */
    public final boolean isSupported() {
        return InstallRepository.INSTANCE.isPmInstallEnabled();
    }
}
