package nl.prinelia.sightreadingtrainer.notes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PianoKeyTest {
    /** Each catalog note matches only the key of its pitch: a black key takes its sharp and its flat spelling. */
    @Test
    public void eachNoteMatchesTheKeyOfItsPitch() {
        int[] semitone = {0, 2, 4, 5, 7, 9, 11};
        for (Note n : NoteCatalog.getAllNotes()) {
            // Adding 11 is −1 modulo 12, so a flat on the first key wraps to pitch 11, the last
            // black-and-white key.
            int pitch = (semitone[n.getKey().ordinal()] + (n.getAccidental() == Accidental.Sharp ? 1
                    : n.getAccidental() == Accidental.Flat ? 11 : 0)) % 12;
            for (PianoKey k : PianoKey.values()) assertEquals(n + " " + k, k.ordinal() == pitch, k.matches(n));
        }
    }
}
