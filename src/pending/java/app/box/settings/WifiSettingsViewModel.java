package app.box.settings;

import I7.q_2;

import X7.K_2;
import X7.r_2;

import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.Q_2;

import com.lantavia.centralmgmt.R;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps two copies of each setting: plain fields hold the values loaded by initialize, and the
 * *Data holders hold what the screen edits. hasChanges compares the two.
 */
public final class WifiSettingsViewModel extends androidx.lifecycle.a_2 {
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
    private boolean flagN;
    private boolean flagO;

    private final String maskedValue;

    private List<? extends Q_2<? extends Object>> allSourcesList;

    private final Q_2<Boolean> autoChannelData;
    private final Q_2<Boolean> smartConnectData;
    private final Q_2<Boolean> twoGhzData;
    private final Q_2<Boolean> fiveGhzSupportedData;
    private final Q_2<Boolean> thirdFlagData;
    private final Q_2<Boolean> defaultNameData;
    private final Q_2<Boolean> extraFlagOneData;
    private final Q_2<Boolean> fiveGhzEnabledData;
    private final Q_2<Boolean> fiveGhzEnabled;
    private final Q_2<Boolean> twoGhzEnabled;
    private final Q_2<Boolean> twoGhzEnabledData;
    private final Q_2<Boolean> flagNData;
    private final Q_2<Boolean> flagOData;

    private final Q_2<String> fiveSsidData;
    private final Q_2<String> twoSsidData;
    private final Q_2<String> fiveKeyData;
    private final Q_2<String> twoKeyData;

    private final Q_2<String> fiveChannelData;
    private final Q_2<String> fiveChannelLabelData;

    private final Q_2<String> twoChannelData;
    private final Q_2<String> twoChannelLabelData;

    private final Application application;

    public final String getFiveSsid() {
        return this.fiveSsid;
    }

    public final String getMaskedValue() {
        return this.maskedValue;
    }

    public final Q_2<String> getTwoChannelData() {
        return this.twoChannelData;
    }

    public final Q_2<String> getTwoChannelLabelData() {
        return this.twoChannelLabelData;
    }

    public final Q_2<String> getTwoKeyData() {
        return this.twoKeyData;
    }

    public final Q_2<String> getTwoSsidData() {
        return this.twoSsidData;
    }

    public WifiSettingsViewModel(Application app) {
        super(app);

        r_2.g(app, "app");

        this.application = app;
        // The same mask string is used as the starting key for both bands, so a key that is only
        // re-masked compares equal in hasChanges.
        this.maskedValue = "********";

        this.autoChannelData = new Q_2();
        this.defaultNameData = new Q_2();
        this.extraFlagOneData = new Q_2();
        this.smartConnectData = new Q_2();
        this.twoGhzData = new Q_2();
        this.fiveGhzSupportedData = new Q_2();
        this.thirdFlagData = new Q_2();
        this.fiveGhzEnabledData = new Q_2();
        this.twoGhzEnabledData = new Q_2();
        this.flagNData = new Q_2();
        this.flagOData = new Q_2();

        this.fiveSsidData = new Q_2();
        this.twoSsidData = new Q_2();
        this.fiveKeyData = new Q_2();
        this.twoKeyData = new Q_2();
        this.fiveChannelData = new Q_2();
        this.twoChannelData = new Q_2();
        this.fiveChannelLabelData = new Q_2();
        this.twoChannelLabelData = new Q_2();
        // Only these 13 holders are returned by getAllData. The label, default-name, extraFlagOne,
        // flagN and flagO holders are left out.
        this.allSourcesList = q_2.o(new Q_2[]{this.autoChannelData, this.smartConnectData, this.twoGhzData, this.fiveGhzSupportedData, this.thirdFlagData, this.fiveGhzEnabledData, this.twoGhzEnabledData, this.fiveSsidData, this.twoSsidData, this.fiveKeyData, this.twoKeyData, this.fiveChannelData, this.twoChannelData});

        this.fiveGhzEnabled = new Q_2<>();
        this.twoGhzEnabled = new Q_2<>();

        this.fiveSsid = "";
        this.twoSsid = "";
        this.fiveKey = "********";
        this.twoKey = "********";
        // Keys start masked and channels start as "auto" until initialize replaces them. fiveKey
        // and twoKey are never reassigned after this.
        this.fiveChannel = "auto";
        this.twoChannel = "auto";
    }

