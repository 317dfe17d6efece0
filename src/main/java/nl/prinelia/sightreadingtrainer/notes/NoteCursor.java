package nl.prinelia.sightreadingtrainer.notes;

/**
 * Mutable holder for a note and three integer counters. None of the setters check their input, so
 * range checks are left to the code that uses it.
 */
public final class NoteCursor {
    private Note note;
    private int count;
    private int offset;
    private int index;

    public final Note getNote() {
        return this.note;
    }

    public final void setNote(Note note) {
        this.note = note;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * The count starts at 1 and not 0. The note stays null until it is set, and offset and index
     * start at 0.
     */
    public NoteCursor() {
        this.count = 1;
    }
}
