package nl.prinelia.sightreadingtrainer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityHelper {

    /**
     * Reads the active network; no network, or one that is not connected, is NOT_CONNECTED.
     */
    public static ConnectionState getConnectionState(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a null active network both fall through to NOT_CONNECTED. A network
        // still connecting is not yet isConnected.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            return ConnectionState.CONNECTED;
        }
        return ConnectionState.NOT_CONNECTED;
    }
}
