/*
 * Sets HelpActivity's public helpMenu field, which onCreate requires to be non-null.
 */
package nl.prinelia.sightreadingtrainer.settings.docs;

import nl.prinelia.sightreadingtrainer.menu.HelpMenu;

public final class HelpActivityInjector {
	public static void injectHelpMenu(HelpActivity instance, HelpMenu helpMenu) {
		instance.helpMenu = helpMenu;
	}
}
