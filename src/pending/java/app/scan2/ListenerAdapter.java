package app.scan2;

/**
 * Forwards every event to DeviceSettingsFragmentNext.Dispatcher and keeps no state beyond the host.
 */
public final class ListenerAdapter implements DeviceSettingsFragmentNext.EventListener {
    private final DeviceSettingsFragmentNext.Host host;

    public ListenerAdapter(DeviceSettingsFragmentNext.Host host) {
        this.host = host;
    }

    @Override
    public final void onEvent(Event event) {
        DeviceSettingsFragmentNext.Dispatcher.dispatch(host, event);
    }
}
