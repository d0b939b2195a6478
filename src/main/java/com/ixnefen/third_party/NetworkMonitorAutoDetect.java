package com.ixnefen.third_party;

/**
 * Network change detection: observers are told of each network that connects and of each handle
 * that disconnects.
 */
public class NetworkMonitorAutoDetect {
    public interface Observer {
        void onNetworkConnect(NetworkInformation networkInfo);

        /**
         * Gives only the handle, which matches the handle of a network reported through
         * onNetworkConnect.
         */
        void onNetworkDisconnect(long networkHandle);
    }

    public static class NetworkInformation {
        public final String name;
        public final int type;
        public final long handle;

        public NetworkInformation(String name, int type, long handle) {
            this.name = name;
            this.type = type;
            this.handle = handle;
        }

        @Override
        public String toString() {
            return "NetworkInformation{name=" + name + ", type=" + type + ", handle=" + handle + '}';
        }
    }
}
