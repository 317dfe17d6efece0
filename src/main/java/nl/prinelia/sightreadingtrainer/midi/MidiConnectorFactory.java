package nl.prinelia.sightreadingtrainer.midi;

/**
 * Builds MidiConnector instances so Dagger can inject them.
 */
public final class MidiConnectorFactory implements c.a.b_2<MidiConnector> {

    @Override
    public MidiConnector a() {
        return create();
    }

    /**
     * A new connector starts a background thread; the provider wrapping it keeps one per
     * component.
     */
    public static MidiConnector create() {
        return new MidiConnector();
    }

    public static MidiConnectorFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MidiConnectorFactory INSTANCE = new MidiConnectorFactory();
    }
}
