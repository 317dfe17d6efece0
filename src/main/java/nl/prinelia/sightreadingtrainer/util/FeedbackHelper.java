package nl.prinelia.sightreadingtrainer.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import nl.prinelia.sightreadingtrainer.R;

public final class FeedbackHelper {

    /**
     * Opens an email to the app's feedback address. With showChooser the user picks the mail
     * app; without it the intent goes straight to the default one.
     */
    public static void sendFeedback(Activity activity, boolean showChooser) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail. The subject is always
        // the app's name.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // createChooser with a null title uses the platform's default chooser title.
        activity.startActivity(showChooser ? Intent.createChooser(intent, null) : intent);
    }
}
