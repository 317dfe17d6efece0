// Stand-in for a MIDI keyboard and for Android's MIDI service, which Robolectric lacks; put in place by the shadows beside it.
package nl.prinelia.sightreadingtrainer.host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiReceiver;
import android.os.Bundle;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * One keyboard with a name and one output port. Tests and the start command call install() before
 * the app asks for the MIDI service, and play() to press a key.
 */
public final class VirtualMidiKeyboard {

    public static final String NAME = "Virtual MIDI keyboard";

    static final MidiDeviceInfo INFO = create(1);

    /** The same keyboard without an output port, listed in INFO's place while portless is set. */
    static final MidiDeviceInfo PORTLESS = create(0);

    /** Whether the keyboard is plugged in, so that the MIDI service lists it. */
    static volatile boolean plugged;

    static volatile boolean portless;

    /** The receiver connected to the keyboard's output port, or null. */
    static volatile MidiReceiver connectedReceiver;

    private static MidiDeviceInfo create(int outputPorts) {
        Bundle properties = new Bundle();
        properties.putString(MidiDeviceInfo.PROPERTY_NAME, NAME);
        return new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 1, 0, outputPorts, new String[0],
                outputPorts == 0 ? new String[0] : new String[] {"out"}, properties, false,
                MidiDeviceInfo.PROTOCOL_UNKNOWN);
    }

    /**
     * Gives the app a MIDI service and the device's MIDI feature.
     */
    public static void install() {
        plugged = true;
        portless = false;
        connectedReceiver = null;
        ShadowServiceManager.addBinderService(Context.MIDI_SERVICE, IMidiManager.class,
                ReflectionHelpers.createNullProxy(IMidiManager.class));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MIDI, true);
    }

    /**
     * Unplugs the keyboard: the MIDI service then lists no device.
     */
    public static void unplug() {
        plugged = false;
    }

    /**
     * Plugs in a keyboard that has no output port, so that it sends no notes.
     */
    public static void plugWithoutOutputPort() {
        plugged = true;
        portless = true;
    }

    /**
     * Sends a channel-1 note-on for the given note number to whatever receiver is connected to the
     * output port; returns false when none is.
     */
    public static boolean play(int noteNumber) throws IOException {
        MidiReceiver receiver = connectedReceiver;
        if (receiver == null) {
            return false;
        }
        byte[] message = {(byte) 0x90, (byte) noteNumber, 100};
        receiver.send(message, 0, message.length);
        return true;
    }
}
