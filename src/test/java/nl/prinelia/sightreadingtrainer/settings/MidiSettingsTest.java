/*
 * Opens SettingsActivity under the MIDI shadows with a virtual keyboard and drives the "midiPref"
 * checkbox. Tapping it opens a dialog that lists USB first and Bluetooth second when Bluetooth LE
 * is present, and choosing an item connects. Tapping while connected offers a positive button that
 * disconnects. Failures show a dialog whose message is checked, and the summary names the
 * connected device.
 */
package nl.prinelia.sightreadingtrainer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;


import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiDevice;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiManager;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiOutputPort;
import nl.prinelia.sightreadingtrainer.host.VirtualMidiKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMidiManager.class, ShadowMidiDevice.class, ShadowMidiOutputPort.class})
public class MidiSettingsTest {

    private Application app;
    private SettingsActivity activity;
    private CheckBoxPreference pref;

    @Before
    public void setUp() {
        // Each test starts with the keyboard plugged in; some then unplug it or plug it back
        // without an output port.
        VirtualMidiKeyboard.install();
        app = RuntimeEnvironment.getApplication();
    }

    // Each call builds a new activity, so features set before it are read afresh.
    private void open() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        MidiSettingsFragment fragment = (MidiSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        pref = fragment.findPreference("midiPref");
    }

    /** Runs the MIDI connector's thread and then the main thread until both are idle. */
    private static void idle() {
        // The connector's thread posts its results to the main thread, so the main looper is idled
        // once more after all the others.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog tapPreference() {
        pref.performClick();
        idle();
        // The latest dialog is the one this tap opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        // Clicks the list row at position item, passing item as its id too.
        list.performItemClick(list.getChildAt(item), item, item);
        idle();
    }

    private void assertError(int message) {
        assertError(app.getString(message));
    }

    private void assertError(String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(message, text.getText().toString());
    }

    @Test
    public void settingsShowMidiState() {
        // Without FEATURE_MIDI the checkbox is disabled and its summary says MIDI is not
        // available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MIDI, false);
        open();
        assertEquals(app.getString(R.string.midi_not_available), pref.getSummary());
        assertFalse(pref.isEnabled());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MIDI, true);
        open();
        assertTrue(pref.isEnabled());
        assertFalse(pref.isChecked());
    }

    @Test
    public void connectOverUsbThenDisconnect() throws Exception {
        open();
        AlertDialog dialog = tapPreference();
        // Item 0 is USB; the virtual keyboard is the only device and is connected to.
        choose(dialog, 0);
        assertTrue(pref.isChecked());
        assertEquals(app.getString(R.string.connected_to, VirtualMidiKeyboard.NAME), pref.getSummary());

        // After disconnecting, play returns false because nothing is listening.
        tapPreference().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(pref.isChecked());
        assertFalse(VirtualMidiKeyboard.play(60));
    }

    @Test
    public void usbConnectFailuresShowErrors() {
        // With the keyboard unplugged, USB offers no device and shows the no-devices error.
        VirtualMidiKeyboard.unplug();
        open();
        choose(tapPreference(), 0);
        assertFalse(pref.isChecked());
        assertError(R.string.no_devices_available);

        VirtualMidiKeyboard.plugWithoutOutputPort();
        choose(tapPreference(), 0);
        assertFalse(pref.isChecked());
        assertError("MIDI device has no output port");

        // The keyboard is unplugged while the connector's thread opens it.
        VirtualMidiKeyboard.install();
        // Every looper but the main one is paused, so the click queues the open on the connector's
        // thread and the unplug happens before it runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).pause();
            }
        }
        ListView list = tapPreference().getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        VirtualMidiKeyboard.unplug();
        idle();
        assertFalse(pref.isChecked());
        assertError("Opening MIDI device failed");
    }

    @Test
    public void connectDialogOffersBluetoothOnlyWithBluetoothLe() {
        open();
        // The feature is changed after open() and still takes effect, so the dialog reads it at
        // each tap.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals(1, tapPreference().getListView().getCount());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertEquals(2, tapPreference().getListView().getCount());
    }

    @Test
    public void bluetoothOffShowsError() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth is allowed but switched off, so choosing it shows the please-enable error
        // instead of a chooser.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        open();
        choose(tapPreference(), 1);
        assertError(R.string.please_enable_bt);
    }

    @Test
    public void connectOverBluetoothLe() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        open();
        // A USB connect and disconnect first leaves the checkbox unchecked before Bluetooth is
        // tried.
        choose(tapPreference(), 0);
        tapPreference().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(pref.isChecked());

        choose(tapPreference(), 1);
        CompanionDeviceManager companion = activity.getSystemService(CompanionDeviceManager.class);
        // The companion device manager's last association callback stands in for the system
        // finding a device, handing back an IntentSender to start.
        CompanionDeviceManager.Callback callback = shadowOf(companion).getLastAssociationCallback();
        callback.onDeviceFound(android.app.PendingIntent.getActivity(activity, 0, new Intent(),
                android.app.PendingIntent.FLAG_IMMUTABLE).getIntentSender());

        // Request code 1 with RESULT_CANCELED reaches the fragment through SettingsActivity and
        // leaves the checkbox unchecked.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(pref.isChecked());

        ScanResult device = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, 0, 0);
        // RESULT_OK with a ScanResult under EXTRA_DEVICE connects over Bluetooth.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, device));
        idle();
        assertTrue(pref.isChecked());
        // The summary names the virtual keyboard, as it does after a USB connection.
        assertEquals(app.getString(R.string.connected_to, VirtualMidiKeyboard.NAME), pref.getSummary());
    }
}
