/*
 * The two clefs a note can be written in; the clef takes part in Note equality.
 */
package nl.prinelia.sightreadingtrainer.notes;

public enum Clef {
   G,
   F
}
