/*
 * Presents one checkbox preference that reflects the MIDI connection, and lets the user connect
 * over USB or Bluetooth LE, or disconnect, through dialogs. The fragment gets its MidiConnector by
 * injection in onCreate. It registers itself as the connector's listener only while its view
 * exists, and turns the connector's callbacks into UI updates on the main thread. Clicks never
 * toggle the checkbox directly; updateMidiPreference recomputes its checked state and summary from
 * the connector. Bluetooth connects first pass a permission check, whose path differs by Android
 * version.
 */
package nl.prinelia.sightreadingtrainer.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog.Builder
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import javax.inject.Inject

import app.logging.LogFacade
import nl.prinelia.sightreadingtrainer.R
import nl.prinelia.sightreadingtrainer.di.AppInjector
import nl.prinelia.sightreadingtrainer.midi.MidiConnector

/**
 * Settings screen for connecting a MIDI input device over USB or Bluetooth LE.
 */
class MidiSettingsFragment : PreferenceFragmentCompat(), MidiConnector.ConnectionListener {

  @Inject
  lateinit var midiConnector: MidiConnector

  /**
   * Resolved on first use, which comes after onCreatePreferences has inflated preferences_midi;
   * the !! throws if the key is absent there.
   */
  private val midiPreference: CheckBoxPreference by lazy { findPreference<CheckBoxPreference>("midiPref")!! }
  /**
   * Kept so that onDeviceOpened and onError can dismiss the scanning dialog that onConnecting
   * shows.
   */
  private var progressDialog: ProgressDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before onViewCreated touches midiConnector, since reading an unset lateinit
    // property throws.
    AppInjector.getComponent(AppInjector.getInstance()).inject(this)
  }

  /**
   * Show dialog with possible connect options.
   */
  private fun showConnectDialog() {
    val items: MutableList<String> = mutableListOf()
    items.add(getString(R.string.connect_usb))

    if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      items += getString(R.string.connect_ble)
    }

    val builder: Builder = Builder(requireContext())
    builder.setTitle(R.string.use_midi_input)
    // Index 0 is always USB; index 1 exists only when the device reports Bluetooth LE, so the BLE
    // branch is reachable only then.
    builder.setItems(items.toTypedArray()) { _: DialogInterface?, which: Int ->
      when (which) {
        0 -> connectMidi()
        1 -> requestBluetoothPermissions()
      }
    }
    builder.show()
  }

  /**
   * Show dialog to ask if the user wants to disconnect.
   */
  private fun showDisconnectDialog() {
    val builder: Builder = Builder(requireContext())
    builder.setTitle(R.string.want_to_disconnect)
    builder.setPositiveButton(R.string.disconnect) { _: DialogInterface?, _: Int ->
      midiConnector.disconnect()
    }
    builder.setNegativeButton(R.string.cancel, null)
    builder.show()
  }

  /**
   * Request permission(s) for BLE connection and start the connect flow.
   */
  private fun requestBluetoothPermissions() {
    // On O and above, only BLUETOOTH is requested and pairing goes through the companion device
    // flow, whose result comes back in onActivityResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Dexter.withContext(requireContext())
          .withPermissions(
              Manifest.permission.BLUETOOTH
          )
          .withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
              if (report.areAllPermissionsGranted()) {
                midiConnector.associateDevice(requireActivity())
              } else {
                LogFacade.error("Not all permissions were granted")
              }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>,
                token: PermissionToken
            ) {
              // Proceeds with the system request without showing an explanation first.
              token.continuePermissionRequest()
            }
          }).check()
    } else {
      // Below O, location and both Bluetooth permissions are requested, and the connector then
      // scans on its own through connectBluetooth.
      Dexter.withContext(requireContext())
          .withPermissions(
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.BLUETOOTH,
              Manifest.permission.BLUETOOTH_ADMIN
          )
          .withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
              if (report.areAllPermissionsGranted()) {
                midiConnector.connectBluetooth(requireContext())
              } else {
                LogFacade.error("Not all permissions were granted")
              }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>,
                token: PermissionToken
            ) {
              token.continuePermissionRequest()
            }
          }).check()
    }
  }

  /**
   * Connect to USB.
   */
  private fun connectMidi() {
    midiConnector.connectMidi(requireContext())
  }

  override fun onDestroyView() {
    // Stops connector callbacks from reaching a fragment without a view; onViewCreated registers
    // it again.
    midiConnector.listener = null
    super.onDestroyView()
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.preferences_midi, rootKey)
  }

  override fun onConnecting() {
    // UI work is posted with runOnUiThread. When activity is null, the callback does nothing.
    activity?.runOnUiThread {
      // Each call builds a fresh dialog and replaces the stored reference.
      progressDialog = ProgressDialog(requireContext()).apply {
        setTitle(R.string.scanning)
        setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { _: DialogInterface?, _: Int ->
          midiConnector.disconnect()
        }
        progress = 0
        isIndeterminate = true
      }
      progressDialog?.show()
    }
  }

  override fun onDeviceOpened() {
    activity?.runOnUiThread {
      progressDialog?.dismiss()
      updateMidiPreference()
    }
  }

  override fun onDisconnected() {
    activity?.runOnUiThread {
      updateMidiPreference()
    }
  }

  override fun onError(reason: String) {
    activity?.runOnUiThread {
      progressDialog?.dismiss()
      val builder: Builder = Builder(requireContext())
      builder.setTitle(R.string.connecting_failed)
      builder.setMessage(reason)
      builder.setPositiveButton(android.R.string.ok, null)
      builder.show()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Registered before the first refresh, so state changes after this point arrive as callbacks.
    midiConnector.listener = this
    updateMidiPreference()

    midiPreference.setOnPreferenceChangeListener { _: Preference?, newValue: Any? ->
      if (midiPreference.isEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        if (midiPreference.isChecked) {
          // Is currently connected
          showDisconnectDialog()
        } else {
          showConnectDialog()
        }
      }
      // Returning false rejects the click's new value, so the checkbox changes only when
      // updateMidiPreference runs after a connection callback.
      false
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request code 1 is handled, and only on O and above, where the chosen device arrives as
    // a ScanResult in the CompanionDeviceManager extra.
    if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (resultCode == RESULT_OK) {
        val deviceToPair: ScanResult? = data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)

        if (deviceToPair != null) {
          // Open device
          midiConnector.openBluetoothDevice(requireContext(), deviceToPair)
        } else {
          // error throws IllegalStateException, so super.onActivityResult is not reached on this
          // path or on the non-OK result below.
          error("Missing scan result")
        }
      } else if (resultCode == RESULT_CANCELED) {
        LogFacade.info("User canceled pairing")
      } else {
        error("Scan result not OK")
      }
    }

    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Update MIDI preference to reflect latest connection.
   */
  @SuppressLint("NewApi")
  private fun updateMidiPreference() {
    // Below M the preference is disabled for good, and the later checks are skipped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      midiPreference.setChecked(false)
      midiPreference.setEnabled(false)
      midiPreference.setSummary(R.string.android_m_required)

      return
    }

    // A null context or packageManager does not compare equal to false, so the check falls through to
    // the connection state.
    if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_MIDI) == false) {
      midiPreference.setChecked(false)
      midiPreference.setEnabled(false)
      midiPreference.setSummary(R.string.midi_not_available)

      return
    }

    // Enabled state is left as it is here; only the two branches above disable the preference.
    if (midiConnector.isConnected) {
      midiPreference.setChecked(true)
      midiPreference.setSummary(getString(R.string.connected_to, midiConnector.deviceName))
    } else {
      midiPreference.setChecked(false)
      midiPreference.summary = null
    }
  }


}
