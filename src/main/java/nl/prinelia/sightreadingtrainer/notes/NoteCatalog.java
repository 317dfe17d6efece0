/*
 * Builds a fixed table of 83 notes when the class loads. The bass range runs from C2 to E4 with
 * Clef.F, and the treble range from G3 to C6 with Clef.G. Each note is created once in the static
 * initializer and kept in its own private field. The notes are then gathered into one list in
 * pitch order, with the bass entries first. Callers reach the notes only through getAllNotes, so
 * that list and its order are the class's whole public surface, and no field is reassigned after
 * loading.
 */
package nl.prinelia.sightreadingtrainer.notes;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The two ranges overlap from G3 to E4, so pitches such as C4 natural appear twice, once per clef,
 * as separate Note objects that differ in clef.
 */
public final class NoteCatalog {
    /**
     * These are the forty bass fields, one per letter, octave and accidental. Within each letter
     * the natural comes first, then the sharp, then the flat. E and B have no sharp and C and F
     * have no flat, so C2 has only a natural and a sharp.
     */
    private static final Note bassC2Natural;
    private static final Note bassC2Sharp;
    private static final Note bassD2Natural;
    private static final Note bassD2Sharp;
    private static final Note bassD2Flat;
    private static final Note bassE2Natural;
    private static final Note bassE2Flat;
    private static final Note bassF2Natural;
    private static final Note bassF2Sharp;
    private static final Note bassG2Natural;
    private static final Note bassG2Sharp;
    private static final Note bassG2Flat;
    private static final Note bassA2Natural;
    private static final Note bassA2Sharp;
    private static final Note bassA2Flat;
    private static final Note bassB2Natural;
    private static final Note bassB2Flat;
    private static final Note bassC3Natural;
    private static final Note bassC3Sharp;
    private static final Note bassD3Natural;
    private static final Note bassD3Sharp;
    private static final Note bassD3Flat;
    private static final Note bassE3Natural;
    private static final Note bassE3Flat;
    private static final Note bassF3Natural;
    private static final Note bassF3Sharp;
    private static final Note bassG3Natural;
    private static final Note bassG3Sharp;
    private static final Note bassG3Flat;
    private static final Note bassA3Natural;
    private static final Note bassA3Sharp;
    private static final Note bassA3Flat;
    private static final Note bassB3Natural;
    private static final Note bassB3Flat;
    private static final Note bassC4Natural;
    private static final Note bassC4Sharp;
    private static final Note bassD4Natural;
    private static final Note bassD4Sharp;
    private static final Note bassD4Flat;
    private static final Note bassE4Natural;
    /**
     * These are the forty-three treble fields, from G3 up to C6, with the same naming and
     * accidental pattern. E4 flat exists here but not among the bass fields, because the bass
     * range stops at E4 natural.
     */
    private static final Note trebleG3Natural;
    private static final Note trebleG3Sharp;
    private static final Note trebleG3Flat;
    private static final Note trebleA3Natural;
    private static final Note trebleA3Sharp;
    private static final Note trebleA3Flat;
    private static final Note trebleB3Natural;
    private static final Note trebleB3Flat;
    private static final Note trebleC4Natural;
    private static final Note trebleC4Sharp;
    private static final Note trebleD4Natural;
    private static final Note trebleD4Sharp;
    private static final Note trebleD4Flat;
    private static final Note trebleE4Natural;
    private static final Note trebleE4Flat;
    private static final Note trebleF4Natural;
    private static final Note trebleF4Sharp;
    private static final Note trebleG4Natural;
    private static final Note trebleG4Sharp;
    private static final Note trebleG4Flat;
    private static final Note trebleA4Natural;
    private static final Note trebleA4Sharp;
    private static final Note trebleA4Flat;
    private static final Note trebleB4Natural;
    private static final Note trebleB4Flat;
    private static final Note trebleC5Natural;
    private static final Note trebleC5Sharp;
    private static final Note trebleD5Natural;
    private static final Note trebleD5Sharp;
    private static final Note trebleD5Flat;
    private static final Note trebleE5Natural;
    private static final Note trebleE5Flat;
    private static final Note trebleF5Natural;
    private static final Note trebleF5Sharp;
    private static final Note trebleG5Natural;
    private static final Note trebleG5Sharp;
    private static final Note trebleG5Flat;
    private static final Note trebleA5Natural;
    private static final Note trebleA5Sharp;
    private static final Note trebleA5Flat;
    private static final Note trebleB5Natural;
    private static final Note trebleB5Flat;
    private static final Note trebleC6Natural;
    /**
     * Holds the same Note instances as the fields above, so each list entry is the identical
     * object held by its field. Bass entries fill indices 0 to 39 and treble entries fill 40 to
     * 82.
     */
    private static final List<Note> allNotes;

