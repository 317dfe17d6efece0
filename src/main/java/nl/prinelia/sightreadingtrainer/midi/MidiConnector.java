/*
 * Opens a MIDI keyboard and forwards its note messages to a key listener. Three entry points start
 * the process: connectMidi takes the first device the MidiManager already knows, connectBluetooth
 * scans for a BLE device and opens it, and associateDevice asks the companion device manager for a
 * pairing chooser. The first two end in useMidiDevice, which closes any previous device, opens the
 * new one with callbacks on a private HandlerThread and connects its first output port to the
 * shared MidiInputReceiver. Progress and failures go to the optional ConnectionListener, so some
 * of its callbacks run on that background thread.
 */
package nl.prinelia.sightreadingtrainer.midi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.companion.AssociationRequest;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;

import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.trainer.ui.KeysView;

/**
 * High-level class to connect to a MIDI keyboard.
 */
public final class MidiConnector {

    /**
     * Optional; every notification checks it for null, so with no listener events are dropped
     * silently.
     */
    private ConnectionListener listener;
    /**
     * Started in the constructor; its looper runs the device-open callbacks through handler.
     */
    private final HandlerThread thread;
    private final Handler handler;

    private MidiDevice midiDevice;
    private boolean connected;

    /**
     * Guards useMidiDevice against a second open: set before openDevice and cleared only by the
     * three entry points or when a device has no output port, so after a successful open further
     * useMidiDevice calls are ignored until an entry point runs again.
     */
    private boolean deviceOpening;
    /**
     * The port that carries the keyboard's data; closed together with midiDevice in useMidiDevice
     * and disconnect.
     */
    private MidiOutputPort outputPort;
    /**
     * Null below Android M; see the constructor.
     */
    private MidiInputReceiver receiver;

    public final ConnectionListener getListener() {
        return listener;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public final void connectMidi(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Clearing the guard lets this attempt open a device even if an earlier one left the flag
        // set.
        deviceOpening = false;
        ConnectionListener listener = this.listener;
        if (listener != null) {
            // onConnecting fires before any lookup, so a listener sees it before the error or open
            // that follows.
            listener.onConnecting();
        }
        MidiManager midiManager = androidx.core.content.ContextCompat.getSystemService(context, MidiManager.class);
        if (midiManager != null) {
            MidiDeviceInfo[] devices = midiManager.getDevices();
            Intrinsics.checkNotNullExpressionValue(devices, "midiManager.devices");
            // Only the first listed device is tried; with several devices attached, the order of
            // getDevices() decides which one is used.
            MidiDeviceInfo midiDevice = kotlin.collections.ArraysKt.firstOrNull(devices);
            if (midiDevice != null) {
                useMidiDevice(midiManager, midiDevice);
            } else {
                listener = this.listener;
                if (listener != null) {
                    String string = context.getString(R.string.no_devices_available);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_devices_available)");
                    // An empty device list is reported to the listener as an error rather than
                    // thrown.
                    listener.onError(string);
                }
            }
        } else {
            // A missing MidiManager service is thrown rather than reported to the listener.
            throw new IllegalStateException("Failed to get MidiManager");
        }
    }

