package nl.prinelia.sightreadingtrainer.di;

import nl.prinelia.sightreadingtrainer.Application;
import nl.prinelia.sightreadingtrainer.MainActivity;
import nl.prinelia.sightreadingtrainer.settings.MidiSettingsFragment;
import nl.prinelia.sightreadingtrainer.settings.docs.ChangelogActivity;
import nl.prinelia.sightreadingtrainer.settings.docs.HelpActivity;

/**
 * Dependency injector for Android framework classes.
 */
public interface AppComponent {

  /**
   * Tell Dagger a type to inject with its specific inject() method.
   */
  void inject(MainActivity mainActivity);
  /**
   * Application is accepted so it can call inject, though the component has nothing to hand it.
   */
  void inject(Application application);
  void inject(MidiSettingsFragment settingsFragment);
  /**
   * ChangelogActivity and HelpActivity both receive the shared HelpMenu.
   */
  void inject(ChangelogActivity changelogActivity);
  void inject(HelpActivity helpActivity);
}
