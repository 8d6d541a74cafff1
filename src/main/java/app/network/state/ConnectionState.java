/*
 * Models a network connection status as a closed set of states, since the only constructor is
 * private and only the nested classes call it. Connected holds a Wi-Fi name per instance, while
 * Disconnected, Scanning and Idle each expose one shared INSTANCE.
 */
package app.network.state;

public abstract class ConnectionState {
    public static final class Connected extends ConnectionState {
        private final String wifiName;

        public Connected(String wifiName) {
            super();
            this.wifiName = wifiName;
        }
    }

    private ConnectionState() {
    }

    public static final class Disconnected extends ConnectionState {
        public static final Disconnected INSTANCE = new Disconnected();

        private Disconnected() {
            super();
        }
    }

    public static final class Scanning extends ConnectionState {
        public static final Scanning INSTANCE = new Scanning();

        private Scanning() {
            super();
        }
    }

    public static final class Idle extends ConnectionState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super();
        }
    }
}
