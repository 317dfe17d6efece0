/*
 * Immutable value for one note to read, made of letter, octave, accidental, clef and the level
 * used in scoring. equals and hashCode cover all five fields, so the same pitch in another clef or
 * at another level counts as a different note. This affects NoteGenerator's no-repeat filter. The
 * constructor rejects a null key, accidental or clef.
 */
package nl.prinelia.sightreadingtrainer.notes;

public final class Note {
   private final NoteName key;
   private final int octave;
   private final Accidental accidental;
   private final Clef clef;
   /**
    * Compared with the session level when an answer is scored.
    */
   private final int level;

   /**
    * Compares every field; the enum fields compare by identity through areEqual, since enum equals
    * is identity.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof Note) {
         Note note = (Note)other;
         return kotlin.jvm.internal.Intrinsics.areEqual(this.key, note.key) && this.octave == note.octave && kotlin.jvm.internal.Intrinsics.areEqual(this.accidental, note.accidental) && kotlin.jvm.internal.Intrinsics.areEqual(this.clef, note.clef) && this.level == note.level;
      }
      return false;
   }

   /**
    * Folds the fields with multiplier 31 in field order: (((key*31 + octave)*31 + accidental)*31 +
    * clef)*31 + level. The null branches are never taken, because the constructor rejects nulls.
    * Enum hash codes are identity hashes, so the result can differ between JVM runs.
    */
   @Override
   public int hashCode() {
      NoteName noteName = this.key;
      int hash;
      if (noteName != null) {
         hash = noteName.hashCode();
      } else {
         hash = 0;
      }

      hash = (hash * 31 + this.octave) * 31;
      Accidental noteAccidental = this.accidental;
      int part;
      if (noteAccidental != null) {
         part = noteAccidental.hashCode();
      } else {
         part = 0;
      }

      hash = (hash + part) * 31;
      Clef noteClef = this.clef;
      part = 0;
      if (noteClef != null) {
         part = noteClef.hashCode();
      }

      return (hash + part) * 31 + this.level;
   }

   /**
    * Used in the presenter's debug log line.
    */
   @Override
   public String toString() {
      return "Note(key=" + this.key + ", octave=" + this.octave + ", accidental=" + this.accidental + ", clef=" + this.clef + ", level=" + this.level + ")";
   }

   /**
    * Octave and level are stored as given, with no range check; a null key, accidental or clef
    * throws.
    */
   public Note(NoteName key, int octave, Accidental accidental, Clef clef, int level) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accidental, "accidental");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clef, "clef");
      this.key = key;
      this.octave = octave;
      this.accidental = accidental;
      this.clef = clef;
      this.level = level;
   }

   public final Accidental getAccidental() {
      return this.accidental;
   }

   public final Clef getClef() {
      return this.clef;
   }

   public final NoteName getKey() {
      return this.key;
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getOctave() {
      return this.octave;
   }
}
