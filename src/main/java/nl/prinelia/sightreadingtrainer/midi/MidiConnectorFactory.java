/*
 * Dagger factory that makes a new MidiConnector on each get(); getInstance returns one lazily
 * created factory held by the nested holder class.
 */
package nl.prinelia.sightreadingtrainer.midi;

/**
 * Builds MidiConnector instances so Dagger can inject them.
 */
public final class MidiConnectorFactory implements dagger.internal.Factory<MidiConnector> {

    @Override
    public MidiConnector get() {
        return create();
    }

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
