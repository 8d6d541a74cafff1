package app.devices.ui;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import java.util.List;

/**
 * Gives the port rule screen the address lists of one device. The device is looked up once in the
 * constructor, and a missing device makes both getters fall back to CollectionsKt.emptyList().
 */
public final class PortRulesViewModel extends ViewModel {

    private final String deviceId;
    private final DeviceItem device;


    public final static class Factory implements ViewModelProvider.Factory {

        private final String deviceId;

        public Factory(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Builds PortRulesViewModel whatever modelClass asks for, so use this factory only for
         * that class.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) (new PortRulesViewModel(deviceId));
        }
    }


    public PortRulesViewModel(String deviceId) {
        this.deviceId = deviceId;

        device = DeviceManagerV2.findDeviceById(deviceId);
    }

    /**
     * Returns the device's IP addresses. CollectionsKt.emptyList() is used when there is no device or its list is
     * null.
     */
    public final List<String> getPortNames() {
        List<String> ipAddresses = null;

        if (device != null) {
            ipAddresses = device.getIpAddresses();
        }

        if (ipAddresses == null) {
            ipAddresses = CollectionsKt.emptyList();
        }

        return ipAddresses;
    }

    /**
     * Returns the device's MAC addresses, with the same CollectionsKt.emptyList() fallback as getPortNames.
     */
    public final List<String> getPortValues() {
        List<String> macAddresses = null;

        if (device != null) {
            macAddresses = device.getMacAddresses();
        }

        if (macAddresses == null) {
            macAddresses = CollectionsKt.emptyList();
        }

        return macAddresses;
    }



}
