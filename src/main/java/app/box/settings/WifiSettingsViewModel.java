package app.box.settings;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The box Wi-Fi settings of both bands as loaded (the initial values) and as edited on the screen
 * (the live holders). Passwords are never loaded: both start as the placeholder, and a password
 * counts as changed only once something else is typed.
 */
public final class WifiSettingsViewModel extends AndroidViewModel {
    private static final String PASSWORD_PLACEHOLDER = "********";

    private boolean initialMixedBands;
    private Boolean initialEnabled24 = true;
    private Boolean initialEnabled5 = true;
    private Boolean initialHidden24 = false;
    private Boolean initialHidden5 = false;
    private String initialSsid24 = "";
    private String initialSsid5 = "";
    private String initialChannel24 = "auto";
    private String initialChannel5 = "auto";
    private final MutableLiveData<Boolean> initialDefaultPassword24 = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> initialDefaultPassword5 = new MutableLiveData<>(false);

    private final MutableLiveData<Boolean> mixedBands = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled24 = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled5 = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hidden24 = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hidden5 = new MutableLiveData<>();
    private final MutableLiveData<Boolean> defaultPassword24 = new MutableLiveData<>();
    private final MutableLiveData<Boolean> defaultPassword5 = new MutableLiveData<>();
    private final MutableLiveData<String> ssid24 = new MutableLiveData<>();
    private final MutableLiveData<String> ssid5 = new MutableLiveData<>();
    private final MutableLiveData<String> password24 = new MutableLiveData<>();
    private final MutableLiveData<String> password5 = new MutableLiveData<>();
    private final MutableLiveData<String> channel24 = new MutableLiveData<>();
    private final MutableLiveData<String> channel5 = new MutableLiveData<>();
    private final MutableLiveData<String> channelLabel24 = new MutableLiveData<>();
    private final MutableLiveData<String> channelLabel5 = new MutableLiveData<>();
    /** Null until the screen knows whether the phone reaches the box over its Wi-Fi. */
    private final MutableLiveData<Boolean> localConnection = new MutableLiveData<>();
    /** Screen state of the data-bound layout: fields editable, keys shown in clear, action buttons allowed. */
    private final MutableLiveData<Boolean> editing = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> keyVisible24 = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> keyVisible5 = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> actionVisible24 = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> actionVisible5 = new MutableLiveData<>(false);

    public WifiSettingsViewModel(Application application) {
        super(application);
    }

    /** Stores the loaded settings as the initial values and shows them, dropping any edit. */
    public void setInitialValues(boolean mixed, boolean enabled24, boolean hidden24, String ssid24, String channel24,
                                 boolean defaultPassword24, boolean enabled5, boolean hidden5, String ssid5, String channel5,
                                 boolean defaultPassword5) {
        initialMixedBands = mixed;
        initialEnabled24 = enabled24;
        initialHidden24 = hidden24;
        initialSsid24 = ssid24;
        initialChannel24 = channel24;
        initialDefaultPassword24.setValue(defaultPassword24);
        initialEnabled5 = enabled5;
        initialHidden5 = hidden5;
        initialSsid5 = ssid5;
        initialChannel5 = channel5;
        initialDefaultPassword5.setValue(defaultPassword5);
        revertChanges();
    }

    public void revertChanges() {
        mixedBands.setValue(initialMixedBands);
        enabled24.setValue(initialEnabled24);
        enabled5.setValue(initialEnabled5);
        hidden24.setValue(initialHidden24);
        hidden5.setValue(initialHidden5);
        defaultPassword24.setValue(initialDefaultPassword24.getValue());
        defaultPassword5.setValue(initialDefaultPassword5.getValue());
        ssid24.setValue(initialSsid24);
        ssid5.setValue(initialSsid5);
        password24.setValue(PASSWORD_PLACEHOLDER);
        password5.setValue(PASSWORD_PLACEHOLDER);
        channel24.setValue(initialChannel24);
        channel5.setValue(initialChannel5);
        channelLabel24.setValue(getChannelLabel(initialChannel24));
        channelLabel5.setValue(getChannelLabel(initialChannel5));
    }

    public boolean hasChanges() {
        return !Objects.equals(initialMixedBands, mixedBands.getValue())
                || !Objects.equals(initialEnabled24, enabled24.getValue())
                || !Objects.equals(initialEnabled5, enabled5.getValue())
                || !Objects.equals(initialHidden24, hidden24.getValue())
                || !Objects.equals(initialHidden5, hidden5.getValue())
                || !Objects.equals(initialDefaultPassword24.getValue(), defaultPassword24.getValue())
                || !Objects.equals(initialDefaultPassword5.getValue(), defaultPassword5.getValue())
                || !Objects.equals(initialSsid24, ssid24.getValue())
                || !Objects.equals(initialSsid5, ssid5.getValue())
                || !Objects.equals(initialChannel24, channel24.getValue())
                || !Objects.equals(initialChannel5, channel5.getValue())
                || passwordChanged(password24.getValue())
                || passwordChanged(password5.getValue());
    }

