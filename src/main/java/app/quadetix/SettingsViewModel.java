/*
 * Keeps the settings screen's item list in LiveData. Construction starts with an empty list and
 * asks MobileCore for the privacy status; its callback posts a fixed five-item list whose
 * Notifications toggle reflects the system and app preferences and whose Reports toggle reflects
 * the privacy status. refreshNotifications later swaps only the Notifications item, and
 * setReportsEnabled replaces the Reports item and switches analytics opt-in. Because the list
 * arrives through postValue, readers may briefly see the empty list.
 */
package app.quadetix;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.common2.NotificationUtils;
import app.common2.PrefsStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics.AdobeAnalytics;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.lantavia.centralmgmt.GlobalApp;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsViewModel extends ViewModel {
    /**
     * Starts as an empty list; the five-item list arrives later through postValue.
     */
    private final MutableLiveData<List<SettingItem>> settings;

    /**
     * Plain row with a setting id plus icon and title resource ids; ToggleSettingItem adds a
     * description and an on or off flag.
     */
    public static class SettingItem {
        private final int iconRes;
        private final SettingId settingId;
        private final int titleRes;

        public SettingItem(SettingId settingId, int iconRes, int titleRes) {
            Intrinsics.checkNotNullParameter(settingId, "settingsId");
            this.settingId = settingId;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final SettingId getSettingId() {
            return this.settingId;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }
    }

    public static final class ToggleSettingItem extends SettingItem {
        private final int descriptionRes;
        private final boolean enabled;

        public ToggleSettingItem(SettingId settingId, int iconRes, int titleRes, int descriptionRes, boolean enabled) {
            super(settingId, iconRes, titleRes);
            Intrinsics.checkNotNullParameter(settingId, "settingsId");
            this.descriptionRes = descriptionRes;
            this.enabled = enabled;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final int getDescriptionRes() {
            return this.descriptionRes;
        }
    }

    public final LiveData<List<SettingItem>> getSettings() {
        return this.settings;
    }

    /**
     * Posts the list with the Notifications toggle off; the Reports toggle is on only for an
     * OPT_IN or UNKNOWN privacy status.
     */
    private static final void applyNotificationsDisabled(SettingsViewModel viewModel, MobilePrivacyStatus mobilePrivacyStatus) {
        // Any other status, such as OPT_OUT, shows Reports off.
        if (mobilePrivacyStatus != MobilePrivacyStatus.OPT_IN && mobilePrivacyStatus != MobilePrivacyStatus.UNKNOWN) {
            viewModel.settings.postValue(CollectionsKt.listOf(new SettingItem[]{new SettingItem(SettingId.Dark, 2131231539, 2132017867), new ToggleSettingItem(SettingId.Notifications, 2131231323, 2132019772, 2132019768, false), new ToggleSettingItem(SettingId.Reports, 2131231341, 2132019773, 2132019769, false), new SettingItem(SettingId.Support, 2131231415, 2132019771), new SettingItem(SettingId.Info, 2131231286, 2132019767)}));
            return;
        }
        // postValue is used because the privacy callback may run off the main thread.
        viewModel.settings.postValue(CollectionsKt.listOf(new SettingItem[]{new SettingItem(SettingId.Dark, 2131231539, 2132017867), new ToggleSettingItem(SettingId.Notifications, 2131231323, 2132019772, 2132019768, false), new ToggleSettingItem(SettingId.Reports, 2131231341, 2132019773, 2132019769, true), new SettingItem(SettingId.Support, 2131231415, 2132019771), new SettingItem(SettingId.Info, 2131231286, 2132019767)}));
    }

    /**
     * Same list as applyNotificationsDisabled with the Notifications toggle on; the order Dark,
     * Notifications, Reports, Support, Info must stay, since refreshNotifications rebuilds by
     * index.
     */
    private static final void applyNotificationsEnabled(SettingsViewModel viewModel, MobilePrivacyStatus mobilePrivacyStatus) {
        if (mobilePrivacyStatus != MobilePrivacyStatus.OPT_IN && mobilePrivacyStatus != MobilePrivacyStatus.UNKNOWN) {
            viewModel.settings.postValue(CollectionsKt.listOf(new SettingItem[]{new SettingItem(SettingId.Dark, 2131231539, 2132017867), new ToggleSettingItem(SettingId.Notifications, 2131231323, 2132019772, 2132019768, true), new ToggleSettingItem(SettingId.Reports, 2131231341, 2132019773, 2132019769, false), new SettingItem(SettingId.Support, 2131231415, 2132019771), new SettingItem(SettingId.Info, 2131231286, 2132019767)}));
            return;
        }
        viewModel.settings.postValue(CollectionsKt.listOf(new SettingItem[]{new SettingItem(SettingId.Dark, 2131231539, 2132017867), new ToggleSettingItem(SettingId.Notifications, 2131231323, 2132019772, 2132019768, true), new ToggleSettingItem(SettingId.Reports, 2131231341, 2132019773, 2132019769, true), new SettingItem(SettingId.Support, 2131231415, 2132019771), new SettingItem(SettingId.Info, 2131231286, 2132019767)}));
    }

    /**
     * Notifications count as on only when both the system setting and the app preference allow
     * them; that choice is made now, before the asynchronous privacy lookup returns.
     */
    public final void observePrivacyStatus() {
        NotificationUtils notificationUtils = NotificationUtils.INSTANCE;
        NotificationManagerCompat notMan = NotificationManagerCompat.from(GlobalApp.getAppContext());
        Intrinsics.checkNotNullExpressionValue(notMan, "from(...)");
        if (notificationUtils.areNotificationsEnabled(notMan) && PrefsStore.getInstance().areNotificationsEnabled()) {
            MobileCore.getPrivacyStatus((mobilePrivacyStatus) -> {
                applyNotificationsEnabled(SettingsViewModel.this, mobilePrivacyStatus);
            });
        } else {
            MobileCore.getPrivacyStatus((mobilePrivacyStatus) -> {
                applyNotificationsDisabled(SettingsViewModel.this, mobilePrivacyStatus);
            });
        }
    }

    /**
     * Recomputes the notifications flag the same way as observePrivacyStatus and logs an analytics
     * action only when it is on.
     */
    public final void refreshNotifications() {
        NotificationUtils notificationUtils = NotificationUtils.INSTANCE;
        NotificationManagerCompat from = NotificationManagerCompat.from(GlobalApp.getAppContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        boolean pushNotificationsEnabled;
        if (notificationUtils.areNotificationsEnabled(from) && PrefsStore.getInstance().areNotificationsEnabled()) {
            String messageId = "MoreDisplayNotificationsOn";
            AdobeAnalytics.trackAction(messageId, "app:central:moremenu:settings");
            pushNotificationsEnabled = true;
        } else {
            pushNotificationsEnabled = false;
        }
        // Nothing is rebuilt until the five-item list is set; the initial empty list is left
        // as is. Only index 1 is rebuilt; the other four items are reused.
        List list = this.settings.getValue();
        // Reading getValue right after a postValue can still return the older list.
        if (list != null && !list.isEmpty()) {
            this.settings.postValue(CollectionsKt.listOf(new SettingItem[]{(SettingItem) list.get(0), new ToggleSettingItem(SettingId.Notifications, 2131231323, 2132019772, 2132019768, pushNotificationsEnabled), (SettingItem) list.get(2), (SettingItem) list.get(3), (SettingItem) list.get(4)}));
        }
    }

    public enum SettingId {
        Dark,
        Notifications,
        Reports,
        Support,
        Info;

        private static final kotlin.enums.EnumEntries<SettingId> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    /**
     * The settings LiveData must exist before observePrivacyStatus runs, because its callback
     * posts into it.
     */
    public SettingsViewModel() {
        this.settings = new MutableLiveData<>(new ArrayList());
        observePrivacyStatus();
    }

    /**
     * Replaces the Reports item inside the current list rather than posting a new list, then opts
     * analytics in or out; the opt change runs even when the list is null.
     */
    public final void setReportsEnabled(boolean enabled) {
        List<SettingItem> list = this.settings.getValue();
        if (list != null) {
            // Linear search gives the Reports item's index in the current order.
            Iterator<SettingItem> it = list.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else {
                    SettingItem next = it.next();
                    if (next.getSettingId() == SettingId.Reports) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            list.set(i, new ToggleSettingItem(SettingId.Reports, 2131231341, 2132019773, 2132019769, enabled));
        }
        // The analytics opt-in follows the flag.
        if (enabled) {
            AdobeAnalytics.optIn();
        } else {
            AdobeAnalytics.optOut();
        }
    }
}
