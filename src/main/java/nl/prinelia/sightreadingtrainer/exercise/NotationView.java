/*
 * Draws the current note; the presenter calls it from showCurrentNote.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.Note;

public interface NotationView {
   void showNote(Note note);
}
