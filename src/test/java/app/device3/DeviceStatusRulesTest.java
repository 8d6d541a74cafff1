package app.device3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.DeviceListViewModel;
import app.device2.DeviceParser;
import app.device3.ProtectionStatus.ProtectionDisplay;
import app.device3.ProtectionStatus.ProtectionState;
import app.device3.ProtectionStatus.StatusKind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protection state each Devices tab status card counts and filters by, and the card toggle. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusRulesTest {
    private static ProtectionState state(String json) throws Exception {
        DeviceItem d = DeviceParser.INSTANCE.parseDevice(new JSONObject(json));
        return d.getProtectionStatus().getProtectionState(d);
    }

    @Test
    public void protectionStateOfADevice() throws Exception {
        // an other-platform device with its protection on and no issues is protected
        assertEquals(ProtectionState.PROTECTED, state("{\"device_id\":\"a\",\"device_os\":\"linux\","
                + "\"protection_status\":{\"protected\":1,\"protection_app\":\"x.app\"}}"));
        // issues put it at risk
        assertEquals(ProtectionState.AT_RISK, state("{\"device_id\":\"b\",\"device_os\":\"linux\","
                + "\"protection_status\":{\"protected\":1,\"protection_app\":\"x.app\",\"issues\":1}}"));
        // protection off is at risk
        assertEquals(ProtectionState.AT_RISK, state("{\"device_id\":\"c\",\"device_os\":\"linux\"}"));
        // box protection on a device not on the box is disconnected
        assertEquals(ProtectionState.DISCONNECTED, state("{\"device_id\":\"d\",\"device_os\":\"linux\","
                + "\"protection_status\":{\"protected\":1,\"protection_app\":\"com.lantavia.boxse\"}}"));
        // network equipment outside any box subscription is at risk
        assertEquals(ProtectionState.AT_RISK, state("{\"device_id\":\"e\",\"device_type\":\"network_equipment\","
                + "\"protection_status\":{\"protected\":1,\"protection_app\":\"x.app\"}}"));
    }

    @Test
    public void aStatusCardTogglesItsFilterAndMapsToItsDisplay() {
        DeviceListViewModel vm = new DeviceListViewModel();
        vm.toggleStatus(StatusKind.AT_RISK);
        assertTrue(vm.isStatus(StatusKind.AT_RISK));
        vm.toggleStatus(StatusKind.PROTECTED);
        assertTrue(vm.isStatus(StatusKind.PROTECTED));
        vm.toggleStatus(StatusKind.PROTECTED);
        assertTrue(vm.isStatus(StatusKind.INVALID));
        assertFalse(vm.isStatus(StatusKind.PROTECTED));

        assertEquals(ProtectionDisplay.PROTECTED, vm.toCategory(StatusKind.PROTECTED));
        assertEquals(ProtectionDisplay.AT_RISK, vm.toCategory(StatusKind.AT_RISK));
        assertEquals(ProtectionDisplay.DISCONNECTED, vm.toCategory(StatusKind.INVALID));
    }
}
