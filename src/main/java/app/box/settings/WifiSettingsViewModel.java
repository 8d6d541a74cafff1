/*
 * Holds the editable state of a Wi-Fi settings page in two copies: plain fields keep the loaded
 * values, and MutableLiveData holders carry what the page currently shows. initialize, or
 * setInitialValues with its arguments reordered, stores the loaded values, and pushState copies
 * them into the holders. UI actions such as applyToggle, onSwitchClick and toggleAutoChannel then
 * change only the holders. hasChanges compares the two copies field by field, and revertChanges
 * simply runs pushState again. Many public getters are second names for the same holders, so
 * several names read and write one value.
 */
package app.box.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.R;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

public final class WifiSettingsViewModel extends AndroidViewModel {
    /**
     * Loaded values, written only by the constructor and initialize; UI actions leave them alone,
     * so they are the baseline for pushState and hasChanges.
     */
    private boolean autoChannel;
    private boolean smartConnect;
    private boolean twoGhzSelected;
    private boolean fiveGhzSupported;
    private boolean thirdFlag;
    private String fiveSsid;
    private String twoSsid;
    private String fiveKey;
    private String twoKey;
    private String fiveChannel;
    private String twoChannel;
    /**
     * Nothing in the class assigns flagN or flagO, so both stay false and pushState resets their
     * holders to false.
     */
    private boolean flagN;
    private boolean flagO;

    /**
     * Placeholder put into key holders instead of a real key; it equals the initial fiveKey and
     * twoKey, so a holder showing it does not count as a change.
     */
    private final String maskedValue;

    /**
     * The holders that make up the page's state; the labels, the flagN and flagO holders,
     * defaultNameData, extraFlagOneData and the two loaded-state enable holders are not in it.
     */
    private List<? extends MutableLiveData<? extends Object>> allSourcesList;

    private final MutableLiveData<Boolean> autoChannelData;
    private final MutableLiveData<Boolean> smartConnectData;
    private final MutableLiveData<Boolean> twoGhzData;
    private final MutableLiveData<Boolean> fiveGhzSupportedData;
    private final MutableLiveData<Boolean> thirdFlagData;
    private final MutableLiveData<Boolean> defaultNameData;
    private final MutableLiveData<Boolean> extraFlagOneData;
    private final MutableLiveData<Boolean> fiveGhzEnabledData;
    /**
     * fiveGhzEnabled and twoGhzEnabled hold the loaded per-band enable state, while the matching
     * ...Data holders hold the shown state; pushState copies the first into the second.
     */
    private final MutableLiveData<Boolean> fiveGhzEnabled;
    private final MutableLiveData<Boolean> twoGhzEnabled;
    private final MutableLiveData<Boolean> twoGhzEnabledData;
    private final MutableLiveData<Boolean> flagNData;
    private final MutableLiveData<Boolean> flagOData;

    private final MutableLiveData<String> fiveSsidData;
    private final MutableLiveData<String> twoSsidData;
    private final MutableLiveData<String> fiveKeyData;
    private final MutableLiveData<String> twoKeyData;

    private final MutableLiveData<String> fiveChannelData;
    private final MutableLiveData<String> fiveChannelLabelData;

    private final MutableLiveData<String> twoChannelData;
    private final MutableLiveData<String> twoChannelLabelData;

    private final Application application;

    public final String getFiveSsid() {
        return this.fiveSsid;
    }

    public final String getMaskedValue() {
        return this.maskedValue;
    }

    public final MutableLiveData<String> getTwoChannelData() {
        return this.twoChannelData;
    }

    public final MutableLiveData<String> getTwoChannelLabelData() {
        return this.twoChannelLabelData;
    }

    public final MutableLiveData<String> getTwoKeyData() {
        return this.twoKeyData;
    }

    public final MutableLiveData<String> getTwoSsidData() {
        return this.twoSsidData;
    }

