package nl.prinelia.sightreadingtrainer.di;

import android.app.Application;

import e.o.b.f_2;

import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterImpl;

/**
 * Provides the application-wide dependencies.
 */
public final class AppModule {

  /**
   * The application is only checked for null, not stored.
   */
  public AppModule(Application application) {
    f_2.b(application, "application");
  }

  /**
   * Exposes the concrete presenter under its TrainerPresenter interface.
   */
  public final TrainerPresenter provideTrainerView(TrainerPresenterImpl trainerPresenter) {
    f_2.b(trainerPresenter, "trainerPresenter");
    return trainerPresenter;
  }
}
