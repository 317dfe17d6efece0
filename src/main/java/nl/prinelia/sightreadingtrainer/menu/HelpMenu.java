/*
 * Offers two public actions that each pass a fixed document name to one private method.
 */
package nl.prinelia.sightreadingtrainer.menu;

public final class HelpMenu {

    private void showDocument(String name) {
    }

    public final void openHelp() {
        showDocument("Help");
    }

    public final void openChangelog() {
        showDocument("Changelog");
    }
}