    public WifiSettingsViewModel(Application app) {
        super(app);

        // The Kotlin intrinsic throws if app is null.
        Intrinsics.checkNotNullParameter(app, "app");

        this.application = app;
        this.maskedValue = "********";

        this.autoChannelData = new MutableLiveData();
        this.defaultNameData = new MutableLiveData();
        this.extraFlagOneData = new MutableLiveData();
        this.smartConnectData = new MutableLiveData();
        this.twoGhzData = new MutableLiveData();
        this.fiveGhzSupportedData = new MutableLiveData();
        this.thirdFlagData = new MutableLiveData();
        this.fiveGhzEnabledData = new MutableLiveData();
        this.twoGhzEnabledData = new MutableLiveData();
        this.flagNData = new MutableLiveData();
        this.flagOData = new MutableLiveData();

        this.fiveSsidData = new MutableLiveData();
        this.twoSsidData = new MutableLiveData();
        this.fiveKeyData = new MutableLiveData();
        this.twoKeyData = new MutableLiveData();
        this.fiveChannelData = new MutableLiveData();
        this.twoChannelData = new MutableLiveData();
        this.fiveChannelLabelData = new MutableLiveData();
        this.twoChannelLabelData = new MutableLiveData();
        // The list holds the holder objects themselves, so later setValue calls are visible
        // through it.
        this.allSourcesList = CollectionsKt.listOf(new MutableLiveData[]{this.autoChannelData, this.smartConnectData, this.twoGhzData, this.fiveGhzSupportedData, this.thirdFlagData, this.fiveGhzEnabledData, this.twoGhzEnabledData, this.fiveSsidData, this.twoSsidData, this.fiveKeyData, this.twoKeyData, this.fiveChannelData, this.twoChannelData});

        // Created after allSourcesList, so these two are not among the sources.
        this.fiveGhzEnabled = new MutableLiveData<>();
        this.twoGhzEnabled = new MutableLiveData<>();

        // Defaults before initialize: empty names, masked keys and auto channels.
        this.fiveSsid = "";
        this.twoSsid = "";
        this.fiveKey = "********";
        this.twoKey = "********";
        this.fiveChannel = "auto";
        this.twoChannel = "auto";
    }

    public final void initialize(boolean autoChannel, boolean smartConnect, boolean fiveGhzSupported, String fiveSsidInitialValue, String fiveChannelInitialValue, boolean isFiveGhzEnabled, boolean twoGhzSelected, boolean thirdFlag, String twoSsidInitialValue, String twoChannelInitialValue, boolean isTwoGhzEnabled) {
        // All four strings must be non-null or these checks throw.
        Intrinsics.checkNotNullParameter(fiveSsidInitialValue, "fiveSsidInitialValue");
        Intrinsics.checkNotNullParameter(fiveChannelInitialValue, "fiveChannelInitialValue");
        Intrinsics.checkNotNullParameter(twoSsidInitialValue, "twoSsidInitialValue");
        Intrinsics.checkNotNullParameter(twoChannelInitialValue, "twoChannelInitialValue");
        this.autoChannel = autoChannel;
        this.smartConnect = smartConnect;
        this.twoGhzSelected = twoGhzSelected;
        this.fiveGhzSupported = fiveGhzSupported;
        this.thirdFlag = thirdFlag;

        // No SSID configured yet: fall back to the default network name with both bands on
        defaultNameData.setValue(TextUtils.isEmpty(fiveSsidInitialValue) && TextUtils.isEmpty(twoSsidInitialValue));
        // Reads back the value just set. Example: both names empty takes the default branch; if
        // either name is non-empty, both loaded names and both enable flags are kept.
        if(Intrinsics.areEqual(this.defaultNameData.getValue(), Boolean.TRUE)) {
            this.fiveSsid = "Home Network";
            this.twoSsid = "Home Network";
            this.fiveGhzEnabled.setValue(true);
            this.twoGhzEnabled.setValue(true);
        } else {
            this.fiveSsid = fiveSsidInitialValue;
            this.twoSsid = twoSsidInitialValue;
            this.fiveGhzEnabled.setValue(isFiveGhzEnabled);
            this.twoGhzEnabled.setValue(isTwoGhzEnabled);
        }

        // Channels are taken as given in both branches.
        this.fiveChannel = fiveChannelInitialValue;
        this.twoChannel = twoChannelInitialValue;
        // Ends with pushState, so the holders show the new baseline and any unsaved edits in them
        // are replaced.
        pushState();
    }

