/*
 * Drives TrainerPresenterImpl through one key press on a NoteCursor set up by hand, with stub
 * views, and reads back level, progress and streak. It also checks that NoteGenerator never
 * repeats the last note, stays within the asked level and keeps pace over a long run.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import static org.junit.Assert.*;

import nl.prinelia.sightreadingtrainer.exercise.notes.NoteLevel;
import nl.prinelia.sightreadingtrainer.notes.*;
import org.junit.Test;

public class TrainerPresenterImplTest {
    /**
     * Set by the KeyView stub: highlightKey writes "right" and unhighlightKey writes "wrong".
     */
    String mark;

    /** Answers a note of noteLevel at level count with progress index and streak 3; gives level, progress, streak. */
    int[] answer(int count, int index, int noteLevel, boolean right) {
        NoteCursor c = new NoteCursor();
        c.setLevel(count);
        c.setProgress(index);
        c.setStreak(3);
        // The answered note is the first one of the chosen level's list.
        Note n = NoteLevel.values()[noteLevel - 1].getNotes().get(0);
        c.setNote(n);
        TrainerPresenterImpl p = new TrainerPresenterImpl(new NoteGenerator());
        p.attachViews(s -> {}, note -> {}, new KeyView() {
            public void clear() {}
            public void showAccidental(Accidental a) {}
            public void highlightKey(PianoKey k) { mark = "right"; }
            public void unhighlightKey(PianoKey k) { mark = "wrong"; }
        });
        // The key pressed below is chosen for n and the marks come out as expected, so
        // startSession keeps the cursor's note as the one to answer.
        p.startSession(c);
        for (PianoKey k : PianoKey.values()) if (k.matches(n) == right) { p.onKeyPressed(k, -1); break; }
        assertEquals(right ? "right" : "wrong", mark);
        return new int[]{c.getLevel(), c.getProgress(), c.getStreak()};
    }

    @Test
    public void pointsAndPenaltiesAtAndBelowTheLevel() {
        // At the note's own level, a right answer adds 10 (50 to 60) and a wrong one takes 20 (50
        // to 30). The streak goes from 3 to 4, or back to 0.
        assertArrayEquals(new int[]{2, 60, 4}, answer(2, 50, 2, true));
        assertArrayEquals(new int[]{2, 30, 0}, answer(2, 50, 2, false));
        // For a note below the level, a right answer adds 4 (50 to 54) and a wrong one takes 10
        // (50 to 40).
        assertArrayEquals(new int[]{3, 54, 4}, answer(3, 50, 1, true));
        assertArrayEquals(new int[]{3, 40, 0}, answer(3, 50, 1, false));
    }

    @Test
    public void levelMovesBetweenOneAndFour() {
        // 95 + 10 passes 100, so level 1 becomes 2 with progress 0. At level 2, 5 - 20 = -15, so
        // it drops to level 1 with 100 - 15 = 85.
        assertArrayEquals(new int[]{2, 0, 4}, answer(1, 95, 1, true));
        assertArrayEquals(new int[]{1, 85, 0}, answer(2, 5, 2, false));
        // Level 1 can't drop: 5 - 10 stops at 0. Level 4 can't rise: 95 + 10 stops at 100.
        assertArrayEquals(new int[]{1, 0, 0}, answer(1, 5, 1, false));
        assertArrayEquals(new int[]{4, 100, 4}, answer(4, 95, 4, true));
    }

    @Test
    public void generatorNeverRepeatsTheLastNote() {
        NoteGenerator g = new NoteGenerator();
        Note last = null;
        for (int i = 0; i < 400; i++) {
            // i / 100 + 1 asks for levels 1 to 4, a hundred draws each.
            Note n = g.nextNote(i / 100 + 1, last);
            assertNotEquals(last, n);
            assertTrue(n.getLevel() <= i / 100 + 1);
            last = n;
        }
    }

    /**
     * Fails if 50000 draws at level 4 take more than ten seconds.
     */
    @Test(timeout = 10000)
    public void generatorKeepsPaceInALongSession() {
        NoteGenerator g = new NoteGenerator();
        Note last = null;
        for (int i = 0; i < 50000; i++) {
            last = g.nextNote(4, last);
        }
    }
}
