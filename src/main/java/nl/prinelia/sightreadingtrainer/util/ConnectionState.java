package nl.prinelia.sightreadingtrainer.util;

/**
 * Whether the device has a network connection.
 */
public enum ConnectionState {
    /**
     * ConnectivityHelper returns this when there is no active network, or the active one is not
     * connected.
     */
    NOT_CONNECTED,
    CONNECTED
}
