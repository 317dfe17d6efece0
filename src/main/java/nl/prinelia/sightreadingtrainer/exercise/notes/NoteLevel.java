/*
 * Splits the catalog into four levels when the enum is first used: each constant keeps, in catalog
 * order, the notes whose own level number equals its number. A level that no note carries gets an
 * empty list.
 */
package nl.prinelia.sightreadingtrainer.exercise.notes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.notes.NoteCatalog;

/**
 * The four practice levels, each holding the catalog notes of that level.
 */
public enum NoteLevel {
   ONE(1),
   TWO(2),
   THREE(3),
   FOUR(4);

   private final List<Note> notes;

   NoteLevel(int level) {
      List<Note> notes = new ArrayList<>();
      for (Note note : NoteCatalog.getAllNotes()) {
         if (note.getLevel() == level) {
            notes.add(note);
         }
      }
      // The list is read-only, so a caller that tries to change it gets an
      // UnsupportedOperationException.
      this.notes = Collections.unmodifiableList(notes);
   }

   public final List<Note> getNotes() {
      return this.notes;
   }
}
