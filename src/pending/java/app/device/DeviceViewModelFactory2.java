package app.device;


public final class DeviceViewModelFactory2 implements androidx.lifecycle.t0_2.c_2 {

    private final String deviceId;

    public DeviceViewModelFactory2(String deviceId) {
        X7.r_2.g(deviceId, "deviceId");
        this.deviceId = deviceId;
    }

    /**
     * Whatever modelClass asks for, this builds a DeviceEraseViewModel for the stored deviceId.
     */
    @Override
    public <T extends androidx.lifecycle.q0_2> T a(Class<T> modelClass) {
        X7.r_2.g(modelClass, "modelClass");
        return (T) new DeviceEraseViewModel(this.deviceId);
    }

    /**
     * The other two overloads hand this factory on to u0_2.
     */
    @Override
    public <T extends androidx.lifecycle.q0_2> T b(c8.b_2<T> modelClass, w0.a_2 creationExtras) {
        return (T) u0_2.a(this, modelClass, creationExtras);
    }

    @Override
    public <T extends androidx.lifecycle.q0_2> T c(Class<T> cls, w0.a_2 creationExtras) {
        return (T) u0_2.c(this, cls, creationExtras);
    }
}
