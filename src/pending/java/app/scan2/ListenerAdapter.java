package app.scan2;

/**
 * Forwards every event to DeviceSettingsFragmentNext.Dispatcher and keeps no state.
 */
public final class ListenerAdapter implements DeviceSettingsFragmentNext.EventListener {
    public ListenerAdapter(DeviceSettingsFragmentNext.Host host) {
    }

    @Override
    public final void onEvent(Event event) {
        DeviceSettingsFragmentNext.Dispatcher.dispatch(null, event);
    }
}