    /**
     * Starts a Bluetooth LE scan restricted to the service UUID set in the filter below; the first
     * match tries to open that device.
     */
    public final void connectBluetooth(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        deviceOpening = false;
        ConnectionListener listener = this.listener;
        if (listener != null) {
            listener.onConnecting();
        }

        BluetoothManager manager = androidx.core.content.ContextCompat.getSystemService(context, BluetoothManager.class);
        BluetoothAdapter btAdapter;
        if (manager != null) {
            btAdapter = manager.getAdapter();
        } else {
            throw new IllegalStateException("Failed to get BluetoothManager");
        }

        // A missing or switched-off adapter is reported through the listener below instead of
        // starting a scan.
        if (btAdapter != null && btAdapter.isEnabled()) {
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700"))
                    .build();
            List<ScanFilter> filters = CollectionsKt.listOf(filter);
            // Default settings, so the scanner's default scan mode applies.
            ScanSettings settings = new ScanSettings.Builder()
                    .build();

            // The scan stops at its first result, so no later result opens the device again.
            btAdapter.getBluetoothLeScanner().startScan(filters, settings, new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    // errorCode is not passed on; the listener only gets a fixed message.
                    ConnectionListener listener = getListener();
                    if (listener != null) {
                        listener.onError("Bluetooth scan failed");
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    btAdapter.getBluetoothLeScanner().stopScan(this);
                    MidiConnector.this.openBluetoothDevice(context, result);
                }
            });
        } else {
            app.logging.LogFacade.debug("Bluetooth not enabled");
            listener = this.listener;
            if (listener != null) {
                String string = context.getString(R.string.please_enable_bt);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_enable_bt)");
                listener.onError(string);
            }
        }
    }

    /**
     * Reads the name property of the open device; returns "unknown" when no device is open or it
     * carries no name.
     */
    public final String getDeviceName() {
        MidiDeviceInfo info;
        MidiDevice device = this.midiDevice;
        if ((device != null) && ((info = device.getInfo()) != null)) {
            Bundle properties = info.getProperties();
            if (properties != null) {
                String name = properties.getString(MidiDeviceInfo.PROPERTY_NAME);
                if (name != null) {
                    return name;
                }
            }
        }

        return "unknown";
    }

    public final void openBluetoothDevice(Context context, ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        if (bluetoothDevice == null) throw new IllegalStateException("No device here");

        final MidiManager midiManager = androidx.core.content.ContextCompat.getSystemService(context, MidiManager.class);
        if (midiManager != null) {
            // The open result is delivered on handler's thread, so the callback below runs off the
            // caller's thread.
            midiManager.openBluetoothDevice(
                    bluetoothDevice,
                    new MidiManager.OnDeviceOpenedListener() {
                        @Override
                        public final void onDeviceOpened(MidiDevice device) {
                            if (device != null) {
                                MidiDeviceInfo info = device.getInfo();
                                Intrinsics.checkNotNullExpressionValue(info, "midiDevice.info");
                                // Only the device info is passed on: useMidiDevice opens the
                                // device again through openDevice and keeps that second handle.
                                MidiConnector.this.useMidiDevice(midiManager, info);
                            } else {
                                // A failed open is logged and the listener is told.
                                app.logging.LogFacade.error(
                                    "Opening MIDI device over BLE failed");
                                ConnectionListener listener = getListener();
                                if (listener != null) {
                                    listener.onError("Opening MIDI device over BLE failed");
                                }
                            }
                        }
                    },
                    this.handler
            );
        } else {
            throw new IllegalStateException("Failed to get MidiManager");
        }
    }

    /**
     * Synchronized so a direct call from connectMidi and one from the handler thread after a BLE
     * open cannot both pass the deviceOpening check.
     */
    private final synchronized void useMidiDevice(MidiManager manager, MidiDeviceInfo info) {
        try {
            if (this.deviceOpening) {
                app.logging.LogFacade.debug("Ignoring useMidiDevice()");
                return;
            }
            // Set before opening so any call arriving while the open is pending returns early
            // above.
            this.deviceOpening = true;
            // Uses the first output port, which is where the keyboard's notes come from.
            MidiDeviceInfo.PortInfo[] portInfos = info.getPorts();
            Intrinsics.checkNotNullExpressionValue(portInfos, "midiDevice.ports");
            for (final MidiDeviceInfo.PortInfo portInfo : portInfos) {
                if (portInfo.getType() == MidiDeviceInfo.PortInfo.TYPE_OUTPUT) {
                    // The previous device and port are closed before the new open starts, so at
                    // most one device is held; a failed close leaves through the IOException catch
                    // below.
                    MidiDevice oldDevice = this.midiDevice;
                    if (oldDevice != null) {
                        oldDevice.close();
                    }
                    this.midiDevice = null;
                    MidiOutputPort oldPort = this.outputPort;
                    if (oldPort != null) {
                        oldPort.close();
                    }
                    this.outputPort = null;
                    // Asynchronous: this returns at once and the callback later stores the device
                    // and port on handler's thread.
                    manager.openDevice(
                            info,
                            new MidiManager.OnDeviceOpenedListener() {
                                @Override
                                public final void onDeviceOpened(MidiDevice device) {
                                    // A failed open gives null, which the listener hears as an
                                    // error.
                                    if (device == null) {
                                        ConnectionListener listener = getListener();
                                        if (listener != null) {
                                            listener.onError("Opening MIDI device failed");
                                        }
                                        return;
                                    }
                                    app.logging.LogFacade.info("Opened MIDI device");
                                    ConnectionListener listener = getListener();
                                    if (listener != null) {
                                        // The listener hears of the open before connected is set
                                        // and before the output port is opened.
                                        listener.onDeviceOpened();
                                    }

                                    setConnected(true);
                                    MidiConnector.this.midiDevice = device;
                                    // Opens the port number found in the loop; a null return
                                    // leaves nothing connected to the receiver.
                                    MidiConnector.this.outputPort = device.openOutputPort(portInfo.getPortNumber());
                                    MidiOutputPort port = MidiConnector.this.outputPort;
                                    if (port != null) {
                                        MidiInputReceiver midiReceiver = MidiConnector.this.receiver;
                                        if (midiReceiver != null) {
                                            // From here each message the keyboard sends reaches
                                            // MidiInputReceiver.onSend.
                                            port.connect(midiReceiver);
                                        } else {
                                            // Happens below Android M, where the constructor
                                            // leaves receiver null; it is thrown on handler's
                                            // thread.
                                            throw new IllegalStateException("MIDI receiver not set");
                                        }
                                    }
                                }
                            },
                            this.handler
                    );
                    return;
                }
            }
            // A device with no output port ends up here; the listener is told and another device
            // may be opened.
            this.deviceOpening = false;
            ConnectionListener listener = this.listener;
            if (listener != null) {
                listener.onError("MIDI device has no output port");
            }
        } catch (IOException e) {
            // An IOException from closing the old device or port escapes unchecked, without being
            // declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Clears the flag, closes the device and its port, and tells the listener.
     */
    public final void disconnect() {
        // Cleared first, so isConnected() is false even if a close below throws.
        this.connected = false;
        try {
            // Works with nothing open: both references are null-checked and the listener is still
            // told.
            MidiDevice device = this.midiDevice;
            if (device != null) {
                device.close();
            }
            this.midiDevice = null;
            MidiOutputPort port = this.outputPort;
            if (port != null) {
                port.close();
            }
            this.outputPort = null;
        } catch (IOException e) {
            // A close failure propagates and skips the onDisconnected call below.
            throw sneakyThrow(e);
        }
        ConnectionListener listener = this.listener;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Forwards note events to keyListener by setting it on the shared receiver; below Android M
     * there is no receiver and the call does nothing. Passing null stops forwarding.
     */
    public final void setKeyListener(final KeysView.KeyPressListener keyListener) {
        final MidiInputReceiver receiver = this.receiver;
        if (receiver != null) {
            receiver.setListener(keyListener);
        }
    }

    /**
     * Starts a companion-device pairing flow rather than a connection: it neither calls
     * onConnecting nor opens a device, and the result goes to ChooserCallback on the given
     * activity.
     */
    public final void associateDevice(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Clears the guard so a later useMidiDevice call can open a device.
        deviceOpening = false;
        BluetoothManager manager =
                androidx.core.content.ContextCompat.getSystemService(context, BluetoothManager.class);
        BluetoothAdapter btAdapter;
        if (manager != null) {
            btAdapter = manager.getAdapter();
        } else {
            throw new IllegalStateException("Failed to get BluetoothManager");
        }

        if (btAdapter != null && btAdapter.isEnabled()) {
            CompanionDeviceManager deviceManager = androidx.core.content.ContextCompat.getSystemService(
                 context,
                 CompanionDeviceManager.class);
            if (deviceManager == null) {
                throw new IllegalStateException("Failed to get CompanionDeviceManager");
            }

            // A filter built with no criteria, so any Bluetooth LE device can appear in the
            // chooser.
            BluetoothLeDeviceFilter deviceFilter = (new BluetoothLeDeviceFilter.Builder()).build();
            // setSingleDevice(false) asks for a chooser listing the matches instead of a
            // single-device prompt.
            AssociationRequest pairingRequest = (new AssociationRequest.Builder())
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(false)
                    .build();
            // The null handler makes ChooserCallback run on the calling thread's looper.
            deviceManager.associate(pairingRequest,
                    new ChooserCallback(context),
                    null
            );
        } else {
            app.logging.LogFacade.debug("Bluetooth not enabled");
            ConnectionListener listener = this.listener;
            if (listener != null) {
                String string = context.getString(R.string.please_enable_bt);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_enable_bt)");
                listener.onError(string);
            }
        }
    }

    public MidiConnector() {
        this.thread = new HandlerThread("MIDIConnectorThread");
        // MidiReceiver needs API 23, so older devices get no receiver and an opened port cannot be
        // connected.
        this.receiver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new MidiInputReceiver() : null;
        // Has to start before getLooper() on the next line, which returns null for a thread that
        // has not started.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface ConnectionListener {
        void onConnecting();
        void onError(String error);
        void onDeviceOpened();
        void onDisconnected();
    }
}
