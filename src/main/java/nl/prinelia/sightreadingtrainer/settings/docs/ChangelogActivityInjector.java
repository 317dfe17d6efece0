package nl.prinelia.sightreadingtrainer.settings.docs;

import nl.prinelia.sightreadingtrainer.menu.HelpMenu;

public final class ChangelogActivityInjector {
	/**
	 * Sets the field directly because ChangelogActivity reads helpMenu in onCreate and
	 * throws if it is null.
	 */
	public static void injectHelpMenu(ChangelogActivity instance, HelpMenu helpMenu) {
		instance.helpMenu = helpMenu;
	}
}
