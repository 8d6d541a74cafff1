/*
 * Wraps the LAN address field. The constructor fills in the current address before attaching
 * itself as a watcher, so that initial setText does not call onValidityChanged. After that, every
 * edit reports isValid to the listener. save sends the trimmed address through SetupBoxCommands to
 * the gateway address, and the command's result message is passed back through onSaveResult.
 */
package app.central.box;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.setupbox.SetupBoxCommands;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;

/**
 * The box's LAN IPv4 address typed into the LAN address field (the view itself, or edit_lan_ipv4 under it): reports its validity as
 * it is typed and saves it to the box through the box's local API (network properties, DHCP part).
 */
public class IpAddressInput implements TextWatcher, SetupBoxCommands.CommandResultListener {
    public interface IpAddressListener {
        void onValidityChanged(boolean isValid);

        void onSaveStarted();

        void onSaveResult(String status);
    }

    private final EditText input;
    private final String initialAddress;
    private final boolean autoSelect;
    private final IpAddressListener listener;

    public IpAddressInput(View root, String address, boolean autoSelect, IpAddressListener listener) {
        // When root is not itself an EditText, it must contain edit_lan_ipv4, because the lookup
        // result is cast and used directly.
        this.input = root instanceof EditText ? (EditText) root : (EditText) root.findViewById(R.id.edit_lan_ipv4);
        this.initialAddress = address;
        this.autoSelect = autoSelect;
        this.listener = listener;
        input.setText(address);
        input.addTextChangedListener(this);
    }

    public String getAddress() {
        return input.getText().toString().trim();
    }

    public boolean isValid() {
        return SetupUtils.isIpv4Address(getAddress());
    }

    public boolean canSave() {
        return isValid() && !getAddress().equals(initialAddress);
    }

    public void save() {
        // Called before the command is built, so the listener hears of the start before any result
        // can arrive through onCommandResult.
        listener.onSaveStarted();
        new SetupBoxCommands(SetupUtils.getGatewayAddress(input.getContext()), this, true)
                .setNetworkProperties(8, SetupUtils.buildDhcpJson(getAddress(), autoSelect));
    }

    @Override
    public void onCommandResult(int operation, int reqId, String resultMessage, Object data) {
        // Only the message is forwarded; operation, reqId and data are dropped.
        listener.onSaveResult(resultMessage);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit, even when validity did not change, so the listener can receive
        // the same value repeatedly.
        listener.onValidityChanged(isValid());
    }
}
