package nl.prinelia.sightreadingtrainer.settings.docs;

import nl.prinelia.sightreadingtrainer.menu.HelpMenu;

public final class ChangelogActivityInjector {
	/**
	 * Sets the field directly because ChangelogActivity reads analyticsManager in onCreate and
	 * throws if it is null.
	 */
	public static void injectAnalyticsManager(ChangelogActivity instance, HelpMenu analyticsManager) {
		instance.analyticsManager = analyticsManager;
	}
}