    public final void initialize(boolean autoChannel, boolean smartConnect, boolean fiveGhzSupported, String fiveSsidInitialValue, String fiveChannelInitialValue, boolean isFiveGhzEnabled, boolean twoGhzSelected, boolean thirdFlag, String twoSsidInitialValue, String twoChannelInitialValue, boolean isTwoGhzEnabled) {
        r_2.g(fiveSsidInitialValue, "fiveSsidInitialValue");
        r_2.g(fiveChannelInitialValue, "fiveChannelInitialValue");
        r_2.g(twoSsidInitialValue, "twoSsidInitialValue");
        r_2.g(twoChannelInitialValue, "twoChannelInitialValue");
        this.autoChannel = autoChannel;
        this.smartConnect = smartConnect;
        this.twoGhzSelected = twoGhzSelected;
        this.fiveGhzSupported = fiveGhzSupported;
        this.thirdFlag = thirdFlag;

        // No SSID configured yet: fall back to the default network name with both bands on
        defaultNameData.p(TextUtils.isEmpty(fiveSsidInitialValue) && TextUtils.isEmpty(twoSsidInitialValue));
        if(r_2.b(this.defaultNameData.f(), Boolean.TRUE)) {
            this.fiveSsid = "Home Network";
            this.twoSsid = "Home Network";
            this.fiveGhzEnabled.p(true);
            this.twoGhzEnabled.p(true);
        } else {
            this.fiveSsid = fiveSsidInitialValue;
            this.twoSsid = twoSsidInitialValue;
            this.fiveGhzEnabled.p(isFiveGhzEnabled);
            this.twoGhzEnabled.p(isTwoGhzEnabled);
        }

        // Channels are copied in both branches, whatever the SSID state.
        this.fiveChannel = fiveChannelInitialValue;
        this.twoChannel = twoChannelInitialValue;
        // Publishes the loaded values so the edit holders start equal to them and hasChanges
        // starts false.
        pushState();
    }

    public final Q_2<Boolean> getAutoChannelData() {
        return this.autoChannelData;
    }

    public final boolean isAutoChannel() {
        return this.autoChannel;
    }

    public final Q_2<Boolean> getExtraFlagOneData() {
        return this.extraFlagOneData;
    }

    public final Q_2<Boolean> getSmartConnectData() {
        return this.smartConnectData;
    }

    public final boolean isSmartConnect() {
        return this.smartConnect;
    }

    public final Q_2<Boolean> getFlagNData() {
        return this.flagNData;
    }

    public final Q_2<Boolean> getFiveGhzSupportedData() {
        return this.fiveGhzSupportedData;
    }

    public final Q_2<Boolean> getTwoGhzData() {
        return this.twoGhzData;
    }

    public final boolean isTwoGhzSelected() {
        return this.twoGhzSelected;
    }

    public final Q_2<Boolean> getFlagOData() {
        return this.flagOData;
    }

    public final Q_2<Boolean> getThirdFlagData() {
        return this.thirdFlagData;
    }

    public final void onCheckedChanged(View view, boolean z, boolean z2) {
        r_2.g(view, "view");
        // When z2 is true the toggle is applied. Otherwise only the update dialog is shown and no
        // holder is written.
        if (z2) {
            applyToggle(view, z);
            return;
        }
        showUpdateDialog(view);
    }

    public final void pushState() {
        this.autoChannelData.n(this.autoChannel);
        this.smartConnectData.n(this.smartConnect);
        this.twoGhzData.n(this.twoGhzSelected);
        this.fiveGhzSupportedData.n(this.fiveGhzSupported);
        this.thirdFlagData.n(this.thirdFlag);
        this.fiveGhzEnabledData.n(this.fiveGhzEnabled.f());
        this.twoGhzEnabledData.n(this.twoGhzEnabled.f());
        this.flagNData.n(this.flagN);
        this.flagOData.n(this.flagO);
        this.fiveChannelData.n(this.fiveChannel);
        this.twoChannelData.n(this.twoChannel);
        this.fiveSsidData.n(this.fiveSsid);
        this.twoSsidData.n(this.twoSsid);
        this.fiveKeyData.n(this.fiveKey);
        this.twoKeyData.n(this.twoKey);
        // With auto channel on, the 5 GHz label reads "auto" only when both bands are "auto". For
        // example, 5 GHz "auto" and 2.4 GHz "6" gives the R.string.different text.
        Boolean bool = this.autoChannel;
        String fiveChannelText = "auto";
        if (bool) {
            if (r_2.b(this.fiveChannel, this.twoChannel) && r_2.b(this.fiveChannel, fiveChannelText)) {
                this.fiveChannelLabelData.n(formatChannel(fiveChannelText));
            } else {
                this.fiveChannelLabelData.n(this.application.getString(R.string.different));
            }
        } else {
            this.fiveChannelLabelData.n(formatChannel(this.fiveChannel));
        }
        this.twoChannelLabelData.n(formatChannel(this.twoChannel));
    }

