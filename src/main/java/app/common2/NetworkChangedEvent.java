/*
 * Immutable event carrying whether the network is connected. equals, hashCode and toString depend
 * only on that flag, so any two events with the same state are equal.
 */
package app.common2;

public final class NetworkChangedEvent {
	private final boolean connected;

	public NetworkChangedEvent(boolean connected) {
		this.connected = connected;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		return (other instanceof NetworkChangedEvent) && this.connected == ((NetworkChangedEvent) other).connected;
	}

	public final boolean getConnected() {
		return this.connected;
	}

	public int hashCode() {
		return Boolean.hashCode(this.connected);
	}

	public String toString() {
		return "NetworkChangedEvent(connected=" + this.connected + ')';
	}
}
