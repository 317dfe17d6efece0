package nl.prinelia.sightreadingtrainer.menu;

/**
 * Builds HelpMenu instances so Dagger can inject it in other classes.
 */
public final class HelpMenuFactory implements dagger.internal.Factory<HelpMenu> {

    @Override
    public HelpMenu get() {
        return create();
    }

    /**
     * Each call builds a new HelpMenu; any sharing comes from the provider wrapping this factory.
     */
    public static HelpMenu create() {
        return new HelpMenu();
    }

    /**
     * One factory per process, created lazily on first access by the holder class.
     */
    public static HelpMenuFactory getInstance() { return InstanceHolder.INSTANCE; }

    private static final class InstanceHolder {
        private static final HelpMenuFactory INSTANCE = new HelpMenuFactory();
    }
}
