/*
 * Shows one note as an image: the note's clef, key, octave and accidental are turned into a
 * drawable resource name, resolved to a resource id, and loaded with Glide into the layout's note
 * ImageView. The load is posted to the view's queue, and the ImageView comes from a lazily created
 * map from id to view.
 */
package nl.prinelia.sightreadingtrainer.trainer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import nl.prinelia.sightreadingtrainer.R
import nl.prinelia.sightreadingtrainer.ViewIds
import nl.prinelia.sightreadingtrainer.exercise.NotationView as NoteDisplay
import nl.prinelia.sightreadingtrainer.notes.Accidental
import nl.prinelia.sightreadingtrainer.notes.Clef
import nl.prinelia.sightreadingtrainer.notes.Note
import java.util.Locale

/**
 * Renders the music notation.
 */
class NotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NoteDisplay {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Adds the layout's children to this FrameLayout, so getCachedView can find the note
        // ImageView.
        inflate(context, R.layout.notation, this)
    }

    override fun showNote(note: Note) {
        app.logging.LogFacade.info("Now going to show $note")
        val clef = if (note.clef == Clef.G) "treble" else "bass"
        val key = note.key.name.lowercase(Locale.getDefault())
        val accidental = when (note.accidental) {
            Accidental.None -> ""
            Accidental.Sharp -> "s"
            Accidental.Flat -> "f"
        }
        // Drawable names look like "note_treble_c4s"
        val name = "note_${clef}_$key${note.octave}$accidental"
        val id = resources.getIdentifier(
            /* name = */ name,
            /* defType = */ "drawable",
            /* defPackage = */ context.packageName
        )
        // getIdentifier returns 0 when no drawable has this name, so a missing image throws
        // IllegalArgumentException here, before Glide is called.
        require(id != 0) {
            "Unknown identifier $name"
        }
        post {
            Glide.with(context)
                .load(id)
                .apply(RequestOptions().fitCenter())
                .into(getCachedView(ViewIds.note_imageView) as ImageView)
        }
    }

    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cache = viewCache!!

        var view = cache[resId]
        // A null result is stored too, but it still counts as a miss, so the lookup runs again on
        // the next call.
        if (view == null) {
            view = findViewById(resId)
            cache[resId] = view
        }

        return view
    }
}
