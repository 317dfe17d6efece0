/*
 * Assigns MainActivity's public presenter and midiConnector fields directly, one static setter per
 * field, so outside code can fill them in.
 */
package nl.prinelia.sightreadingtrainer;

import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.midi.MidiConnector;

public final class MainActivityMembersInjector {

    public static void setPresenter(MainActivity instance, TrainerPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setMidiConnector(MainActivity instance, MidiConnector midiConnector) {
        instance.midiConnector = midiConnector;
    }
}