    /**
     * Returns the list built once in the static initializer, so every call hands back the same
     * instance and nothing rebuilds it.
     */
    public static final List<Note> getAllNotes() {
        return allNotes;
    }

    static {
        // The arguments are letter, octave, accidental, clef and a fifth number, which in this
        // table is always between 1 and 4. Octave numbers go up between B and C, so B2 is followed
        // by C3.
        bassC2Natural = new Note(NoteName.C, 2, Accidental.None, Clef.F, 3);
        bassC2Sharp = new Note(NoteName.C, 2, Accidental.Sharp, Clef.F, 4);
        bassD2Natural = new Note(NoteName.D, 2, Accidental.None, Clef.F, 3);
        bassD2Sharp = new Note(NoteName.D, 2, Accidental.Sharp, Clef.F, 4);
        bassD2Flat = new Note(NoteName.D, 2, Accidental.Flat, Clef.F, 4);
        // From E2 natural to C3 natural, the naturals take 1 as the fifth value instead of 3, and
        // the flats and sharps in between take 2, one more than their natural. Outside this run,
        // bass naturals take 3 and bass accidentals take 4.
        bassE2Natural = new Note(NoteName.E, 2, Accidental.None, Clef.F, 1);
        bassE2Flat = new Note(NoteName.E, 2, Accidental.Flat, Clef.F, 2);
        bassF2Natural = new Note(NoteName.F, 2, Accidental.None, Clef.F, 1);
        bassF2Sharp = new Note(NoteName.F, 2, Accidental.Sharp, Clef.F, 2);
        bassG2Natural = new Note(NoteName.G, 2, Accidental.None, Clef.F, 1);
        bassG2Sharp = new Note(NoteName.G, 2, Accidental.Sharp, Clef.F, 2);
        bassG2Flat = new Note(NoteName.G, 2, Accidental.Flat, Clef.F, 2);
        bassA2Natural = new Note(NoteName.A, 2, Accidental.None, Clef.F, 1);
        bassA2Sharp = new Note(NoteName.A, 2, Accidental.Sharp, Clef.F, 2);
        bassA2Flat = new Note(NoteName.A, 2, Accidental.Flat, Clef.F, 2);
        bassB2Natural = new Note(NoteName.B, 2, Accidental.None, Clef.F, 1);
        bassB2Flat = new Note(NoteName.B, 2, Accidental.Flat, Clef.F, 2);
        bassC3Natural = new Note(NoteName.C, 3, Accidental.None, Clef.F, 1);
        // C3 sharp takes 4 although C3 natural takes 1, so an accidental's fifth value cannot be
        // derived from its natural alone and has to be read from each Note.
        bassC3Sharp = new Note(NoteName.C, 3, Accidental.Sharp, Clef.F, 4);
        bassD3Natural = new Note(NoteName.D, 3, Accidental.None, Clef.F, 3);
        bassD3Sharp = new Note(NoteName.D, 3, Accidental.Sharp, Clef.F, 4);
        bassD3Flat = new Note(NoteName.D, 3, Accidental.Flat, Clef.F, 4);
        bassE3Natural = new Note(NoteName.E, 3, Accidental.None, Clef.F, 3);
        bassE3Flat = new Note(NoteName.E, 3, Accidental.Flat, Clef.F, 4);
        bassF3Natural = new Note(NoteName.F, 3, Accidental.None, Clef.F, 3);
        bassF3Sharp = new Note(NoteName.F, 3, Accidental.Sharp, Clef.F, 4);
        bassG3Natural = new Note(NoteName.G, 3, Accidental.None, Clef.F, 3);
        bassG3Sharp = new Note(NoteName.G, 3, Accidental.Sharp, Clef.F, 4);
        bassG3Flat = new Note(NoteName.G, 3, Accidental.Flat, Clef.F, 4);
        bassA3Natural = new Note(NoteName.A, 3, Accidental.None, Clef.F, 3);
        bassA3Sharp = new Note(NoteName.A, 3, Accidental.Sharp, Clef.F, 4);
        bassA3Flat = new Note(NoteName.A, 3, Accidental.Flat, Clef.F, 4);
        bassB3Natural = new Note(NoteName.B, 3, Accidental.None, Clef.F, 3);
        bassB3Flat = new Note(NoteName.B, 3, Accidental.Flat, Clef.F, 4);
        bassC4Natural = new Note(NoteName.C, 4, Accidental.None, Clef.F, 3);
        bassC4Sharp = new Note(NoteName.C, 4, Accidental.Sharp, Clef.F, 4);
        bassD4Natural = new Note(NoteName.D, 4, Accidental.None, Clef.F, 3);
        bassD4Sharp = new Note(NoteName.D, 4, Accidental.Sharp, Clef.F, 4);
        bassD4Flat = new Note(NoteName.D, 4, Accidental.Flat, Clef.F, 4);
        bassE4Natural = new Note(NoteName.E, 4, Accidental.None, Clef.F, 3);
        // The treble range starts at G3, below the top of the bass range. It uses the same 3 for
        // naturals and 4 for accidentals as the outer bass notes.
        trebleG3Natural = new Note(NoteName.G, 3, Accidental.None, Clef.G, 3);
        trebleG3Sharp = new Note(NoteName.G, 3, Accidental.Sharp, Clef.G, 4);
        trebleG3Flat = new Note(NoteName.G, 3, Accidental.Flat, Clef.G, 4);
        trebleA3Natural = new Note(NoteName.A, 3, Accidental.None, Clef.G, 3);
        trebleA3Sharp = new Note(NoteName.A, 3, Accidental.Sharp, Clef.G, 4);
        trebleA3Flat = new Note(NoteName.A, 3, Accidental.Flat, Clef.G, 4);
        trebleB3Natural = new Note(NoteName.B, 3, Accidental.None, Clef.G, 3);
        trebleB3Flat = new Note(NoteName.B, 3, Accidental.Flat, Clef.G, 4);
        // Treble C4 natural through C5 natural take 1, and the accidentals between them take 2,
        // mirroring the E2 to C3 run in the bass.
        trebleC4Natural = new Note(NoteName.C, 4, Accidental.None, Clef.G, 1);
        trebleC4Sharp = new Note(NoteName.C, 4, Accidental.Sharp, Clef.G, 2);
        trebleD4Natural = new Note(NoteName.D, 4, Accidental.None, Clef.G, 1);
        trebleD4Sharp = new Note(NoteName.D, 4, Accidental.Sharp, Clef.G, 2);
        trebleD4Flat = new Note(NoteName.D, 4, Accidental.Flat, Clef.G, 2);
        trebleE4Natural = new Note(NoteName.E, 4, Accidental.None, Clef.G, 1);
        trebleE4Flat = new Note(NoteName.E, 4, Accidental.Flat, Clef.G, 2);
        trebleF4Natural = new Note(NoteName.F, 4, Accidental.None, Clef.G, 1);
        trebleF4Sharp = new Note(NoteName.F, 4, Accidental.Sharp, Clef.G, 2);
        trebleG4Natural = new Note(NoteName.G, 4, Accidental.None, Clef.G, 1);
        trebleG4Sharp = new Note(NoteName.G, 4, Accidental.Sharp, Clef.G, 2);
        trebleG4Flat = new Note(NoteName.G, 4, Accidental.Flat, Clef.G, 2);
        trebleA4Natural = new Note(NoteName.A, 4, Accidental.None, Clef.G, 1);
        trebleA4Sharp = new Note(NoteName.A, 4, Accidental.Sharp, Clef.G, 2);
        trebleA4Flat = new Note(NoteName.A, 4, Accidental.Flat, Clef.G, 2);
        trebleB4Natural = new Note(NoteName.B, 4, Accidental.None, Clef.G, 1);
        trebleB4Flat = new Note(NoteName.B, 4, Accidental.Flat, Clef.G, 2);
        trebleC5Natural = new Note(NoteName.C, 5, Accidental.None, Clef.G, 1);
        // As with C3 in the bass, C5 sharp takes 4 while C5 natural takes 1.
        trebleC5Sharp = new Note(NoteName.C, 5, Accidental.Sharp, Clef.G, 4);
        trebleD5Natural = new Note(NoteName.D, 5, Accidental.None, Clef.G, 3);
        trebleD5Sharp = new Note(NoteName.D, 5, Accidental.Sharp, Clef.G, 4);
        trebleD5Flat = new Note(NoteName.D, 5, Accidental.Flat, Clef.G, 4);
        trebleE5Natural = new Note(NoteName.E, 5, Accidental.None, Clef.G, 3);
        trebleE5Flat = new Note(NoteName.E, 5, Accidental.Flat, Clef.G, 4);
        trebleF5Natural = new Note(NoteName.F, 5, Accidental.None, Clef.G, 3);
        trebleF5Sharp = new Note(NoteName.F, 5, Accidental.Sharp, Clef.G, 4);
        trebleG5Natural = new Note(NoteName.G, 5, Accidental.None, Clef.G, 3);
        trebleG5Sharp = new Note(NoteName.G, 5, Accidental.Sharp, Clef.G, 4);
        trebleG5Flat = new Note(NoteName.G, 5, Accidental.Flat, Clef.G, 4);
        trebleA5Natural = new Note(NoteName.A, 5, Accidental.None, Clef.G, 3);
        trebleA5Sharp = new Note(NoteName.A, 5, Accidental.Sharp, Clef.G, 4);
        trebleA5Flat = new Note(NoteName.A, 5, Accidental.Flat, Clef.G, 4);
        // B5 natural takes 4, the same as its flat, so here the natural and the accidental share
        // one fifth value. C6 above returns to 3.
        trebleB5Natural = new Note(NoteName.B, 5, Accidental.None, Clef.G, 4);
        trebleB5Flat = new Note(NoteName.B, 5, Accidental.Flat, Clef.G, 4);
        trebleC6Natural = new Note(NoteName.C, 6, Accidental.None, Clef.G, 3);
        // Runs last, so every field is already assigned; the compiler rejects reading a static
        // final field by simple name before its assignment in this block. The array order sets the
        // list order. For example, index 2 is bassD2Natural, index 3 is bassD2Sharp, index 4 is
        // bassD2Flat, and the last index, 82, is trebleC6Natural.
        allNotes = CollectionsKt.listOf(new Note[]{bassC2Natural, bassC2Sharp, bassD2Natural, bassD2Sharp, bassD2Flat, bassE2Natural, bassE2Flat, bassF2Natural, bassF2Sharp, bassG2Natural, bassG2Sharp, bassG2Flat, bassA2Natural, bassA2Sharp, bassA2Flat, bassB2Natural, bassB2Flat, bassC3Natural, bassC3Sharp, bassD3Natural, bassD3Sharp, bassD3Flat, bassE3Natural, bassE3Flat, bassF3Natural, bassF3Sharp, bassG3Natural, bassG3Sharp, bassG3Flat, bassA3Natural, bassA3Sharp, bassA3Flat, bassB3Natural, bassB3Flat, bassC4Natural, bassC4Sharp, bassD4Natural, bassD4Sharp, bassD4Flat, bassE4Natural, trebleG3Natural, trebleG3Sharp, trebleG3Flat, trebleA3Natural, trebleA3Sharp, trebleA3Flat, trebleB3Natural, trebleB3Flat, trebleC4Natural, trebleC4Sharp, trebleD4Natural, trebleD4Sharp, trebleD4Flat, trebleE4Natural, trebleE4Flat, trebleF4Natural, trebleF4Sharp, trebleG4Natural, trebleG4Sharp, trebleG4Flat, trebleA4Natural, trebleA4Sharp, trebleA4Flat, trebleB4Natural, trebleB4Flat, trebleC5Natural, trebleC5Sharp, trebleD5Natural, trebleD5Sharp, trebleD5Flat, trebleE5Natural, trebleE5Flat, trebleF5Natural, trebleF5Sharp, trebleG5Natural, trebleG5Sharp, trebleG5Flat, trebleA5Natural, trebleA5Sharp, trebleA5Flat, trebleB5Natural, trebleB5Flat, trebleC6Natural});
    }
}
