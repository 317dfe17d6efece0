/*
 * Runs the sight-reading exercise. It holds a NoteCursor session, draws the current note on the
 * notation and key views, and turns each key press into a scoring step that changes progress,
 * level and streak. attachViews must run before startSession, update or any key press during a
 * session, because the view fields are read as uninitialized properties and throw when unset. A
 * correct answer generates and shows the next note, while a wrong answer keeps the same note so
 * the player retries it. Each scoring step ends by passing the cursor to the master view.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.notes.NoteCursor;
import nl.prinelia.sightreadingtrainer.notes.PianoKey;

public final class TrainerPresenterImpl implements TrainerPresenter {
   private MasterView masterView;
   private NotationView notationView;
   private KeyView keyView;
   /**
    * Null until startSession; onKeyPressed ignores presses while it is null.
    */
   private NoteCursor session;
   private final NoteGenerator noteGenerator;

   /**
    * Stores the views that update, showCurrentNote and the answer handlers read on each call; it
    * draws nothing itself.
    */
   @Override
   public void attachViews(MasterView masterView, NotationView notationView, KeyView keyView) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(masterView, "masterView");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notationView, "notationView");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyView, "keyView");
      this.masterView = masterView;
      this.notationView = notationView;
      this.keyView = keyView;
   }

   /**
    * Picks the next note using the session level as the maximum level, excluding the current note
    * so it never repeats back to back.
    */
   private final void generateNote() {
      // Requires a started session; with none, throwNpe raises a NullPointerException.
      NoteCursor current = this.session;
      if (current == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // For a level-3 session the note may come from level 1, 2 or 3, which is why scoring
      // compares the note's level with the session's.
      Note note = this.noteGenerator.nextNote(current.getLevel(), current.getNote());
      current.setNote(note);
   }

   /**
    * Does nothing when there is no session or no current note; otherwise it draws the note and
    * passes its accidental to the key view.
    */
   private final void showCurrentNote() {
      NoteCursor current = this.session;
      if (current != null) {
         Note note = current.getNote();
         if (note != null) {
            app.logging.LogFacade.debug("Going to show note " + note);
            NotationView notation = this.notationView;
            if (notation == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notationView");
            }

            notation.showNote(note);
            KeyView keys = this.keyView;
            if (keys == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
            }

            keys.showAccidental(note.getAccidental());
         }
      }

   }

   /**
    * Adopts the cursor, and only a cursor without a note gets a new note and a full redraw. A
    * cursor that already has a note draws nothing here, so the caller must call update to show it.
    */
   @Override
   public void startSession(NoteCursor session) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(session, "session");
      this.session = session;
      if (session.getNote() == null) {
         this.generateNote();
         this.update();
      }

   }

   /**
    * Redraws the session summary and then the current note; masterView must already be attached,
    * even when no session exists.
    */
   @Override
   public void update() {
      this.updateMasterView();
      this.showCurrentNote();
   }

   /**
    * Passes the session as it stands, which is null before startSession.
    */
   private final void updateMasterView() {
      MasterView master = this.masterView;
      if (master == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("masterView");
      }

      master.showSession(this.session);
   }

   /**
    * A negative octave skips the octave check, so only the key must match: CAcc with octave -1 is
    * correct for a C sharp or D flat in any octave. If a session exists but has no current note,
    * this throws.
    */
   @Override
   public void onKeyPressed(PianoKey key, int octave) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      NoteCursor current = this.session;
      if (current != null) {
         Note note = current.getNote();
         if (note == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
         }

         boolean correctKey = key.matches(note);
         boolean correctOctave = true;
         if (octave >= 0) {
            if (octave != note.getOctave()) {
               correctOctave = false;
            }
         }

         app.logging.LogFacade.debug("correctKey: " + correctKey + ", correctOctave: " + correctOctave);
         if (correctKey && correctOctave) {
            this.onCorrectAnswer(note, key);
         } else {
            this.onWrongAnswer(note, key);
         }
      }

   }

   /**
    * Clears every key mark and highlights only the pressed key, adds points, may promote, then
    * moves to a new note before refreshing the master view.
    */
   public final void onCorrectAnswer(Note note, PianoKey key) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      KeyView keys = this.keyView;
      if (keys == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
      }

      keys.clear();
      keys.highlightKey(key);
      int level = note.getLevel();
      NoteCursor cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // Example: session level 3 and note level 1 give 7 - 3 = 4 points, because the formula uses
      // the session's level, not the note's.
      int points;
      // Answering a note at the session's own level earns 10; a lower-level note earns 7 minus the
      // level, e.g. level 3 gives 4.
      if (level == cursor.getLevel()) {
         points = 10;
      } else {
         points = 7 - cursor.getLevel();
      }

      cursor.setProgress(cursor.getProgress() + points);

      // Only answers at the current level can promote: reaching 100 moves up a level and resets
      // the progress, while level 4 caps the progress at 100.
      if (level == cursor.getLevel()) {
         // Example: at level 2, progress 95 plus 10 makes 105, so the level becomes 3 and progress
         // restarts at 0; the extra 5 is dropped.
         if (cursor.getProgress() >= 100) {
            if (cursor.getLevel() < 4) {
               cursor.setProgress(0);
               cursor.setLevel(cursor.getLevel() + 1);
            } else {
               cursor.setProgress(100);
            }
         }
      }

      // The new note is drawn with the level after any promotion, so a session that was just
      // promoted can already get notes of its new level.
      this.generateNote();
      this.showCurrentNote();

      // The streak counts consecutive correct answers; a wrong answer resets it to 0.
      cursor.setStreak(cursor.getStreak() + 1);
      // Runs last, so the master view sees the final progress, level, streak and new note.
      this.updateMasterView();
   }

   /**
    * Unhighlights the pressed key, subtracts a penalty, may demote, and resets the streak; no new
    * note is generated, so the same note stays on screen.
    */
   public final void onWrongAnswer(Note note, PianoKey key) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      KeyView keys = this.keyView;
      if (keys == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
      }

      keys.unhighlightKey(key);
      int level = note.getLevel();
      NoteCursor cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // Missing a note at the session level costs ten times its level, e.g. 30 at level 3; missing
      // a lower-level note costs a flat 10.
      int penalty;
      if (level == cursor.getLevel()) {
         penalty = 10 * note.getLevel();
      } else {
         penalty = 10;
      }

      cursor.setProgress(cursor.getProgress() - penalty);

      // Progress of zero or below demotes above level 1 and is clamped to 0 at level 1.
      if (cursor.getProgress() <= 0) {
         if (cursor.getLevel() > 1) {
            // The shortfall carries into the lower level: at level 2, progress 15 losing 20 gives
            // -5, so the player lands on level 1 with 95; progress of exactly 0 gives 100.
            cursor.setProgress(100 - Math.abs(cursor.getProgress()));
            cursor.setLevel(cursor.getLevel() - 1);
         } else {
            cursor.setProgress(0);
         }
      }

      cursor.setStreak(0);
      this.updateMasterView();
   }

   /**
    * The generator is injected and kept for the presenter's lifetime; a null argument throws.
    */
   public TrainerPresenterImpl(NoteGenerator noteGenerator) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noteGenerator, "noteGenerator");
      this.noteGenerator = noteGenerator;
   }
}
