package nl.prinelia.sightreadingtrainer.util

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Sets the text colour from a colour resource.
 */
fun TextView.setTextColorFromResource(@ColorRes colorRes: Int) {
  // Turns the resource id into a colour int through the view's own context.
  setTextColor(ContextCompat.getColor(context, colorRes))
}
