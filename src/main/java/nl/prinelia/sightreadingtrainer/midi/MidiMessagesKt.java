/*
 * Decodes raw MIDI bytes as delivered to the receiver: the status byte comes first, then the note
 * number, then the velocity. Each helper reads the array through a ByteArrayInputStream, which
 * returns -1 past the end instead of throwing.
 */
package nl.prinelia.sightreadingtrainer.midi;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayInputStream;

import nl.prinelia.sightreadingtrainer.notes.PianoKey;

/**
 * Utils to work with MIDI messages.
 */
public final class MidiMessagesKt {

    /**
     * A note-on is recognised only when the first byte is exactly 144, which limits it to channel
     * 1; other channels and empty input give false, and so does velocity 0, which is a key release.
     */
    public static final boolean isNoteOn(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "$this$isNoteOn");
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        // read() gives the unsigned value 0 to 255, so the status 0x90 compares as 144 rather than
        // as a negative byte.
        int status = stream.read();
        // Skips the note number so the next read is the velocity.
        stream.skip(1L);
        return status == 144 && stream.read() != 0;
    }

    public static final PianoKey toKeyInput(byte[] bytes) {
        PianoKey pianoKey;
        Intrinsics.checkNotNullParameter(bytes, "$this$toKeyInput");
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        stream.skip(1L);
        // Takes the note's place within the octave; note 61 gives 61 % 12 = 1, which is CAcc. A
        // message shorter than two bytes reads -1, and -1 % 12 = -1 falls to the default and
        // throws.
        switch(stream.read() % 12) {
            case 0:
                pianoKey = PianoKey.C;
                break;
            case 1:
                pianoKey = PianoKey.CAcc;
                break;
            case 2:
                pianoKey = PianoKey.D;
                break;
            case 3:
                pianoKey = PianoKey.DAcc;
                break;
            case 4:
                pianoKey = PianoKey.E;
                break;
            case 5:
                pianoKey = PianoKey.F;
                break;
            case 6:
                pianoKey = PianoKey.FAcc;
                break;
            case 7:
                pianoKey = PianoKey.G;
                break;
            case 8:
                pianoKey = PianoKey.GAcc;
                break;
            case 9:
                pianoKey = PianoKey.A;
                break;
            case 10:
                pianoKey = PianoKey.AAcc;
                break;
            case 11:
                pianoKey = PianoKey.B;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return pianoKey;
    }

    /**
     * Octave counts from note 12; note 60 gives (60 - 12) / 12 = 4.
     */
    public static final int toOctave(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "$this$toOctave");
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        stream.skip(1L);
        // Integer division truncates toward zero, so notes 0 to 23 all give octave 0; note 5 gives
        // -7 / 12 = 0.
        return (stream.read() - 12) / 12;
    }
}
