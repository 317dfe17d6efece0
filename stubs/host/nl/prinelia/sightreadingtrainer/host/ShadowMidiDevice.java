// Stand-in for an opened MIDI device (a Robolectric shadow): the VirtualMidiKeyboard.
package nl.prinelia.sightreadingtrainer.host;

import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;
import android.os.IBinder;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(android.media.midi.MidiDevice.class)
public class ShadowMidiDevice {

    private MidiDeviceInfo info;
    private boolean closed;

    @Implementation
    protected void __constructor__(MidiDeviceInfo info, IMidiDeviceServer server,
                                   IMidiManager manager, IBinder clientToken, IBinder deviceToken) {
        // Only the info is kept; the server, manager and tokens, which Android's MidiDevice uses
        // to reach the device, are ignored.
        this.info = info;
    }

    @Implementation
    protected MidiDeviceInfo getInfo() {
        return info;
    }

    @Implementation
    protected MidiOutputPort openOutputPort(int portNumber) {
        if (closed || portNumber != 0) {
            return null;
        }
        return Shadow.newInstance(MidiOutputPort.class,
                new Class<?>[] {FileDescriptor.class, int.class}, new Object[] {null, portNumber});
    }

    @Implementation
    protected void close() {
        closed = true;
    }
}
