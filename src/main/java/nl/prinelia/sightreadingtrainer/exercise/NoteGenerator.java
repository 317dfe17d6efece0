package nl.prinelia.sightreadingtrainer.exercise;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.exercise.notes.NoteLevel;

public final class NoteGenerator {
   private List<Note> notes = kotlin.collections.CollectionsKt.toMutableList((java.util.Collection)kotlin.collections.CollectionsKt.shuffled((Iterable)NoteLevel.ONE.getNotes()));
   private final Random random = new Random();

   /**
    * Draws a level uniformly from 1..maxLevel; maxLevel must be at least 1 or Random.nextInt
    * throws. Any level other than 2, 3 or 4 falls back to level one.
    */
   public final Note nextNote(int maxLevel, Note previous) {
      int level = this.random.nextInt(maxLevel) + 1;
      Iterable candidates;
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
         default:
            candidates = NoteLevel.ONE.getNotes();
      }

      // Never offer the same note twice in a row
      Collection filtered = (Collection)(new ArrayList());
      Iterator iterator = candidates.iterator();

      while(iterator.hasNext()) {
         Object candidate;
         Object element = candidate = iterator.next();
         if (!kotlin.jvm.internal.Intrinsics.areEqual((Note)candidate, previous)) {
            filtered.add(element);
         }
      }

      // Takes the first of the filtered candidates after shuffling them; if every
      // candidate equals previous, the list is empty and get(0) throws.
      Note next = (Note)kotlin.collections.CollectionsKt.shuffled((Iterable)((List)filtered)).get(0);
      List current = this.notes;
      int size = this.notes.size();
      // Drops the oldest entry, then re-inserts the new note at a random position from 1 onward,
      // so the list keeps its size and index 0 is never the new note.
      this.notes = kotlin.collections.CollectionsKt.toMutableList((Collection)current.subList(1, size));
      current = this.notes;
      // nextInt needs a positive bound, so this requires at least two notes left after the
      // subList; with three notes, index is 1 or 2.
      int index = this.random.nextInt(this.notes.size() - 1) + 1;
      current.add(index, next);
      return next;
   }
}
