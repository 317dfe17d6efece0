package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.Note;
import nl.prinelia.sightreadingtrainer.notes.NoteCursor;
import nl.prinelia.sightreadingtrainer.notes.PianoKey;

public final class TrainerPresenterImpl implements TrainerPresenter {
   private MasterView masterView;
   private NotationView notationView;
   private KeyView keyView;
   private NoteCursor session;
   private final NoteGenerator noteGenerator;

   @Override
   public void attachViews(MasterView masterView, NotationView notationView, KeyView keyView) {
      // Rejects null views before storing them.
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
      NoteCursor target = this.session;
      if (target == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      NoteGenerator generator = this.noteGenerator;
      NoteCursor current = this.session;
      if (current == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      int level = current.getLevel();
      current = this.session;
      if (current == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      Note note = generator.nextNote(level, current.getNote());
      target.setNote(note);
   }

   /**
    * Does nothing when there is no session or no note yet.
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

   @Override
   public void startSession(NoteCursor session) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(session, "session");
      this.session = session;
      // A resumed session that already holds a note keeps it and is not redrawn here.
      if (session.getNote() == null) {
         this.generateNote();
         this.update();
      }

   }

   @Override
   public void update() {
      this.updateMasterView();
      this.showCurrentNote();
   }

   private final void updateMasterView() {
      MasterView master = this.masterView;
      if (master == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("masterView");
      }

      NoteCursor current = this.session;
      master.showSession(current);
   }

   /**
    * A negative octave means the octave is not checked; only the key must match.
    */
   @Override
   public void onKeyPressed(PianoKey key, int octave) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      NoteCursor cursor = this.session;
      if (cursor != null) {
         NoteCursor current = cursor;
         Note currentNote = current.getNote();
         Note note;
         if (currentNote != null) {
            note = currentNote;
         } else {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
         }

         Note expected = note;
         boolean correctKey = key.matches(expected);
         boolean octaveMatches = true;
         boolean correctOctave = octaveMatches;
         if (octave >= 0) {
            currentNote = current.getNote();
            if (currentNote != null) {
               note = currentNote;
            } else {
               kotlin.jvm.internal.Intrinsics.throwNpe();
               throw null;
            }

            if (octave != note.getOctave()) {
               octaveMatches = false;
            }

            correctOctave = octaveMatches;
         }

         app.logging.LogFacade.debug("correctKey: " + correctKey + ", correctOctave: " + correctOctave);
         if (correctKey && correctOctave) {
            note = current.getNote();
            if (note != null) {
               expected = note;
            } else {
               kotlin.jvm.internal.Intrinsics.throwNpe();
               throw null;
            }

            this.onCorrectAnswer(expected, key);
         } else {
            note = current.getNote();
            if (note != null) {
               expected = note;
            } else {
               kotlin.jvm.internal.Intrinsics.throwNpe();
               throw null;
            }

            this.onWrongAnswer(expected, key);
         }
      }

   }

   public final void onCorrectAnswer(Note note, PianoKey key) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      KeyView keys = this.keyView;
      if (keys == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
      }

      keys.clear();
      keys = this.keyView;
      if (keys == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
      }

      keys.highlightKey(key);
      int level = note.getLevel();
      NoteCursor current = this.session;
      if (current == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      double points;
      // Answering a note at the session's own level earns 10; a lower-level note earns 7 minus the
      // level, e.g. level 3 gives 4.
      if (level == current.getLevel()) {
         points = (double)10;
      } else {
         current = this.session;
         if (current == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
         }

         points = (double)7 - (double)current.getLevel();
      }

      NoteCursor cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      cursor.setProgress(cursor.getProgress() + (int)points);
      level = note.getLevel();
      cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // Only answers at the current level can promote: reaching 100 moves up a level and resets
      // the progress, while level 4 caps the progress at 100.
      if (level == cursor.getLevel()) {
         cursor = this.session;
         if (cursor == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
         }

         if (cursor.getProgress() >= 100) {
            cursor = this.session;
            if (cursor == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            if (cursor.getLevel() < 4) {
               cursor = this.session;
               if (cursor == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
               }

               cursor.setProgress(0);
               cursor = this.session;
               if (cursor == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
               }

               cursor.setLevel(cursor.getLevel() + 1);
            } else {
               level = 100;
               cursor = this.session;
               if (cursor == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
               }

               cursor.setProgress(level);
            }
         }
      }

      this.generateNote();
      this.showCurrentNote();
      cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // The streak counts consecutive correct answers; a wrong answer resets it to 0.
      cursor.setStreak(cursor.getStreak() + 1);
      this.updateMasterView();
   }

   public final void onWrongAnswer(Note note, PianoKey key) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
      KeyView keys = this.keyView;
      if (keys == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyView");
      }

      keys.unhighlightKey(key);
      int level = note.getLevel();
      NoteCursor current = this.session;
      if (current == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      double penalty;
      // Missing a current-level note costs 10 times its level, e.g. 30 at level 3; other notes
      // cost 10.
      if (level == current.getLevel()) {
         penalty = (double)10 * (double)note.getLevel();
      } else {
         penalty = (double)10;
      }

      NoteCursor cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      cursor.setProgress(cursor.getProgress() - (int)penalty);
      cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      // Falling to 0 or below drops one level and carries the overshoot, e.g. -15 becomes 85;
      // level 1 just clamps to 0.
      if (cursor.getProgress() <= 0) {
         cursor = this.session;
         if (cursor == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
         }

         if (cursor.getLevel() > 1) {
            cursor = this.session;
            if (cursor == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            cursor = this.session;
            if (cursor == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            cursor.setProgress(100 - Math.abs(cursor.getProgress()));
            cursor = this.session;
            if (cursor == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            cursor.setLevel(cursor.getLevel() - 1);
         } else {
            cursor = this.session;
            if (cursor == null) {
               kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            cursor.setProgress(0);
         }
      }

      cursor = this.session;
      if (cursor == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      cursor.setStreak(0);
      this.updateMasterView();
   }

   public TrainerPresenterImpl(NoteGenerator noteGenerator) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noteGenerator, "noteGenerator");
      this.noteGenerator = noteGenerator;
   }
}
