package app.devicestatus;

import X7.r_2;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.t0_2;


/**
 * Builds DeviceViewModel whatever class is requested. The unchecked cast means a request for
 * another type fails only at the caller. The extras-based overloads are handed to u0_2.
 */
public final class DeviceViewModelFactory implements t0_2.c_2 {

    private final String deviceId;
    private final boolean includeTrial;

    public DeviceViewModelFactory(String deviceId, boolean includeTrial) {
        r_2.g(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.includeTrial = includeTrial;
    }

    @Override
    public <T extends q0_2> T a(Class<T> modelClass) {
        r_2.g(modelClass, "modelClass");
        return (T) new DeviceViewModel(this.deviceId, this.includeTrial);
    }

    @Override
    public <T extends q0_2> T b(c8.b_2<T> key, a_2 extras) {
        return (T) u0_2.a(this, key, extras);
    }

    @Override
    public <T extends q0_2> T c(Class<T> modelClass, a_2 extras) {
        return (T) u0_2.c(this, modelClass, extras);
    }
}