    private final void applyToggle(View view, boolean z) {
        int id = view.getId();
        // Switching a band re-masks that band's key. Ids other than the two band switches are
        // ignored.
        if (id != R.id.wifi_5_switch) {
            if (id == R.id.wifi_2_switch) {
                this.twoGhzEnabledData.n(z);
                this.twoKeyData.n(this.maskedValue);
                return;
            }
            return;
        }
        this.fiveGhzEnabledData.n(z);
        this.fiveKeyData.n(this.maskedValue);
    }

    private final void applyDefaults(boolean checkedChanged) {
        this.smartConnectData.n(Boolean.TRUE);
        this.twoGhzData.n(Boolean.TRUE);
        this.fiveGhzSupportedData.n(Boolean.FALSE);
        this.thirdFlagData.n(Boolean.FALSE);
        this.flagNData.n(Boolean.FALSE);
        this.flagOData.n(Boolean.FALSE);

        this.fiveKeyData.n("");
        this.twoKeyData.n("");
        this.fiveChannelData.n("auto");
        this.twoChannelData.n("auto");

        String ssid = "";
        // checkedChanged is the new auto-channel state. When true, the 5 GHz name is blanked and
        // both bands are switched off. twoSsidData is not written in that branch.
        if (checkedChanged) {
            this.fiveSsidData.n(ssid);
            this.fiveGhzEnabledData.n(Boolean.FALSE);
            this.twoGhzEnabledData.n(Boolean.FALSE);
        } else {
            // Per-band names derive from the 5 GHz name without its "_5" suffix
            String forceNewSsid = this.fiveSsid;
            if (e8.p_2.y(forceNewSsid, "_5", false, 2, null)) {
                ssid = e8.p_2.N0(forceNewSsid, "_5", null, 2, null);
            } else {
                ssid = forceNewSsid;
            }
            // With a base name of "Home" this gives "Home_5" and "Home_2.4".
            this.fiveSsidData.n(ssid + "_5");
            this.twoSsidData.n(ssid + "_2.4");
            Q_2<Boolean> fiveEnabled = this.fiveGhzEnabledData;
            fiveEnabled.n(r_2.b(fiveEnabled.f(), Boolean.TRUE));
            this.twoGhzEnabledData.n(r_2.b(this.fiveGhzEnabledData.f(), Boolean.TRUE));
        }

        this.fiveChannelLabelData.n(formatChannel("auto"));
        this.twoChannelLabelData.n(formatChannel("auto"));
    }

    public final void onSwitchClick(View view) {
        r_2.g(view, "view");
        Boolean bool;

        switch(view.getId()) {
            case R.id.custom_beacon:
                bool = this.flagNData.f();
                // A switch whose holder has no value yet is left unchanged.
                if (bool != null) {
                    this.flagNData.n(!bool);
                    break;
                }
                break;
            case R.id.n_toggle_switch:
                bool = this.flagOData.f();
                if (bool != null) {
                    this.flagOData.n(!bool);
                    break;
                }
                break;
        }
    }

    public final void toggleAutoChannel() {
        Boolean it = this.autoChannelData.f();
        if (it != null) {
            // Restores every holder to the loaded values first, so the flip and the defaults apply
            // to the original state rather than to earlier edits.
            pushState();
            this.autoChannelData.n(!it);
            applyDefaults(!it);
        }
    }

    // A key only counts as changed once a new, non-empty value was entered
    public final boolean hasChanges() {
        // flagN, flagO, extraFlagOne and the label holders are not compared, so changing only
        // those reports no change.
        return !r_2.b(this.autoChannel, this.autoChannelData.f())
                || !r_2.b(this.smartConnect, this.smartConnectData.f())
                || !r_2.b(this.fiveGhzSupported, this.fiveGhzSupportedData.f())
                || !r_2.b(this.fiveGhzEnabled.f(), this.fiveGhzEnabledData.f())
                || !r_2.b(this.fiveSsid, this.fiveSsidData.f())
                || !r_2.b(this.fiveChannel, this.fiveChannelData.f())
                || !r_2.b(this.fiveKey, this.fiveKeyData.f()) && !TextUtils.isEmpty(this.fiveKeyData.f())
                || !r_2.b(this.twoGhzSelected, this.twoGhzData.f())
                || !r_2.b(this.thirdFlag, this.thirdFlagData.f())
                || !r_2.b(this.twoGhzEnabled.f(), this.twoGhzEnabledData.f())
                || !r_2.b(this.twoSsid, this.twoSsidData.f())
                || !r_2.b(this.twoChannel, this.twoChannelData.f())
                || !r_2.b(this.twoKey, this.twoKeyData.f()) && !TextUtils.isEmpty(this.twoKeyData.f());
    }

