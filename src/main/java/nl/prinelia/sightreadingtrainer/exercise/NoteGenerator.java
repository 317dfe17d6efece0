/*
 * Picks a random note for the trainer. A level from 1 to the given maximum is drawn, that
 * NoteLevel's note list is taken, the previous note is dropped from it, and one of the rest is
 * chosen by shuffling. The presenter calls nextNote with the session level and the current note.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.exercise.notes.NoteLevel;

public final class NoteGenerator {
   private List<Note> notes = kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.shuffled(NoteLevel.ONE.getNotes()));
   private final Random random = new Random();

   public final Note nextNote(int maxLevel, Note previous) {
      // Uniform over 1..maxLevel, so maxLevel 3 gives 1, 2 or 3; maxLevel must be at least 1, or
      // nextInt throws.
      int level = this.random.nextInt(maxLevel) + 1;
      List<Note> candidates;
      switch (level) {
         case 2:
            candidates = NoteLevel.TWO.getNotes();
            break;
         case 3:
            candidates = NoteLevel.THREE.getNotes();
            break;
         case 4:
            candidates = NoteLevel.FOUR.getNotes();
            break;
         // Any other level, such as 5 when maxLevel exceeds 4, falls back to the level-one notes.
         default:
            candidates = NoteLevel.ONE.getNotes();
      }

      // Never offer the same note twice in a row
      List<Note> filtered = new ArrayList<>();
      Iterator<Note> iterator = candidates.iterator();

      while(iterator.hasNext()) {
         Note candidate = iterator.next();
         // Equality is Note.equals over all five fields; a null previous, as for a session's first
         // note, excludes nothing.
         if (!kotlin.jvm.internal.Intrinsics.areEqual(candidate, previous)) {
            filtered.add(candidate);
         }
      }

      // Takes the first of the filtered candidates after shuffling them; if every
      // candidate equals previous, the list is empty and get(0) throws.
      Note next = kotlin.collections.CollectionsKt.shuffled(filtered).get(0);
      this.notes = kotlin.collections.CollectionsKt.toMutableList(this.notes.subList(1, this.notes.size()));
      int index = this.random.nextInt(this.notes.size() - 1) + 1;
      this.notes.add(index, next);
      return next;
   }
}
