/*
 * Models the twelve keys of one piano octave, with white keys named by letter and black keys by
 * the Acc suffix, and decides whether a note is played on a key. The octave is not checked here;
 * the presenter compares it separately. Black keys accept both spellings of their pitch, while
 * white keys accept only the natural spelling.
 */
package nl.prinelia.sightreadingtrainer.notes;

public enum PianoKey {
   C,
   CAcc,
   D,
   DAcc,
   E,
   F,
   FAcc,
   G,
   GAcc,
   A,
   AAcc,
   B;

   /**
    * Example: DAcc matches both D sharp and E flat, while E matches only a note spelled E with
    * Accidental.None.
    */
   public final boolean matches(Note match) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(match, "match");
      switch (this) {
         case C:
            return NoteMatcher.matches(match, NoteName.C, Accidental.None);
         case CAcc:
            return NoteMatcher.matches(match, NoteName.C, Accidental.Sharp) || NoteMatcher.matches(match, NoteName.D, Accidental.Flat);
         case D:
            return NoteMatcher.matches(match, NoteName.D, Accidental.None);
         case DAcc:
            return NoteMatcher.matches(match, NoteName.D, Accidental.Sharp) || NoteMatcher.matches(match, NoteName.E, Accidental.Flat);
         case E:
            return NoteMatcher.matches(match, NoteName.E, Accidental.None);
         case F:
            return NoteMatcher.matches(match, NoteName.F, Accidental.None);
         case FAcc:
            return NoteMatcher.matches(match, NoteName.F, Accidental.Sharp) || NoteMatcher.matches(match, NoteName.G, Accidental.Flat);
         case G:
            return NoteMatcher.matches(match, NoteName.G, Accidental.None);
         case GAcc:
            return NoteMatcher.matches(match, NoteName.G, Accidental.Sharp) || NoteMatcher.matches(match, NoteName.A, Accidental.Flat);
         case A:
            return NoteMatcher.matches(match, NoteName.A, Accidental.None);
         case AAcc:
            return NoteMatcher.matches(match, NoteName.A, Accidental.Sharp) || NoteMatcher.matches(match, NoteName.B, Accidental.Flat);
         case B:
            return NoteMatcher.matches(match, NoteName.B, Accidental.None);
         // Each of the twelve constants has its own case, so none of them reaches this throwing
         // branch.
         default:
            throw new kotlin.NoWhenBranchMatchedException();
      }
   }
}
