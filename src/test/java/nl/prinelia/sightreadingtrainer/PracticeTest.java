/*
 * Runs MainActivity under Robolectric with native graphics and shadowed MIDI classes, and presses
 * the start button. It tells the shown note from the colour at the centre of the note image, using
 * a map built from every catalog note's drawable. The tests check the state after starting, how
 * ten right answers fill progress and raise the level, how one wrong answer drops it again, and
 * that every catalog note has an image of its own.
 */
package nl.prinelia.sightreadingtrainer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import nl.prinelia.sightreadingtrainer.host.*;
import nl.prinelia.sightreadingtrainer.notes.*;
import nl.prinelia.sightreadingtrainer.trainer.ui.NotationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Practice on the on-screen keys, run from MainActivity; the shown note is told by its image's colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowMidiManager.class, ShadowMidiDevice.class, ShadowMidiOutputPort.class})
public class PracticeTest {
    // key() picks from this array by PianoKey ordinal, so the order here must follow PianoKey's
    // constants from C up to B.
    static final int[] KEYS = {R.id.button_c, R.id.button_c_accidental, R.id.button_d, R.id.button_d_accidental,
            R.id.button_e, R.id.button_f, R.id.button_f_accidental, R.id.button_g, R.id.button_g_accidental,
            R.id.button_a, R.id.button_a_accidental, R.id.button_b};
    // The running activity, set by start().
    MainActivity a;
    // Centre pixel colour to note. Two images with the same colour would leave one entry for both,
    // which everyCatalogNoteHasItsOwnImage catches by comparing sizes.
    Map<Integer, Note> notes = new HashMap<>();

    static int colour(Bitmap b) {
        // Reads the middle pixel: a 100 by 60 bitmap is read at (50, 30).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    void start() {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        for (Note n : NoteCatalog.getAllNotes()) {
            // Builds the drawable name from clef, lower-cased key name, octave and accidental. A
            // G-clef note with key C, octave 4 and a sharp gives note_treble_c4s, and any other
            // clef gives bass_.
            String name = "note_" + (n.getClef() == Clef.G ? "treble_" : "bass_") + n.getKey().name().toLowerCase()
                    + n.getOctave() + (n.getAccidental() == Accidental.Sharp ? "s" : n.getAccidental() == Accidental.Flat ? "f" : "");
            notes.put(colour(BitmapFactory.decodeResource(r, r.getIdentifier(name, "drawable", "nl.prinelia.sightreadingtrainer"))), n);
        }
        // The virtual keyboard is installed before the activity is built, as in the other tests
        // that run it under the MIDI shadows.
        VirtualMidiKeyboard.install();
        // setup runs the activity up to resumed, and visible attaches its window so that isShown
        // can be true.
        a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        a.findViewById(R.id.start_practice_button).performClick();
    }

    /** Lets the last answer's marks and animations run out, then tells the note shown by its image's colour. */
    Note shown() throws InterruptedException {
        // Two seconds of fake time let the delayed work left by the last answer run before the
        // image is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView image = a.findViewById(R.id.note_imageView);
        // Polls up to 1000 times, 10 ms apart, idling the main looper between sleeps, until the
        // image has a drawable.
        for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // An unknown colour gives null here, and the next line then fails with a
        // NullPointerException.
        Note n = notes.get(colour(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // The accidental labels follow the shown note: a flat note shows Db and Bb, any other note
        // shows C# and A#.
        assertEquals(n.getAccidental() == Accidental.Flat ? "Db" : "C#", text(R.id.button_c_accidental));
        assertEquals(n.getAccidental() == Accidental.Flat ? "Bb" : "A#", text(R.id.button_a_accidental));
        return n;
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int progress() {
        return ((ProgressBar) a.findViewById(R.id.level_progressbar)).getProgress();
    }

    TextView key(Note n, boolean right) {
        // With right set, this returns the key matching the note. Without it, it returns the first
        // key that doesn't match, which is C unless the note is on C.
        for (PianoKey k : PianoKey.values()) if (k.matches(n) == right) return a.findViewById(KEYS[k.ordinal()]);
        return null;
    }

    @Test
    public void startShowsALevelOneNote() throws Exception {
        start();
        assertEquals(1, shown().getLevel());
        assertEquals(View.GONE, a.findViewById(R.id.start_practice_button).getVisibility());
        // These views are shown once practice has started.
        for (int id : new int[]{R.id.notation, R.id.level_progressbar, R.id.level_value, R.id.streak_value})
            assertTrue(a.findViewById(id).isShown());
        assertEquals("Level 1", text(R.id.level_value));
        assertEquals("Streak 0", text(R.id.streak_value));
        assertEquals(0, progress());
    }

    @Test
    public void answersOnKeysMoveProgressStreakAndLevel() throws Exception {
        start();
        Note n = null;
        TextView key;
        for (int i = 1; i <= 10; i++) {
            // The old n is read before the assignment, so each new note is compared with the one
            // before it.
            assertNotEquals(n, n = shown());
            (key = key(n, true)).performClick();
            ShadowLooper.idleMainLooper();
            // The pressed key is tinted right after the click, before shown() lets the marks run
            // out.
            assertEquals(a.getColor(R.color.correct_key_bg), key.getBackgroundTintList().getDefaultColor());
            assertEquals("Streak " + i, text(R.id.streak_value));
            // Each right answer at level 1 adds 10. The tenth gives 100 % 100 = 0, since the level
            // goes up and progress starts again.
            assertEquals(i * 10 % 100, progress());
        }
        assertEquals("Level 2", text(R.id.level_value));
        assertEquals(a.getColor(R.color.correct_key_bg), ((TextView) a.findViewById(R.id.level_value)).getCurrentTextColor());

        // The wrong key at level 2 checks the penalty and the drop back to level 1.
        assertNotEquals(n, n = shown());
        (key = key(n, false)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getColor(R.color.wrong_key_bg), key.getBackgroundTintList().getDefaultColor());
        assertEquals("Level 1", text(R.id.level_value));
        assertEquals("Streak 0", text(R.id.streak_value));
        // Progress was 0 at level 2, so the penalty wraps below the lower level's full bar: a
        // level-1 note takes 10 and leaves 90, a level-2 note takes 20 and leaves 80.
        assertEquals(100 - 10 * n.getLevel(), progress());
        int error = a.getColor(R.color.design_default_color_error);
        assertEquals(error, ((TextView) a.findViewById(R.id.level_value)).getCurrentTextColor());
        assertEquals(error, ((TextView) a.findViewById(R.id.streak_value)).getCurrentTextColor());
    }

    @Test
    public void everyCatalogNoteHasItsOwnImage() throws Exception {
        start();
        // Equal sizes mean no two catalog notes share an image colour.
        assertEquals(NoteCatalog.getAllNotes().size(), notes.size());
        NotationView view = a.findViewById(R.id.notation);
        // showNote must take every catalog note without throwing.
        for (Note n : NoteCatalog.getAllNotes()) view.showNote(n);
    }
}