    public final List<Q_2<? extends Object>> getAllData() {
        return (List<Q_2<? extends Object>>) (List) this.allSourcesList;
    }

    public final String formatChannel(String channel) {
        // "auto" maps to the localized R.string.auto. Any other value fills the R.string.channel
        // format, so "36" is passed as its single argument.
        if (r_2.b("auto", channel)) {
            String str = this.application.getString(R.string.auto);
            r_2.d(str);
            return str;
        }
        K_2 stringFormatter = K_2.a;
        String string = this.application.getString(R.string.channel);
        r_2.f(string, "getString(...)");
        String format = String.format(string, Arrays.copyOf(new Object[]{channel}, 1));
        r_2.f(format, "format(...)");
        return format;
    }

    public final Q_2<Boolean> getFiveGhzEnabledData() {
        return this.fiveGhzEnabledData;
    }

    public final Q_2<Boolean> getFiveGhzEnabled() {
        return this.fiveGhzEnabled;
    }

    public final Q_2<Boolean> getTwoGhzEnabled() {
        return this.twoGhzEnabled;
    }

    public final Q_2<Boolean> getTwoGhzEnabledData() {
        return this.twoGhzEnabledData;
    }

    public final Q_2<String> getFiveChannelData() {
        return this.fiveChannelData;
    }

    public final Q_2<String> getFiveChannelLabelData() {
        return this.fiveChannelLabelData;
    }

    public final Q_2<String> getFiveKeyData() {
        return this.fiveKeyData;
    }

    /**
     * Always the mask set in the constructor, because fiveKey is never reassigned.
     */
    public final String getMaskedKey() {
        return this.fiveKey;
    }

    public final Q_2<String> getFiveSsidData() {
        return this.fiveSsidData;
    }

    public final void showUpdateDialog(final View view) {
        r_2.g(view, "view");
        String ssid;
        // Both names appear, 2.4 GHz first, only when auto channel is off and both the 2.4 GHz
        // selection and smart connect are on. Otherwise the selected band's name is used.
        if (!this.autoChannel && this.twoGhzSelected && this.smartConnect) {
            K_2 stringFormatter = K_2.a;
            String str = view.getContext().getString(R.string.smart_ssid);
            r_2.f(str, "getString(...)");
            ssid = String.format(str, Arrays.copyOf(new Object[]{this.twoSsid, this.fiveSsid}, 2));
            r_2.f(ssid, "format(...)");
        } else {
            ssid = this.twoGhzSelected ? this.twoSsid : this.fiveSsid;
        }
        b_2.a_2 builder = new b_2.a_2(view.getContext());
        K_2 stringFormatter = K_2.a;
        String titleFormat = view.getContext().getString(R.string.dialog_message);
        r_2.f(titleFormat, "getString(...)");
        String title = String.format(titleFormat, Arrays.copyOf(new Object[]{ssid}, 1));
        r_2.f(title, "format(...)");
        b_2.a_2 message = builder.s(title);
        String messageFormat = view.getContext().getString(R.string.wifi_settings_dialog_update_wifi_message);
        r_2.f(messageFormat, "getString(...)");
        String messageText = String.format(messageFormat, Arrays.copyOf(new Object[]{ssid}, 1));
        r_2.f(messageText, "format(...)");
        b_2.a_2 positiveButton = message.j(messageText).d(true).m(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                WifiSettingsViewModel.onDialogIgnore(dialogInterface);
            }
        }).p((CharSequence) view.getContext().getString(R.string.mr_ok), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                WifiSettingsViewModel.onDialogButton(dialogInterface, i);
            }
        });
        b_2 create = positiveButton.a();
        r_2.f(create, "create(...)");
        create.show();
        // This runs after show().
        create.m(-1).setTextColor(O.a_2.c(view.getContext(), 2131099741));
    }

    private static final void onDialogButton(DialogInterface dialogInterface, int i) {
    }

    private static final void onDialogIgnore(DialogInterface dialogInterface) {
    }
}
