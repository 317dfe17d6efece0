/*
 * Compares a note's letter and accidental with a wanted pair, ignoring octave, clef and level;
 * PianoKey.matches builds on it.
 */
package nl.prinelia.sightreadingtrainer.notes;

public final class NoteMatcher {
   public static final boolean matches(Note note, NoteName key, Accidental accidental) {
      return isMatch(note, key, accidental);
   }

   /**
    * Enum constants are singletons, so == gives the same result as equals here.
    */
   private static final boolean isMatch(Note note, NoteName key, Accidental accidental) {
      return note.getKey() == key && note.getAccidental() == accidental;
   }
}
