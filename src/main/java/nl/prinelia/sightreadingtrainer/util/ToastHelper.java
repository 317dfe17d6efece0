package nl.prinelia.sightreadingtrainer.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    /**
     * Shows a short toast with the given string resource.
     */
    public static void showToast(Context context, int stringRes) {
        // stringRes is a string resource id, not text. LENGTH_SHORT is the platform's short
        // duration.
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
