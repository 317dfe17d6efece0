package nl.prinelia.sightreadingtrainer.midi;

import android.media.midi.MidiReceiver;

import kotlin.jvm.internal.Intrinsics;

import nl.prinelia.sightreadingtrainer.trainer.ui.KeysView;

/**
 * Handles a key press coming in from a MIDI device, receiving it from the MIDI subsystem.
 * This is the internal object the system uses, please use MidiConnector instead.
 */
public final class MidiInputReceiver extends MidiReceiver {

    private KeysView.KeyPressListener listener;

    public final void setListener(KeysView.KeyPressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSend(byte[] msg, int offset, int count, long timestamp) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Copies only the count bytes starting at offset, since msg may hold more than this
        // message.
        byte[] buffer = kotlin.collections.ArraysKt.copyOfRange(msg, offset, count + offset);
        app.logging.LogFacade.debug("onSend received: " + HexUtilsKt.toHex(buffer));

        // Only note-on messages reach the listener; the key and octave both come from the second
        // byte.
        if (MidiMessagesKt.isNoteOn(buffer)) {
            KeysView.KeyPressListener listener = this.listener;
            if (listener != null) {
                listener.onKeyPressed(
                    MidiMessagesKt.toKeyInput(buffer),
                    MidiMessagesKt.toOctave(buffer)
                );
            }
        }
    }
}
