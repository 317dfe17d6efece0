package nl.prinelia.sightreadingtrainer.di;

import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterImpl;

public final class ProvideTrainerViewFactory implements c.a.b_2<TrainerPresenter> {
  private final AppModule module;
  private final d.a.a_2<TrainerPresenterImpl> presenterProvider;

  public ProvideTrainerViewFactory(AppModule module, d.a.a_2<TrainerPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TrainerPresenter a() {
    // Fetches the presenter from its provider on every call, then hands it to the module.
    return provideTrainerView(module, presenterProvider.a());
  }

  public static ProvideTrainerViewFactory create(AppModule module, d.a.a_2<TrainerPresenterImpl> presenterProvider) {
    return new ProvideTrainerViewFactory(module, presenterProvider);
  }

  /**
   * A null from the module is rejected here rather than passed on to injected classes.
   */
  public static TrainerPresenter provideTrainerView(AppModule instance, TrainerPresenterImpl trainerPresenter) {
    return c.a.d_2.a(instance.provideTrainerView(trainerPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