    public final MutableLiveData<Boolean> getAutoChannelData() {
        return this.autoChannelData;
    }

    public final boolean isAutoChannel() {
        return this.autoChannel;
    }

    public final MutableLiveData<Boolean> getExtraFlagOneData() {
        return this.extraFlagOneData;
    }

    public final MutableLiveData<Boolean> getSmartConnectData() {
        return this.smartConnectData;
    }

    public final boolean isSmartConnect() {
        return this.smartConnect;
    }

    public final MutableLiveData<Boolean> getFlagNData() {
        return this.flagNData;
    }

    public final MutableLiveData<Boolean> getFiveGhzSupportedData() {
        return this.fiveGhzSupportedData;
    }

    public final MutableLiveData<Boolean> getTwoGhzData() {
        return this.twoGhzData;
    }

    public final boolean isTwoGhzSelected() {
        return this.twoGhzSelected;
    }

    public final MutableLiveData<Boolean> getFlagOData() {
        return this.flagOData;
    }

    public final MutableLiveData<Boolean> getThirdFlagData() {
        return this.thirdFlagData;
    }

    public final void onCheckedChanged(View view, boolean checked, boolean currentlyEnabled) {
        Intrinsics.checkNotNullParameter(view, "view");
        // When currentlyEnabled is true the toggle is applied. Otherwise only the update dialog is shown and no
        // holder is written.
        if (currentlyEnabled) {
            applyToggle(view, checked);
            return;
        }
        showUpdateDialog(view);
    }

    public final void pushState() {
        // Overwrites every holder written below from the loaded fields, discarding edits made to
        // them.
        this.autoChannelData.setValue(this.autoChannel);
        this.smartConnectData.setValue(this.smartConnect);
        this.twoGhzData.setValue(this.twoGhzSelected);
        this.fiveGhzSupportedData.setValue(this.fiveGhzSupported);
        this.thirdFlagData.setValue(this.thirdFlag);
        this.fiveGhzEnabledData.setValue(this.fiveGhzEnabled.getValue());
        this.twoGhzEnabledData.setValue(this.twoGhzEnabled.getValue());
        this.flagNData.setValue(this.flagN);
        this.flagOData.setValue(this.flagO);
        this.fiveChannelData.setValue(this.fiveChannel);
        this.twoChannelData.setValue(this.twoChannel);
        this.fiveSsidData.setValue(this.fiveSsid);
        this.twoSsidData.setValue(this.twoSsid);
        this.fiveKeyData.setValue(this.fiveKey);
        this.twoKeyData.setValue(this.twoKey);
        Boolean bool = this.autoChannel;
        String fiveChannelText = "auto";
        // Example: with autoChannel true and both channels "auto" the 5 GHz label is the auto
        // string; with "auto" and "6" it is the different string; with autoChannel false and "36"
        // it is the channel format filled with 36.
        if (bool) {
            if (Intrinsics.areEqual(this.fiveChannel, this.twoChannel) && Intrinsics.areEqual(this.fiveChannel, fiveChannelText)) {
                this.fiveChannelLabelData.setValue(formatChannel(fiveChannelText));
            } else {
                this.fiveChannelLabelData.setValue(this.application.getString(R.string.different));
            }
        } else {
            this.fiveChannelLabelData.setValue(formatChannel(this.fiveChannel));
        }
        // The 2.4 GHz label does not depend on autoChannel.
        this.twoChannelLabelData.setValue(formatChannel(this.twoChannel));
    }

