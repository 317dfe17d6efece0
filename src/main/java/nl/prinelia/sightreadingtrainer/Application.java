/*
 * Starts the app: registers a tree that forwards log output to Crashlytics, then builds the
 * dependency graph and hands it to AppInjector so that later injection, including of this object,
 * can use it.
 */
package nl.prinelia.sightreadingtrainer;

import android.annotation.SuppressLint;
import android.util.Log;

import app.logging.LogFacade;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.prinelia.sightreadingtrainer.di.AppComponent;
import nl.prinelia.sightreadingtrainer.di.AppInjector;
import nl.prinelia.sightreadingtrainer.di.AppModule;
import nl.prinelia.sightreadingtrainer.di.DaggerAppComponent;

public final class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted before the graph is built so log calls made during setup are already forwarded.
        LogFacade.plant(new CrashlyticsTree());

        // Set up Dagger component
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.appModule(new AppModule(this));
        AppComponent appComponent = builder.build();
        // Must run before any activity asks AppInjector for the component, as
        // MainActivity.onCreate does.
        AppInjector.Companion.init(appComponent);
        appComponent.inject(this);
    }

    private static final class CrashlyticsTree extends LogFacade.LogTree {

        @SuppressLint("LogNotTimber")
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug messages are dropped; only info and higher reach Crashlytics.
            if (priority < Log.INFO) {
                return;
            }

            String priorityString;
            switch (priority) {
                case Log.INFO:
                    priorityString = "info";
                    break;
                case Log.WARN:
                    priorityString = "warn";
                    break;
                case Log.ERROR:
                    priorityString = "error";
                    // Errors are also printed to Logcat under the tag "Notes"; message is never
                    // null here because prepareLog drops empty input.
                    Log.e("Notes", message);
                    break;
                default:
                    priorityString = "unknown";
            }
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // For example, a warning "no device" is stored as "warn: no device"; any priority
            // above error falls to "unknown".
            crashlytics.log(String.format("%s: %s", priorityString, message));
            // Only error-level entries that carry a throwable are also recorded as exceptions.
            if (t != null && priority == Log.ERROR) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

}
