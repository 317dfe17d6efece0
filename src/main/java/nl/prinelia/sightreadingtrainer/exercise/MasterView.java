/*
 * Displays the whole session cursor, which the presenter passes after every scoring step.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.NoteCursor;

public interface MasterView {
   void showSession(NoteCursor session);
}