    private static boolean passwordChanged(String password) {
        return !TextUtils.isEmpty(password) && !PASSWORD_PLACEHOLDER.equals(password);
    }

    /** The holders the screen edits; a change in any of them can change hasChanges. */
    public List<MutableLiveData<?>> getSources() {
        return Arrays.asList(mixedBands, enabled24, enabled5, hidden24, hidden5, defaultPassword24, defaultPassword5,
                ssid24, ssid5, password24, password5, channel24, channel5);
    }

    /** "auto" gives the localized auto text; any other channel fills the channel format, e.g. "Channel 36". */
    public String getChannelLabel(String channel) {
        if ("auto".equals(channel)) {
            return getApplication().getString(R.string.auto);
        }
        return getApplication().getString(R.string.channel, channel);
    }

    /** Channels can only be picked over the box's own Wi-Fi. */
    public void showLocalConnectionHint(View view) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(R.string.box_wifi_no_connection)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public String getPasswordPlaceholder() {
        return PASSWORD_PLACEHOLDER;
    }

    public boolean getInitialMixedBands() {
        return initialMixedBands;
    }

    public Boolean getInitialEnabled24() {
        return initialEnabled24;
    }

    public Boolean getInitialEnabled5() {
        return initialEnabled5;
    }

    public String getInitialSsid5() {
        return initialSsid5;
    }

    public String getInitialPassword5() {
        return PASSWORD_PLACEHOLDER;
    }

    public MutableLiveData<Boolean> getInitialDefaultPassword24() {
        return initialDefaultPassword24;
    }

    public MutableLiveData<Boolean> getInitialDefaultPassword5() {
        return initialDefaultPassword5;
    }

    public MutableLiveData<Boolean> getMixedBands() {
        return mixedBands;
    }

    public MutableLiveData<Boolean> getEnabled24() {
        return enabled24;
    }

    public MutableLiveData<Boolean> getEnabled5() {
        return enabled5;
    }

    public MutableLiveData<Boolean> getHidden24() {
        return hidden24;
    }

    public MutableLiveData<Boolean> getHidden5() {
        return hidden5;
    }

    public MutableLiveData<Boolean> getDefaultPassword24() {
        return defaultPassword24;
    }

    public MutableLiveData<Boolean> getDefaultPassword5() {
        return defaultPassword5;
    }

    public MutableLiveData<String> getSsid24() {
        return ssid24;
    }

    public MutableLiveData<String> getSsid5() {
        return ssid5;
    }

    public MutableLiveData<String> getPassword24() {
        return password24;
    }

    public MutableLiveData<String> getPassword5() {
        return password5;
    }

    public MutableLiveData<String> getChannel24() {
        return channel24;
    }

    public MutableLiveData<String> getChannel5() {
        return channel5;
    }

    public MutableLiveData<String> getChannelLabel24() {
        return channelLabel24;
    }

    public MutableLiveData<String> getChannelLabel5() {
        return channelLabel5;
    }

    public MutableLiveData<Boolean> getLocalConnection() {
        return localConnection;
    }

    // The same holders under the names the data-bound layout uses.

    public MutableLiveData<Boolean> getCombinedBandsData() {
        return mixedBands;
    }

    /** The 5 GHz band switch: shows its SSID, channel and key rows. */
    public MutableLiveData<Boolean> getSmartConnectData() {
        return enabled5;
    }

    /** The default-password switch of each band: the key field shows only while it is off. */
    public MutableLiveData<Boolean> getTwoGhzEnabledData() {
        return defaultPassword24;
    }

    public MutableLiveData<Boolean> getFiveGhzEnabledData() {
        return defaultPassword5;
    }

    public MutableLiveData<String> getTwoSsidData() {
        return ssid24;
    }

    public MutableLiveData<String> getFiveSsidData() {
        return ssid5;
    }

    public MutableLiveData<String> getTwoKeyData() {
        return password24;
    }

    public MutableLiveData<String> getFiveKeyData() {
        return password5;
    }

    public String getMaskedKey() {
        return PASSWORD_PLACEHOLDER;
    }

    /** The 2.4 GHz band switch: shows its options and key rows while the bands are separate. */
    public MutableLiveData<Boolean> getTwoGhzData() {
        return enabled24;
    }

    public MutableLiveData<Boolean> getEditingData() {
        return editing;
    }

    public MutableLiveData<Boolean> getTwoKeyVisibleData() {
        return keyVisible24;
    }

    public MutableLiveData<Boolean> getFiveKeyVisibleData() {
        return keyVisible5;
    }

    public MutableLiveData<Boolean> getTwoActionVisibleData() {
        return actionVisible24;
    }

    public MutableLiveData<Boolean> getFiveActionVisibleData() {
        return actionVisible5;
    }

    /** The edit buttons make the fields editable. */
    public void showUpdateDialog(View view) {
        editing.setValue(true);
    }

    public void toggle(MutableLiveData<Boolean> data) {
        data.setValue(!Boolean.TRUE.equals(data.getValue()));
    }
}
