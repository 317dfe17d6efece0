/*
 * Feeds raw MIDI bytes to MidiInputReceiver and to the note-number helpers. Only a channel-1
 * note-on with nonzero velocity reaches the listener, as a key and an octave taken from the note
 * number. The hex helper writes two upper-case digits per byte.
 */
package nl.prinelia.sightreadingtrainer.midi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import nl.prinelia.sightreadingtrainer.notes.PianoKey;

import org.junit.Test;

public class MidiMessagesTest {

    @Test
    public void onlyChannelOneNoteOnReachesTheListener() throws Exception {
        List<String> pressed = new ArrayList<>();
        MidiInputReceiver receiver = new MidiInputReceiver();
        receiver.setListener((key, octave) -> pressed.add(key + "/" + octave));
        // Note-off, a note-on on channel 2 and a note-on with velocity 0 are all dropped.
        receiver.send(new byte[] {(byte) 0x80, 60, 0}, 0, 3);
        receiver.send(new byte[] {(byte) 0x91, 60, 100}, 0, 3);
        receiver.send(new byte[] {(byte) 0x90, 60, 0}, 0, 3);
        // The offset skips the two leading zero bytes, so note 61, the key above C, is read in
        // octave 4.
        receiver.send(new byte[] {0, 0, (byte) 0x90, 61, 100}, 2, 3);
        assertEquals(List.of("CAcc/4"), pressed);
    }

    @Test
    public void keyAndOctaveComeFromTheNoteNumber() {
        // 60 is 5 * 12 + 0, so key C in octave 5 - 1 = 4; 47 is 3 * 12 + 11, so key B in octave 2.
        assertEquals(PianoKey.C, MidiMessagesKt.toKeyInput(new byte[] {(byte) 0x90, 60}));
        assertEquals(PianoKey.B, MidiMessagesKt.toKeyInput(new byte[] {(byte) 0x90, 47}));
        assertEquals(4, MidiMessagesKt.toOctave(new byte[] {(byte) 0x90, 60}));
        assertEquals(2, MidiMessagesKt.toOctave(new byte[] {(byte) 0x90, 47}));
    }

    @Test
    public void hexTextHasTwoUpperCaseDigitsPerByte() {
        // The byte -1 is written as FF, not sign-extended.
        assertEquals("903C0AFF", HexUtilsKt.toHex(new byte[] {(byte) 0x90, 0x3C, 0x0A, -1}));
        assertEquals("", HexUtilsKt.toHex(new byte[0]));
    }
}
