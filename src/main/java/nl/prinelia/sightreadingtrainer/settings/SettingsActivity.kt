package nl.prinelia.sightreadingtrainer.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import nl.prinelia.sightreadingtrainer.BaseActivity

/**
 * Shows the MIDI settings.
 */
class SettingsActivity : BaseActivity(0) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only on a fresh start. After recreation the fragment manager restores the fragment itself,
    // and a second replace would build a new one.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(android.R.id.content, MidiSettingsFragment())
          .commit()
    }
  }

  /**
   * ChooserCallback starts the Bluetooth chooser on this activity, so its result is handed on to
   * the fragment that handles it.
   */
  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // If no fragment sits in the content container, the result is dropped.
    supportFragmentManager.findFragmentById(android.R.id.content)
        ?.onActivityResult(requestCode, resultCode, data)
  }

  companion object {
    fun newIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)
  }
}