    private final void applyToggle(View view, boolean enabled) {
        // Only the two band switches are handled and other ids are ignored; the key holder is
        // reset to the mask, which equals the loaded key, so hasChanges does not count the key.
        int id = view.getId();
        if (id != R.id.wifi_5_switch) {
            if (id == R.id.wifi_2_switch) {
                this.twoGhzEnabledData.setValue(enabled);
                this.twoKeyData.setValue(this.maskedValue);
                return;
            }
            return;
        }
        this.fiveGhzEnabledData.setValue(enabled);
        this.fiveKeyData.setValue(this.maskedValue);
    }

    /**
     * Fills fixed values into the holders after toggleAutoChannel, where checkedChanged is the new
     * autoChannel value; keys become empty strings, which hasChanges ignores, and both channels
     * and labels go back to auto.
     */
    private final void applyDefaults(boolean checkedChanged) {
        this.smartConnectData.setValue(Boolean.TRUE);
        this.twoGhzData.setValue(Boolean.TRUE);
        this.fiveGhzSupportedData.setValue(Boolean.FALSE);
        this.thirdFlagData.setValue(Boolean.FALSE);
        this.flagNData.setValue(Boolean.FALSE);
        this.flagOData.setValue(Boolean.FALSE);

        this.fiveKeyData.setValue("");
        this.twoKeyData.setValue("");
        this.fiveChannelData.setValue("auto");
        this.twoChannelData.setValue("auto");

        String ssid = "";
        // When the new value is true the 5 GHz name is cleared and both bands are switched off;
        // the 2.4 GHz name keeps the value pushState wrote.
        if (checkedChanged) {
            this.fiveSsidData.setValue(ssid);
            this.fiveGhzEnabledData.setValue(Boolean.FALSE);
            this.twoGhzEnabledData.setValue(Boolean.FALSE);
        } else {
            // Per-band names derive from the 5 GHz name without its "_5" suffix
            String forceNewSsid = this.fiveSsid;
            // Case-sensitive suffix check. Example: "Home_5" gives base "Home", so the names
            // become "Home_5" and "Home_2.4"; "Home" gives the same result.
            if (StringsKt.endsWith(forceNewSsid, "_5", false)) {
                ssid = StringsKt.substringBeforeLast(forceNewSsid, "_5", forceNewSsid);
            } else {
                ssid = forceNewSsid;
            }
            this.fiveSsidData.setValue(ssid + "_5");
            this.twoSsidData.setValue(ssid + "_2.4");
            MutableLiveData<Boolean> fiveEnabled = this.fiveGhzEnabledData;
            // Turns a null 5 GHz holder into false, then the 2.4 GHz holder copies that state.
            fiveEnabled.setValue(Intrinsics.areEqual(fiveEnabled.getValue(), Boolean.TRUE));
            this.twoGhzEnabledData.setValue(Intrinsics.areEqual(this.fiveGhzEnabledData.getValue(), Boolean.TRUE));
        }

        this.fiveChannelLabelData.setValue(formatChannel("auto"));
        this.twoChannelLabelData.setValue(formatChannel("auto"));
    }

    public final void onSwitchClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Boolean bool;

