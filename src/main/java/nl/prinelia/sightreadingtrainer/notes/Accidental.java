/*
 * Marks a note as natural (None), flat or sharp; PianoKey.matches compares it together with the
 * letter.
 */
package nl.prinelia.sightreadingtrainer.notes;

public enum Accidental {
   None,
   Flat,
   Sharp
}
