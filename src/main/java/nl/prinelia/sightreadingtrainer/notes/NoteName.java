/*
 * The seven natural note letters; with an Accidental they give the spelling that PianoKey matches
 * against.
 */
package nl.prinelia.sightreadingtrainer.notes;

public enum NoteName {
   C,
   D,
   E,
   F,
   G,
   A,
   B
}
