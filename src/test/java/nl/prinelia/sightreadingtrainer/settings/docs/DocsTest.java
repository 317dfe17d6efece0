/*
 * Robolectric tests for the documentation screens: each test opens Help or Settings from
 * MainActivity's menu, or builds a screen directly, and checks the URL the WebView loaded, how
 * tapped links leave the app, that the up button finishes each screen, and that a missing WebView,
 * no network or a failed page closes the screen with a toast. The helpers chain together: open
 * clicks a menu item, next builds whatever activity that click started, and client reaches the
 * WebViewClient the activity installed, so tests can call its callbacks to imitate page loads and
 * errors.
 */
package nl.prinelia.sightreadingtrainer.settings.docs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.*;
import androidx.appcompat.app.*;
import androidx.preference.PreferenceFragmentCompat;
import java.lang.reflect.Proxy;
import java.util.List;
import nl.prinelia.sightreadingtrainer.*;
import nl.prinelia.sightreadingtrainer.settings.SettingsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocsTest {

    @Before
    public void deviceWithWebView() {
        // Each test starts with the WebView feature on; noPageShowsToastAndCloses turns it off and
        // back on partway through.
        webView(true);
    }

    static void webView(boolean on) {
        // The feature string is the one PackageManager.FEATURE_WEBVIEW names; setting it on the
        // shadow changes what hasSystemFeature reports to the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.webview", on);
    }

    /** Starts what the given activity started last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start; with nothing started it gives null and the next line throws a
        // NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's explicit component and the activity is built with that
        // same intent, so its extras arrive; setup takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName())
                .asSubclass(Activity.class), i).setup().get();
    }

    static Activity open(int item) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The item reaches MainActivity's menu handling as a tap would, which is expected to start
        // the screen that next then builds.
        shadowOf(main).clickMenuItem(item);
        return next(main);
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    static WebViewClient client(Activity a) {
        // The client is the one the activity set on its WebView, so calling its methods stands in
        // for real page events.
        return shadowOf(web(a)).getWebViewClient();
    }

    static void assertPage(Activity a, int url) {
        // The shadow's last loaded URL stays null when the activity loaded nothing, which makes
        // this assertion fail.
        assertEquals(a.getString(url), shadowOf(web(a)).getLastLoadedUrl());
    }

    static void assertClosed(Activity a, int toast) {
        assertTrue(a.isFinishing());
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps a later assertClosed from passing on an old message.
        ShadowToast.reset();
    }

    @Test
    public void helpItemLoadsManualUntilFinished() throws Exception {
        Activity a = open(R.id.menu_help);
        assertPage(a, R.string.manual_url);
        View bar = a.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The finished URL is unrelated to the manual, so the bar is expected to hide whichever
        // page finished.
        client(a).onPageFinished(web(a), "https://example.com/");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void settingsEntriesOpenChangelogAndPrivacyPolicy() throws Exception {
        AppCompatActivity settings = (AppCompatActivity) open(R.id.menu_settings);
        PreferenceFragmentCompat f = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Positions 1 and 2 of the settings screen are expected to be the changelog and privacy
        // policy entries; reordering the preferences breaks these indexes.
        f.getPreferenceScreen().getPreference(1).performClick();
        assertPage(next(settings), R.string.changelog_url);
        f.getPreferenceScreen().getPreference(2).performClick();
        assertPage(next(settings), R.string.privacy_policy_url);
    }

    static String follow(Activity a, String url) {
        // True means the client handled the link itself instead of letting the WebView load it;
        // what it did shows up as the next started activity.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), url));
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void mailLinkSendsFeedbackOtherLinksOpenOutside() throws Exception {
        Activity a = open(R.id.menu_help);
        // The mailto address is ignored: any mail link is expected to become a SENDTO to the fixed
        // feedback address.
        assertEquals(Intent.ACTION_SENDTO + " mailto:feedback@example.com", follow(a, "mailto:x@y.z"));
        assertEquals(Intent.ACTION_VIEW + " https://example.org/a", follow(a, "https://example.org/a"));
    }

    @Test
    public void upButtonClosesEachScreen() {
        for (Class<? extends AppCompatActivity> c : List.of(HelpActivity.class,
                ChangelogActivity.class, PrivacyPolicyActivity.class, SettingsActivity.class)) {
            AppCompatActivity a = Robolectric.buildActivity(c).setup().get();
            // The home-as-up bit means the action bar shows the up arrow.
            assertNotEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            // android.R.id.home is the menu id the action bar gives the up button.
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(c.getName(), a.isFinishing());
        }
    }

    @Test
    public void noPageShowsToastAndCloses() throws Exception {
        // WebResourceRequest is an interface, so a dynamic proxy builds one that answers true to
        // isForMainFrame and null to every other method.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass()
                .getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("isForMainFrame") ? true : null);
        Activity a = open(R.id.menu_help);
        // A host-lookup failure is what a device without working DNS or network reports.
        client(a).onReceivedError(web(a), request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return ""; }
        });
        assertClosed(a, R.string.please_check_connection);
        a = open(R.id.menu_help);
        // An HTTP 404 on the main frame is expected to give the same toast as a network error.
        client(a).onReceivedHttpError(web(a), request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertClosed(a, R.string.please_check_connection);

        webView(false);
        // Without the WebView feature Help closes as soon as it opens, with its own message.
        assertClosed(open(R.id.menu_help), R.string.webview_component_missing);

        webView(true);
        // With no active network the screen is expected to close before loading, which the null
        // last URL below confirms.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a = open(R.id.menu_help);
        assertClosed(a, R.string.please_check_connection);
        assertNull(shadowOf(web(a)).getLastLoadedUrl());
    }
}
