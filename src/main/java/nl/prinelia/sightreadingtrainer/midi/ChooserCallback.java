/*
 * Receives the outcome of a companion-device association request: when a device is found it
 * launches the system chooser from the given activity, and a failure is logged as an exception.
 */
package nl.prinelia.sightreadingtrainer.midi;

import android.app.Activity;
import android.companion.CompanionDeviceManager;
import android.content.IntentSender;

import kotlin.jvm.internal.Intrinsics;

public final class ChooserCallback extends CompanionDeviceManager.Callback {

    final Activity activity;

    ChooserCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(IntentSender chooserLauncher) {
        try {
            Intrinsics.checkNotNullParameter(chooserLauncher, "chooserLauncher");
            // Request code 1 identifies the chooser's result when it comes back to the activity's
            // onActivityResult.
            this.activity.startIntentSenderForResult(chooserLauncher, 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The checked SendIntentException is rethrown unchanged but without being declared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFailure(CharSequence error) {
        Intrinsics.checkNotNullParameter(error, "error");
        app.logging.LogFacade.exception(new Exception(error.toString()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
