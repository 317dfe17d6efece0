package nl.prinelia.sightreadingtrainer.settings;

import nl.prinelia.sightreadingtrainer.midi.MidiConnector;

public final class FragmentDependencyInjector {
	/**
	 * Sets the connector that MidiSettingsFragment shares with MainActivity.
	 */
	public static void injectDependency(MidiSettingsFragment instance, MidiConnector midiConnector) {
		// Overwrites any connector set before, and stores a null argument as it is.
		instance.midiConnector = midiConnector;
	}
}
