// Stand-in for the keyboard's output port (a Robolectric shadow): what it is connected to receives VirtualMidiKeyboard's notes.
package nl.prinelia.sightreadingtrainer.host;

import android.media.midi.IMidiDeviceServer;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.IBinder;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MidiOutputPort.class)
public class ShadowMidiOutputPort {

    private MidiReceiver receiver;

    @Implementation
    protected void __constructor__(FileDescriptor fd, int portNumber) {
    }

    @Implementation
    protected void __constructor__(IMidiDeviceServer server, IBinder token, FileDescriptor fd,
                                   int portNumber) {
    }

    @Implementation
    protected void onConnect(MidiReceiver receiver) {
        // Only the latest receiver is kept, whereas Android's output port passes its data to every
        // receiver connected to it.
        this.receiver = receiver;
        VirtualMidiKeyboard.connectedReceiver = receiver;
    }

    @Implementation
    protected void onDisconnect(MidiReceiver receiver) {
        if (VirtualMidiKeyboard.connectedReceiver == receiver) {
            VirtualMidiKeyboard.connectedReceiver = null;
        }
        this.receiver = null;
    }

    @Implementation
    protected void close() {
        onDisconnect(receiver);
    }
}
