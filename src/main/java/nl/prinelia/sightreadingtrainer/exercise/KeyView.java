/*
 * Keyboard display driven by the presenter: it clears and highlights keys on correct answers,
 * unhighlights keys on wrong ones, and shows the current note's accidental.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.Accidental;
import nl.prinelia.sightreadingtrainer.notes.PianoKey;

public interface KeyView {
   void clear();

   void highlightKey(PianoKey key);

   void showAccidental(Accidental accidental);

   void unhighlightKey(PianoKey key);
}
