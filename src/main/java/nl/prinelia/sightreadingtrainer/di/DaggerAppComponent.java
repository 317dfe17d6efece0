/*
 * Builds the object graph once and fills fields of the framework classes named in AppComponent:
 * initialize wires four providers, and each inject method pulls values from them and hands them to
 * per-class member injectors. Each provider is wrapped in DoubleCheck, so it yields one shared
 * instance for the component's lifetime; MainActivity and MidiSettingsFragment therefore receive
 * the same MidiConnector. The component can only be made through Builder, which insists on an
 * AppModule.
 */
package nl.prinelia.sightreadingtrainer.di;

import nl.prinelia.sightreadingtrainer.Application;
import nl.prinelia.sightreadingtrainer.MainActivity;
import nl.prinelia.sightreadingtrainer.MainActivityMembersInjector;
import nl.prinelia.sightreadingtrainer.menu.HelpMenu;
import nl.prinelia.sightreadingtrainer.menu.HelpMenuFactory;
import nl.prinelia.sightreadingtrainer.midi.MidiConnector;
import nl.prinelia.sightreadingtrainer.midi.MidiConnectorFactory;
import nl.prinelia.sightreadingtrainer.settings.FragmentDependencyInjector;
import nl.prinelia.sightreadingtrainer.settings.MidiSettingsFragment;
import nl.prinelia.sightreadingtrainer.settings.docs.ChangelogActivity;
import nl.prinelia.sightreadingtrainer.settings.docs.ChangelogActivityInjector;
import nl.prinelia.sightreadingtrainer.settings.docs.HelpActivity;
import nl.prinelia.sightreadingtrainer.settings.docs.HelpActivityInjector;
import nl.prinelia.sightreadingtrainer.exercise.NoteGeneratorFactory;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterImpl;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenterProvider;

public final class DaggerAppComponent implements AppComponent {
  private javax.inject.Provider<TrainerPresenterImpl> trainerPresenterProvider;

  private javax.inject.Provider<TrainerPresenter> trainerViewProvider;

  private javax.inject.Provider<MidiConnector> midiConnectorProvider;

  private javax.inject.Provider<HelpMenu> helpMenuProvider;

  /**
   * Private, so instances only come from Builder.build().
   */
  private DaggerAppComponent(AppModule appModule) {
    initialize(appModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: trainerViewProvider is built from trainerPresenterProvider, so the
   * presenter provider has to exist first.
   */
  private void initialize(final AppModule appModule) {
    this.trainerPresenterProvider =
        dagger.internal.DoubleCheck.provider(TrainerPresenterProvider.fromProvider(NoteGeneratorFactory.getInstance()));

    // Because this wraps the already cached presenter provider, the TrainerPresenter handed out is
    // the same object as the single TrainerPresenterImpl.
    this.trainerViewProvider =
        dagger.internal.DoubleCheck.provider(ProvideTrainerViewFactory.create(appModule, trainerPresenterProvider));

    // The factory's get() constructs the MidiConnector, and with it its HandlerThread, on the
    // first get() made through this provider rather than here.
    this.midiConnectorProvider = dagger.internal.DoubleCheck.provider(MidiConnectorFactory.getInstance());

    this.helpMenuProvider = dagger.internal.DoubleCheck.provider(HelpMenuFactory.getInstance());
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(Application application) {
    // Nothing to inject.
  }

  @Override
  public void inject(MidiSettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(ChangelogActivity changelogActivity) {
    injectChangelogActivity(changelogActivity);
  }

  @Override
  public void inject(HelpActivity helpActivity) {
    injectHelpActivity(helpActivity);
  }

  /**
   * Returns the same instance it was given, after setting the presenter and the connector on it.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivityMembersInjector.setPresenter(instance, trainerViewProvider.get());
    MainActivityMembersInjector.setMidiConnector(instance, midiConnectorProvider.get());
    return instance;
  }

  private MidiSettingsFragment injectSettingsFragment(MidiSettingsFragment instance) {
    FragmentDependencyInjector.injectDependency(instance, midiConnectorProvider.get());
    return instance;
  }

  private ChangelogActivity injectChangelogActivity(ChangelogActivity instance) {
    // Both docs screens get the same shared HelpMenu.
    ChangelogActivityInjector.injectHelpMenu(instance, helpMenuProvider.get());
    return instance;
  }

  private HelpActivity injectHelpActivity(HelpActivity instance) {
    HelpActivityInjector.injectHelpMenu(instance, helpMenuProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Throws IllegalStateException when appModule(...) was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException rather than later in build().
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
