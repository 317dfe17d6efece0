/*
 * Presenter contract for the trainer screen: attach the views first, then start a session; it also
 * receives piano key presses as a listener.
 */
package nl.prinelia.sightreadingtrainer.exercise;

import nl.prinelia.sightreadingtrainer.notes.NoteCursor;
import nl.prinelia.sightreadingtrainer.trainer.ui.KeysView;

public interface TrainerPresenter extends KeysView.KeyPressListener {
   void attachViews(MasterView masterView, NotationView notationView, KeyView keyView);

   void startSession(NoteCursor session);

   void update();
}
