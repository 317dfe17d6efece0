// Stand-in for Android's MIDI service (a Robolectric shadow): it knows one device, VirtualMidiKeyboard.
package nl.prinelia.sightreadingtrainer.host;

import android.bluetooth.BluetoothDevice;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.os.Handler;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MidiManager.class)
public class ShadowMidiManager {

    @Implementation
    protected MidiDeviceInfo[] getDevices() {
        MidiDeviceInfo info = VirtualMidiKeyboard.portless
                ? VirtualMidiKeyboard.PORTLESS : VirtualMidiKeyboard.INFO;
        return VirtualMidiKeyboard.plugged ? new MidiDeviceInfo[] {info} : new MidiDeviceInfo[0];
    }

    @Implementation
    protected void openDevice(MidiDeviceInfo info, MidiManager.OnDeviceOpenedListener listener,
                              Handler handler) {
        open(info == VirtualMidiKeyboard.INFO ? info : null, listener, handler);
    }

    @Implementation
    protected void openBluetoothDevice(BluetoothDevice bluetoothDevice,
                                       MidiManager.OnDeviceOpenedListener listener,
                                       Handler handler) {
        // The Bluetooth device is ignored and the keyboard is always opened, whereas Android opens
        // the device given.
        open(VirtualMidiKeyboard.INFO, listener, handler);
    }

    private static void open(MidiDeviceInfo info, MidiManager.OnDeviceOpenedListener listener,
                             Handler handler) {
        // An unknown device, or one unplugged before the open completes, fails to open.
        Runnable opened = () -> listener.onDeviceOpened(
                info == null || !VirtualMidiKeyboard.plugged ? null : Shadow.newInstance(
                        MidiDevice.class, new Class<?>[] {MidiDeviceInfo.class,
                                IMidiDeviceServer.class, IMidiManager.class, IBinder.class,
                                IBinder.class},
                        new Object[] {info, null, null, null, null}));
        if (handler != null) {
            handler.post(opened);
        } else {
            opened.run();
        }
    }
}
