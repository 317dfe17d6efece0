package nl.prinelia.sightreadingtrainer.notes;

/**
 * Mutable holder for a note and a session's level, streak and progress. None of the setters
 * check their input, so range checks are left to the code that uses it.
 */
public final class NoteCursor {
    private Note note;
    private int level;
    private int streak;
    private int progress;

    public final Note getNote() {
        return this.note;
    }

    public final void setNote(Note note) {
        this.note = note;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getStreak() {
        return this.streak;
    }

    public final void setStreak(int streak) {
        this.streak = streak;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The level starts at 1 and not 0. The note stays null until it is set, and streak and progress
     * start at 0.
     */
    public NoteCursor() {
        this.level = 1;
    }
}
