/*
 * Keeps one process-wide AppComponent in a static field. Companion.init wraps the component in an
 * AppInjector and stores it, and Companion.get reads it back, so init has to run before any get.
 */
package nl.prinelia.sightreadingtrainer.di;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the app's component.
 * After init is called, the component can be obtained via get().
 */
public final class AppInjector {

    private static AppInjector instance;
    private final AppComponent component;

    public AppInjector(AppComponent component) {
        Intrinsics.checkNotNullParameter(component, "component");
        this.component = component;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * A second call replaces the stored component, so later get() calls return the new one.
         */
        public final void init(AppComponent component) {
            Intrinsics.checkNotNullParameter(component, "component");
            setInstance(new AppInjector(component));
        }

        public final AppComponent get() {
            AppInjector injector = getInstance();
            if (injector == null) {
                // Without a prior init this throws Kotlin's UninitializedPropertyAccessException,
                // so the return below never sees null.
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return getComponent(injector);
        }

        private Companion() {}
    }

    public static final void setInstance(AppInjector appInjector) {
        instance = appInjector;
    }

    public static final AppInjector getInstance() {
        return instance;
    }

    public static final AppComponent getComponent(AppInjector injector) {
        return injector.component;
    }
}