        // custom_beacon flips flagNData and n_toggle_switch flips flagOData; a holder that is
        // still null, before the first pushState, is left unchanged, and other ids are ignored.
        switch(view.getId()) {
            case R.id.custom_beacon:
                bool = this.flagNData.getValue();
                if (bool != null) {
                    this.flagNData.setValue(!bool);
                    break;
                }
                break;
            case R.id.n_toggle_switch:
                bool = this.flagOData.getValue();
                if (bool != null) {
                    this.flagOData.setValue(!bool);
                    break;
                }
                break;
        }
    }

    public final void toggleAutoChannel() {
        // Does nothing before pushState has set the holder. pushState first restores every holder,
        // then the flag is flipped from its value before the restore and applyDefaults overwrites
        // the rest, so earlier unsaved edits are dropped; e.g. a shown true becomes false and
        // applyDefaults(false) derives the per-band names.
        Boolean it = this.autoChannelData.getValue();
        if (it != null) {
            pushState();
            this.autoChannelData.setValue(!it);
            applyDefaults(!it);
        }
    }

    // A key only counts as changed once a new, non-empty value was entered
    public final boolean hasChanges() {
        // && binds tighter than ||, so each key test is a pair. Example: loaded "********" against
        // a holder "" is no change, while a holder "abc" is. The flagN, flagO, defaultName and
        // extraFlagOne holders are not compared.
        return !Intrinsics.areEqual(this.autoChannel, this.autoChannelData.getValue())
                || !Intrinsics.areEqual(this.smartConnect, this.smartConnectData.getValue())
                || !Intrinsics.areEqual(this.fiveGhzSupported, this.fiveGhzSupportedData.getValue())
                || !Intrinsics.areEqual(this.fiveGhzEnabled.getValue(), this.fiveGhzEnabledData.getValue())
                || !Intrinsics.areEqual(this.fiveSsid, this.fiveSsidData.getValue())
                || !Intrinsics.areEqual(this.fiveChannel, this.fiveChannelData.getValue())
                || !Intrinsics.areEqual(this.fiveKey, this.fiveKeyData.getValue()) && !TextUtils.isEmpty(this.fiveKeyData.getValue())
                || !Intrinsics.areEqual(this.twoGhzSelected, this.twoGhzData.getValue())
                || !Intrinsics.areEqual(this.thirdFlag, this.thirdFlagData.getValue())
                || !Intrinsics.areEqual(this.twoGhzEnabled.getValue(), this.twoGhzEnabledData.getValue())
                || !Intrinsics.areEqual(this.twoSsid, this.twoSsidData.getValue())
                || !Intrinsics.areEqual(this.twoChannel, this.twoChannelData.getValue())
                || !Intrinsics.areEqual(this.twoKey, this.twoKeyData.getValue()) && !TextUtils.isEmpty(this.twoKeyData.getValue());
    }

    public final List<MutableLiveData<? extends Object>> getAllData() {
        // Unchecked cast of the same list object; callers get the live holders, not copies.
        return (List<MutableLiveData<? extends Object>>) (List) this.allSourcesList;
    }

    public final String formatChannel(String channel) {
        // Example: "auto" returns the auto string, while "11" returns the channel format filled
        // with "11".
        if (Intrinsics.areEqual("auto", channel)) {
            String autoLabel = this.application.getString(R.string.auto);
            Intrinsics.checkNotNull(autoLabel);
            return autoLabel;
        }
        StringCompanionObject stringFormatter = StringCompanionObject.INSTANCE;
        String channelFormat = this.application.getString(R.string.channel);
        Intrinsics.checkNotNullExpressionValue(channelFormat, "getString(...)");
        String label = String.format(channelFormat, Arrays.copyOf(new Object[]{channel}, 1));
        Intrinsics.checkNotNullExpressionValue(label, "format(...)");
        return label;
    }

    public final MutableLiveData<Boolean> getFiveGhzEnabledData() {
        return this.fiveGhzEnabledData;
    }

    public final MutableLiveData<Boolean> getFiveGhzEnabled() {
        return this.fiveGhzEnabled;
    }

    public final MutableLiveData<Boolean> getTwoGhzEnabled() {
        return this.twoGhzEnabled;
    }

    public final MutableLiveData<Boolean> getTwoGhzEnabledData() {
        return this.twoGhzEnabledData;
    }

    public final MutableLiveData<String> getFiveChannelData() {
        return this.fiveChannelData;
    }

    public final MutableLiveData<String> getFiveChannelLabelData() {
        return this.fiveChannelLabelData;
    }

    public final MutableLiveData<String> getFiveKeyData() {
        return this.fiveKeyData;
    }

    public final String getMaskedKey() {
        // Returns the loaded 5 GHz key; nothing in the class changes fiveKey after the
        // constructor, so it is the mask.
        return this.fiveKey;
    }

    public final MutableLiveData<String> getFiveSsidData() {
        return this.fiveSsidData;
    }

    public final void showUpdateDialog(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        String ssid;
        // The name comes from the loaded fields, not the holders: the smart_ssid format with the
        // 2.4 GHz and then the 5 GHz name when autoChannel is false and both twoGhzSelected and
        // smartConnect are true, otherwise the 2.4 GHz name if twoGhzSelected is set, else the 5
        // GHz name.
        if (!this.autoChannel && this.twoGhzSelected && this.smartConnect) {
            StringCompanionObject stringFormatter = StringCompanionObject.INSTANCE;
            String smartSsidFormat = view.getContext().getString(R.string.smart_ssid);
            Intrinsics.checkNotNullExpressionValue(smartSsidFormat, "getString(...)");
            ssid = String.format(smartSsidFormat, Arrays.copyOf(new Object[]{this.twoSsid, this.fiveSsid}, 2));
            Intrinsics.checkNotNullExpressionValue(ssid, "format(...)");
        } else {
            ssid = this.twoGhzSelected ? this.twoSsid : this.fiveSsid;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        StringCompanionObject stringFormatter = StringCompanionObject.INSTANCE;
        String titleFormat = view.getContext().getString(R.string.dialog_message);
        Intrinsics.checkNotNullExpressionValue(titleFormat, "getString(...)");
        String title = String.format(titleFormat, Arrays.copyOf(new Object[]{ssid}, 1));
        Intrinsics.checkNotNullExpressionValue(title, "format(...)");
        AlertDialog.Builder message = builder.setTitle(title);
        String messageFormat = view.getContext().getString(R.string.wifi_settings_dialog_update_wifi_message);
        Intrinsics.checkNotNullExpressionValue(messageFormat, "getString(...)");
        String messageText = String.format(messageFormat, Arrays.copyOf(new Object[]{ssid}, 1));
        Intrinsics.checkNotNullExpressionValue(messageText, "format(...)");
        // The dismiss and OK handlers have empty bodies, so closing the dialog changes no state.
        AlertDialog.Builder positiveButton = message.setMessage(messageText).setCancelable(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                WifiSettingsViewModel.onDialogIgnore(dialogInterface);
            }
        }).setPositiveButton(view.getContext().getString(R.string.mr_ok), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                WifiSettingsViewModel.onDialogButton(dialogInterface, i);
            }
        });
        AlertDialog dialog = positiveButton.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        dialog.show();
        // Colored after show because AlertDialog creates its buttons when shown and getButton
        // returns null before that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(view.getContext(), 2131099741));
    }

    private static final void onDialogButton(DialogInterface dialogInterface, int i) {
    }

    private static final void onDialogIgnore(DialogInterface dialogInterface) {
    }

    // The holders above under the names BoxWifiSettingsFragment and SettingsBinding2 use. The
    // fragment hands the loaded settings over 2.4 GHz first; initialize takes the 5 GHz band first.

    public final void setInitialValues(boolean mixed, boolean enabled24, boolean hidden24, String ssid24, String channel24, boolean defaultPassword24, boolean enabled5, boolean hidden5, String ssid5, String channel5, boolean defaultPassword5) {
        // Pairs the page's names with initialize's parameters: mixed to autoChannel, enabled5 to
        // smartConnect, hidden5 to fiveGhzSupported, defaultPassword5 to isFiveGhzEnabled,
        // enabled24 to twoGhzSelected, hidden24 to thirdFlag, defaultPassword24 to
        // isTwoGhzEnabled; the alias getters below follow the same pairing.
        initialize(mixed, enabled5, hidden5, ssid5, channel5, defaultPassword5, enabled24, hidden24, ssid24, channel24, defaultPassword24);
    }

    public final void revertChanges() {
        // Reverting means reapplying the loaded fields, which also recomputes both channel labels.
        pushState();
    }

    public final List<MutableLiveData<? extends Object>> getSources() {
        return getAllData();
    }

    public final String getChannelLabel(String channel) {
        return formatChannel(channel);
    }

    /** Channels can only be picked over the box's own Wi-Fi: the same dialog as the edit buttons. */
    public final void showLocalConnectionHint(View view) {
        showUpdateDialog(view);
    }

    public final String getPasswordPlaceholder() {
        return this.maskedValue;
    }

    /**
     * The getInitial getters read loaded fields, except the two default-password ones, which
     * return the loaded-state holders fiveGhzEnabled and twoGhzEnabled.
     */
    public final boolean getInitialMixedBands() {
        return this.autoChannel;
    }

    public final boolean getInitialEnabled5() {
        return this.smartConnect;
    }

    public final boolean getInitialEnabled24() {
        return this.twoGhzSelected;
    }

    public final String getInitialSsid5() {
        return this.fiveSsid;
    }

    public final String getInitialPassword5() {
        return this.fiveKey;
    }

    public final MutableLiveData<Boolean> getInitialDefaultPassword5() {
        return this.fiveGhzEnabled;
    }

    public final MutableLiveData<Boolean> getInitialDefaultPassword24() {
        return this.twoGhzEnabled;
    }

    /**
     * getMixedBands and getCombinedBandsData return the same autoChannelData holder, so a write
     * through either name is seen by toggleAutoChannel and hasChanges.
     */
    public final MutableLiveData<Boolean> getMixedBands() {
        return this.autoChannelData;
    }

    public final MutableLiveData<Boolean> getCombinedBandsData() {
        return this.autoChannelData;
    }

    public final MutableLiveData<Boolean> getEnabled5() {
        return this.smartConnectData;
    }

    public final MutableLiveData<Boolean> getEnabled24() {
        return this.twoGhzData;
    }

    public final MutableLiveData<Boolean> getHidden5() {
        return this.fiveGhzSupportedData;
    }

    public final MutableLiveData<Boolean> getHidden24() {
        return this.thirdFlagData;
    }


    public final MutableLiveData<Boolean> getDefaultPassword5() {
        return this.fiveGhzEnabledData;
    }

    public final MutableLiveData<Boolean> getDefaultPassword24() {
        return this.twoGhzEnabledData;
    }

    public final MutableLiveData<String> getSsid5() {
        return this.fiveSsidData;
    }

    public final MutableLiveData<String> getSsid24() {
        return this.twoSsidData;
    }

    public final MutableLiveData<String> getPassword5() {
        return this.fiveKeyData;
    }

    public final MutableLiveData<String> getPassword24() {
        return this.twoKeyData;
    }

    public final MutableLiveData<String> getChannel5() {
        return this.fiveChannelData;
    }

    public final MutableLiveData<String> getChannel24() {
        return this.twoChannelData;
    }

    public final MutableLiveData<String> getChannelLabel5() {
        return this.fiveChannelLabelData;
    }

    public final MutableLiveData<String> getChannelLabel24() {
        return this.twoChannelLabelData;
    }



    /** Whether the phone reaches the box over its Wi-Fi: the fragment sets it, the page is editable while it holds. */
    public final MutableLiveData<Boolean> getLocalConnection() {
        return this.extraFlagOneData;
    }

    /**
     * Same holder as getLocalConnection; nothing in this class writes it.
     */
    public final MutableLiveData<Boolean> getEditingData() {
        return this.extraFlagOneData;
    }

    /**
     * These are the flagN and flagO holders that onSwitchClick flips and pushState resets to
     * false.
     */
    public final MutableLiveData<Boolean> getFiveKeyVisibleData() {
        return this.flagNData;
    }

    public final MutableLiveData<Boolean> getTwoKeyVisibleData() {
        return this.flagOData;
    }

    /** The action buttons show while the box has no network name yet. */
    public final MutableLiveData<Boolean> getFiveActionVisibleData() {
        return this.defaultNameData;
    }

    /**
     * Same holder as the 5 GHz one, set only in initialize; pushState does not touch it.
     */
    public final MutableLiveData<Boolean> getTwoActionVisibleData() {
        return this.defaultNameData;
    }
}
