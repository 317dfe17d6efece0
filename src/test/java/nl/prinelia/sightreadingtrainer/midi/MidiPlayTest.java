/*
 * Connects MainActivity to the virtual MIDI keyboard and plays note numbers at the current note,
 * reading the streak to see which presses count. A wrong octave doesn't count, and a press made
 * while the activity is paused is ignored and leaves the note unchanged. After resuming, the same
 * note counts again.
 */
package nl.prinelia.sightreadingtrainer.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import nl.prinelia.sightreadingtrainer.MainActivity;
import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiDevice;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiManager;
import nl.prinelia.sightreadingtrainer.host.ShadowMidiOutputPort;
import nl.prinelia.sightreadingtrainer.host.VirtualMidiKeyboard;
import nl.prinelia.sightreadingtrainer.notes.Accidental;
import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.notes.NoteCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMidiManager.class, ShadowMidiDevice.class, ShadowMidiOutputPort.class})
public class MidiPlayTest {

    // Semitone offsets of the seven natural keys within an octave, picked by the note key's
    // ordinal.
    private static final int[] SEMITONES = {0, 2, 4, 5, 7, 9, 11};

    private static int noteNumber(Note note, int octave) {
        int shift = note.getAccidental() == Accidental.Sharp ? 1
                : note.getAccidental() == Accidental.Flat ? -1 : 0;
        // 12 * (octave + 1) + semitone + shift: C in octave 4 gives 60, and a flat D in octave 4
        // gives 62 - 1 = 61.
        return 12 * (octave + 1) + SEMITONES[note.getKey().ordinal()] + shift;
    }

    @Test
    public void keyboardAnswersTheNoteWithItsOctave() throws Exception {
        VirtualMidiKeyboard.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The connection is made on the connector's own looper, so every looper is idled before
        // practice starts.
        activity.midiConnector.connectMidi(activity);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        activity.findViewById(R.id.start_practice_button).performClick();
        ShadowLooper.idleMainLooper();
        // The current note sits in the presenter's private session field, which is read by
        // reflection.
        Note note = ((NoteCursor) ReflectionHelpers.getField(activity.presenter, "session")).getNote();
        TextView streak = activity.findViewById(R.id.streak_value);

        // play returns true while connected. The right key one octave too high still leaves the
        // streak at 0.
        assertTrue(VirtualMidiKeyboard.play(noteNumber(note, note.getOctave() + 1)));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.streak_text, 0), streak.getText().toString());

        VirtualMidiKeyboard.play(noteNumber(note, note.getOctave()));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.streak_text, 1), streak.getText().toString());

        // While paused, even the right note leaves the streak at 1.
        controller.pause();
        // The note is read again because the last right answer moved the session on.
        note = ((NoteCursor) ReflectionHelpers.getField(activity.presenter, "session")).getNote();
        VirtualMidiKeyboard.play(noteNumber(note, note.getOctave()));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.streak_text, 1), streak.getText().toString());

        controller.resume();
        // The same note counts after resuming, so the paused press did not answer it.
        VirtualMidiKeyboard.play(noteNumber(note, note.getOctave()));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.streak_text, 2), streak.getText().toString());
    }
}
