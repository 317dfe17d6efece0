/*
 * Dagger factory that turns a TrainerPresenterImpl provider into a TrainerPresenter provider by
 * routing each value through AppModule.provideTrainerView.
 */
package nl.prinelia.sightreadingtrainer.di;

import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterImpl;

public final class ProvideTrainerViewFactory implements dagger.internal.Factory<TrainerPresenter> {
  private final AppModule module;
  private final javax.inject.Provider<TrainerPresenterImpl> presenterProvider;

  public ProvideTrainerViewFactory(AppModule module, javax.inject.Provider<TrainerPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TrainerPresenter get() {
    // Calls presenterProvider.get() on every request; whether the same presenter comes back
    // depends on that provider, which DaggerAppComponent wraps in DoubleCheck.
    return provideTrainerView(module, presenterProvider.get());
  }

  public static ProvideTrainerViewFactory create(AppModule module, javax.inject.Provider<TrainerPresenterImpl> presenterProvider) {
    return new ProvideTrainerViewFactory(module, presenterProvider);
  }

  public static TrainerPresenter provideTrainerView(AppModule instance, TrainerPresenterImpl trainerPresenter) {
    // A null from the module fails here with a NullPointerException carrying the message shown.
    return dagger.internal.Preconditions.checkNotNull(instance.provideTrainerView(trainerPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
