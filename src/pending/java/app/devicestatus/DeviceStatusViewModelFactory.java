package app.devicestatus;

import X7.r_2;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.t0_2;


/**
 * Builds DeviceStatusViewModel for any requested class. The unchecked cast means a mismatched
 * request fails at the caller. The extras-based overloads are passed to u0_2 unchanged.
 */
public final class DeviceStatusViewModelFactory implements t0_2.c_2 {
    private final String deviceId;
    private final boolean includeTrial;

    public DeviceStatusViewModelFactory(String deviceId, boolean includeTrial) {
        r_2.g(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.includeTrial = includeTrial;
    }

    @Override
    public <T extends q0_2> T a(Class<T> modelClass) {
        r_2.g(modelClass, "modelClass");
        return (T) new DeviceStatusViewModel(this.deviceId, this.includeTrial);
    }

    @Override
    public <T extends q0_2> T b(c8.b_2<T> keed, a_2 extras) {
        return (T) u0_2.a(
                this,
                keed,
                extras
        );
    }

    @Override
    public <T extends q0_2> T c(Class<T> modelClass, a_2 extras) {
        return (T) u0_2.c(
                this,
                modelClass,
                extras
        );
    }
}
