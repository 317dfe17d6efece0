/*
 * Dagger module whose single provider exposes the injected TrainerPresenterImpl as the
 * TrainerPresenter interface; the constructor only null-checks the Application and keeps no
 * reference to it.
 */
package nl.prinelia.sightreadingtrainer.di;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterImpl;

/**
 * Provides the application-wide dependencies.
 */
public final class AppModule {

  public AppModule(Application application) {
    Intrinsics.checkNotNullParameter(application, "application");
  }

  public final TrainerPresenter provideTrainerView(TrainerPresenterImpl trainerPresenter) {
    Intrinsics.checkNotNullParameter(trainerPresenter, "trainerPresenter");
    return trainerPresenter;
  }
}
